/*
 * Personal-centre screen. onCreateView inflates the layout, binds views with ButterKnife, opens a
 * MediaPlayer over the app assets, subscribes to EventBus and requests member info; the callbacks
 * fill gold, avatar, nickname and phone, or reset them to defaults. MyOnClick opens bundled asset
 * pages carrying the stored jwt, or a chat page, in WebActivity, or shows the QR share or chart
 * dialog, then plays a click sound. Reload and ShowChartBase events refetch the info and open the
 * chart. Binding, subscription and player live from onCreateView until onDestroyView releases
 * them.
 */
package com.example.mentaldrillapp.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.dueeeke.videoplayer.util.PlayerUtils;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.base.ShowChartBase;
import com.example.mentaldrillapp.base.UserBase;
import com.example.mentaldrillapp.okhttp.base.ResultException;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.util.MyGlide;
import com.example.mentaldrillapp.util.ScannerUtils;
import com.example.mentaldrillapp.util.ZXingUtils;
import com.example.mentaldrillapp.web.WebActivity;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 功能描述:个人中心
 */
public class PersonageFragment extends BaseFragment {

    @BindView(R.id.iv_personage_head)
    ImageView ivPersonageHead;
    @BindView(R.id.tv_personage_name)
    TextView tvPersonageName;
    @BindView(R.id.tv_personage_code)
    TextView tvPersonageCode;

    /**
     * Set in onCreateView by ButterKnife.bind and used in onDestroyView; a second unbind throws
     * IllegalStateException.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_gold)
    TextView tv_gold;
    View view;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private LayoutInflater inflater;
    private View layout;
    private TextView choosePhotoTV;
    private TextView takePhotoTV;
    private TextView cancelTV;
    private ImageView imageView;
    private File file;
    private Bitmap bitmap;
    private Uri mUri;
    /**
     * One player is reused for every click sound: play resets it before each new source, and
     * onDestroyView releases it.
     */
    private MediaPlayer mPlayer;
    /**
     * Opens the asset file descriptors that play hands to mPlayer.
     */
    private AssetManager mAssetManager;
    /**
     * Reassigned each time the chart dialog builds its view; initWebSettings configures whichever
     * WebView this holds.
     */
    private WebView web_webactivity;
    public static PersonageFragment newInstance() {
        return new PersonageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personage_fragment, container, false);
        // Binding happens before getuserinfo, so the views its callbacks write to are already set.
        unbinder = ButterKnife.bind(this, view);
        // A new player for each view, matching the release in onDestroyView.
        mPlayer = new MediaPlayer();
        mAssetManager = getResources().getAssets();
        // Registered while the view exists: onDestroyView unregisters, so events never reach the
        // unbound views. EventBus throws if this subscriber is already registered; the catch
        // ignores that.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        // Fetches member info every time the view is created; results arrive in the Observer
        // callbacks.
        getuserinfo();
        return view;
    }

    /**
     * One handler for eleven ids; the binding class gives each id a debounced listener that
     * forwards here.
     */
    @OnClick({R.id.iv_personage_head, R.id.ll_personage_gold, R.id.ll_personage_compile, R.id.iv_personage_conext, R.id.iv_personage_5, R.id.ll_personage_course,
            R.id.ll_personage_seek, R.id.ll_personage_share, R.id.ll_personage_inform, R.id.ll_personage_system, R.id.ll_personage_versions})
    public void MyOnClick(View view) {
        // The head image and the versions row have empty cases, so tapping them only plays the
        // click sound.
        switch (view.getId()) {

            case R.id.iv_personage_head:
                break;
            case R.id.ll_personage_compile:
                // Asset pages get the stored jwt as a query parameter, e.g. a token abc opens
                // edit.html?jwt=abc; the compile row and the context icon open the same edit page.
                WebActivity.actionStart(getContext(), "file:///android_asset/edit.html?jwt=" + SharedPrefUtil.getjwt());
                break;
            case R.id.iv_personage_conext:
                WebActivity.actionStart(getContext(), "file:///android_asset/edit.html?jwt=" + SharedPrefUtil.getjwt());
                break;
            case R.id.ll_personage_gold:
                WebActivity.actionStart(getContext(), "file:///android_asset/mall.html?jwt=" + SharedPrefUtil.getjwt());
                break;
            case R.id.iv_personage_5:
                ShowChart();
                break;
            case R.id.ll_personage_course:
                WebActivity.actionStart(getContext(), "file:///android_asset/feeCourses.html?jwt=" + SharedPrefUtil.getjwt());
                break;
            case R.id.ll_personage_share:
                ShowShareDialog();
                break;
            case R.id.ll_personage_seek:
                // The only target that is not a bundled asset and carries no jwt.
                WebActivity.actionStart(getContext(), "https://chatlink.mstatik.com/widget/standalone.html?eid=YOUR_EID");
                break;
            case R.id.ll_personage_inform:
                WebActivity.actionStart(getContext(), "file:///android_asset/inform.html?jwt=" + SharedPrefUtil.getjwt());
                break;

            case R.id.ll_personage_system:
                WebActivity.actionStart(getContext(), "file:///android_asset/aboutsystem.html?jwt=" + SharedPrefUtil.getjwt());
                break;
            case R.id.ll_personage_versions:
                break;
        }
        // Runs after every case, including the ones that only break.
        play("点击按钮音效.mp3");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The outcome depends on the response code: 1 fills the views from data, -1003 or -1001 reset
     * them to defaults, and any other code leaves them as they are.
     */
    private void getuserinfo() {
        NetWorks.Getmemberinfo(new Observer<UserBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("UserBase", e.toString());
                // Only a ResultException resets the views; any other failure is just logged and
                // the previous values stay.
                if (e instanceof ResultException) {
                    tv_gold.setText("0金币");
                    // Sets the push alias to an empty string, the counterpart of the user-id alias
                    // set in onNext.
                    JPushInterface.setAlias(getContext(), 0, "");
                    ivPersonageHead.setImageResource(R.mipmap.touxinag);
                    tvPersonageName.setText("小橙子");
                    tvPersonageCode.setText("13000000000");
                }
            }

            @Override
            public void onNext(UserBase base) {
                // Code 1 shows the coin count followed by 金币, e.g. 25 coins gives "25金币".
                if (base.getCode() == 1) {
                    tv_gold.setText(base.getData().getCoin() + "金币");
                    // The user id goes in both as the int argument and, turned into text, as the
                    // alias, e.g. id 42 gives alias "42".
                    JPushInterface.setAlias(getContext(), base.getData().getId(), base.getData().getId() + "");
                    // An empty cover path keeps whatever avatar the ImageView already shows; any
                    // other path goes to MyGlide.SetImgcircleCrop.
                    if (!base.getData().getCoverPath().equals("")) {
                        MyGlide.SetImgcircleCrop(getContext(), base.getData().getCoverPath(), ivPersonageHead);
                    }
                    tvPersonageName.setText(base.getData().getNickname());
                    tvPersonageCode.setText(base.getData().getMobile());
                } else if (base.getCode() == -1003 || base.getCode() == -1001) {
                    tv_gold.setText("0金币");
                    JPushInterface.setAlias(getContext(), 0, "");
                    ivPersonageHead.setImageResource(R.mipmap.touxinag);
                    tvPersonageName.setText("小橙子");
                    tvPersonageCode.setText("13000000000");
                }

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the register in onCreateView, so a recreated view can register again without
        // a duplicate.
        EventBus.getDefault().unregister(this);
        // After this, play must not run until a new view creates another player.
        mPlayer.release();
    }

    //分享二维码
    private void ShowShareDialog() {
        //申请权限
        String[] permissions = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
        };
        // The request is asynchronous with request code 1; the dialog below opens without waiting
        // for the answer.
        ActivityCompat.requestPermissions(getActivity(), permissions, 1);
        // Same builder settings as ShowChart, apart from the layout and the child listener.
        new SYDialog.Builder(getContext())
                .setCancelableOutSide(true)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)
                .setDialogView(R.layout.dialog_share_layout)
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        TextView tv_dialog_save = view.findViewById(R.id.tv_dialog_save);
                        ImageView iv_dialog_code = view.findViewById(R.id.iv_dialog_code);
                        LinearLayout ll_all = view.findViewById(R.id.ll_all);
                        // The QR code is requested at 400 by 400 and encodes a fixed text, not
                        // data from the user.
                        iv_dialog_code.setImageBitmap(ZXingUtils.createQRImage("123", 400, 400));
                        tv_dialog_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Snapshots the ll_all layout with convertViewToBitmap, saves it
                                // through ScannerUtils, then closes the dialog.
                                ScannerUtils.saveImageToGallery(getContext(), convertViewToBitmap(ll_all), ScannerUtils.ScannerType.RECEIVER);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

    //控件转Bitmap
    public Bitmap convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its natural content size, not the size it
        // has on screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The view must be laid out at its measured size before the drawing cache can hold its
        // pixels.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    //显示五维图/
    private void ShowChart() {
        // Each call builds a new dialog whose WebView loads chart.html with the stored jwt.
        new SYDialog.Builder(getContext())
                .setCancelableOutSide(true)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)
                .setDialogView(R.layout.dialog_wuxian_layput)
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        web_webactivity = view.findViewById(R.id.web_wuxian);
                        // loadUrl is called before initWebSettings, so the settings are applied
                        // only after the load has started.
                        web_webactivity.loadUrl("file:///android_asset/chart.html?jwt=" + SharedPrefUtil.getjwt());
                        initWebSettings();
                    }
                })
                .show();
    }

    /**
     * Enables JavaScript, DOM storage, the database and an app cache in the application's cache
     * dir; allows file access but not access from file URLs to other files or origins; fixes text
     * zoom at 100. Where a setter appears more than once, the last call wins, and every repeat
     * uses the same value.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initWebSettings() {
        WebSettings webSettings = web_webactivity.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false); // 关闭缩放按钮
        webSettings.setTextZoom(100);
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // 8388608 bytes = 8 × 1024 × 1024.
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // The path comes from PlayerUtils.getApplication(), not from this fragment's context.
        String appCachePath = PlayerUtils.getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false); // 关闭缩放按钮
        webSettings.setTextZoom(100);
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false); // 关闭缩放按钮
        webSettings.setTextZoom(100);
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheMaxSize(8388608L);//设置缓冲大小，8M

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置此属性，可任意比例缩放
        webSettings.setSupportZoom(true);
        // 将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDomStorageEnabled(true);
        // Replaces the whole user-agent with this literal rather than adding to the default one.
        webSettings.setUserAgentString("User-Agent:Android");

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    //消息接受
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDrillFiveBase(ShowChartBase base) {
        // The event's contents are ignored; each ShowChartBase posted while the view exists opens
        // another chart dialog.
        ShowChart();
    }


    //方法：根据文件名称获取到它的AssetFileDescriptor对象，，然后调用MediaPlayer的方法，
    // 播放音乐
    private long play(String mFileName) {
        // Reset puts the shared player back to idle so a new source can be set even while a sound
        // is still playing; two quick clicks cut off the first sound.
        try {
            mPlayer.reset();
            // A missing asset name throws IOException here; the catch only prints it, and no sound
            // plays.
            AssetFileDescriptor afd = mAssetManager.openFd(mFileName);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset
                    (), afd.getLength());
            // The descriptor may be closed once setDataSource has returned.
            afd.close();
            // prepare is synchronous, so the click handler waits until the asset is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns 0 whatever happened.
        return 0;
    }


    @Override
    public void onDestroy() {
        //释放资源
        super.onDestroy();
    }


    //消息接受
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onreload(Reload reload) {
        // Only a true flag triggers a refresh; Reload(false), or the no-arg Reload whose flag
        // defaults to false, is ignored.
        if (reload.isIsreload()) {
            Log.i("reload", "111111");
            getuserinfo();

        }
    }


}
