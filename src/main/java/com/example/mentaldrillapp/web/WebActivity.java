/*
 * Hosts a WebView page and turns navigations from it into native actions: opening training
 * screens, starting payments, saving a screenshot, logging out, or loading the link in place.
 * shouldOverrideUrlLoading matches marker substrings in a fixed order, reads query values by
 * position, and stores each link in the url field, which the return button and the title callback
 * then read to choose a dialog and the header's visibility. Payments first fetch pay parameters
 * through NetWorks; these go either to paystart, whose worker thread hands the result to mHandler,
 * or into a PayReq sent through MyApplication's API. A successful payment closes the screen, and a
 * PayBase event with ispay true does the same. Page script can call UpdatePhoto through the
 * justTest bridge to pick and crop a gallery image, which takeSuccess uploads and sets as cover
 * before reloading the page.
 */
package com.example.mentaldrillapp.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.example.mentaldrillapp.MyApplication;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.daystudy.DayEyeMusiceDirllActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayFastScanActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayGestureActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayMindfulnessTrainingActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DaySpeedReadActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayVoiceSupperzzleActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayWordGroupRecoverActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayWordPoetryRecoverActivity;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.acitvity.study.EyeMusiceDirllActivity;
import com.example.mentaldrillapp.acitvity.study.FastScanActivity;
import com.example.mentaldrillapp.acitvity.study.GestureActivity;
import com.example.mentaldrillapp.acitvity.study.MindfulnessTrainingActivity;
import com.example.mentaldrillapp.acitvity.study.SpeedReadActivity;
import com.example.mentaldrillapp.acitvity.study.StudySpeedReadActivity;
import com.example.mentaldrillapp.acitvity.study.VoiceSupperzzleActivity;
import com.example.mentaldrillapp.acitvity.study.WordGroupRecoverActivity;
import com.example.mentaldrillapp.acitvity.study.WordPoetryRecoverActivity;
import com.example.mentaldrillapp.acitvity.video.StudyContentVideoActivity;
import com.example.mentaldrillapp.base.DrillFiveBase;
import com.example.mentaldrillapp.base.EditBase;
import com.example.mentaldrillapp.base.OperativesSignBase;
import com.example.mentaldrillapp.base.PayBase;
import com.example.mentaldrillapp.base.PayFoursubjectBase;
import com.example.mentaldrillapp.base.PayResult;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.base.WeiXinFoursubjectBase;
import com.example.mentaldrillapp.base.ZhiBo;
import com.example.mentaldrillapp.httpbase.UploadPicBean;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.util.NotchScreen;
import com.example.mentaldrillapp.view.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Extends TakePhotoActivity, whose takePhoto, uri and cropOptions members viewInit uses and whose
 * takeSuccess callback is overridden here to upload the picked image.
 */
public class WebActivity extends TakePhotoActivity {
    //声明AlertDialog构造器
    private AlertDialog.Builder builder;
    //声明AlertDialog对象
    private AlertDialog dialog;

    private LayoutInflater inflater;
    private View layout;
    private Activity activity;
    private TextView choosePhotoTV, takePhotoTV, cancelTV;
    /**
     * Course-type key from the launching intent, read again from the extras each time it is used;
     * it is null when the one-url actionStart launched the screen.
     */
    private String posttype;
    @BindView(R.id.iv_return)
    ImageView iv_return;
    @BindView(R.id.web_webactivity)
    WebView web_webactivity;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_kong)
    LinearLayout ll_kong;
    private ImageView imageView;
    @BindView(R.id.ll_top_head)
    LinearLayout ll_top_head;

    /**
     * Launches without a posttype extra, so ShowDefeated treats the type as "" and the video and
     * module branches pass null to the screens they start.
     */
    public static void actionStart(Context activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Same launch plus a posttype extra, which ShowDefeated maps to a list page id and the module
     * and video branches forward.
     */
    public static void actionStart(Context activity, String url, String posttype) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("posttype", posttype);
        activity.startActivity(intent);
    }
    /**
     * Created while the activity is constructed on the main thread, so messages sent from
     * paystart's worker thread are handled on the UI thread, where finish and EventBus posting
     * run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On the success status, listeners first receive a PayBase with ispay true
                        // and then the screen closes; any other status leaves the page as it is.
                        PayBase payBase=new PayBase();
                        payBase.setIspay(true);
                        EventBus.getDefault().post(payBase);
                        finish();

                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Target chosen when ShowDefeated builds its dialog and loaded by the dialog's tv_study
     * button; with a posttype outside the four known cases it keeps its earlier value, "" for the
     * first dialog.
     */
    String zhibourl = "";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must come before initView, which touches tv_title, ll_top_head and the WebView.
        ButterKnife.bind(this);
        activity = this;
        initView();
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the url field, which shouldOverrideUrlLoading overwrites on every
                // intercepted link, so the choice follows the last link taken rather than the
                // launch URL. A courseType=0 link gets the dialog with the apply row, readExplain
                // pages close directly, and all others get the dialog without the apply row.
                if (url.contains("courseType=0")) {
                    ShowDefeated(false);
                } else {
                    if (url.contains("readExplain.html?id=")) {
                        finish();
                    } else {
                        ShowDefeated(true);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first load is followed by a reload; on return
        // from a training, video or payment screen the page is fetched again.
        web_webactivity.reload();
    }

    /**
     * Starts as the launch URL and is replaced by each link the page navigates to.
     */
    private String url = "";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        // The launching intent must carry a url extra, because contains is called on it straight
        // away.
        url = getIntent().getStringExtra("url");
        if (url.contains("readExplain.html?id=")) {
            // lastIndexOf picks the final id=, so a URL ending in readExplain.html?id=11 gives
            // "id=11"; an id followed by more parameters matches none of the titles and the title
            // text stays unchanged.
            String result = url.substring(url.lastIndexOf("id="), url.length());
            Log.i("pisi", result);

            if (result.equals("id=11")) {
                tv_title.setText("等级说明");
            } else if (result.equals("id=12")) {
                tv_title.setText("金币");
            } else if (result.equals("id=10")) {
                tv_title.setText("求助老师");
            } else if (result.equals("id=3")) {
                tv_title.setText("用户协议");
            }
        }
        //告知网页是否需要显示刘海屏安全区域
        if (url.contains("mind")) {
            // The flag is appended with &, so the incoming URL is expected to already have a
            // query. URLs containing mind always get false and the rest get the notch check
            // result, e.g. ...?jwt=a becomes ...?jwt=a&isShowsSafeArea= followed by that result.
            url = url + "&isShowsSafeArea=false";
        } else {
            url = url + "&isShowsSafeArea=" + NotchScreen.hasNotchScreen(this);
        }
        web_webactivity.loadUrl(url);
        Log.e("ts11", "initView: midn  " + url);
        // Exposes this activity's @JavascriptInterface methods, here UpdatePhoto, to page script
        // as the global object justTest.
        web_webactivity.addJavascriptInterface(this, "justTest");
        web_webactivity.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String on) {
                Log.e("rideUrlLoading", on);
                // Stored before matching so the return button and onReceivedTitle see the link
                // even when it opens another screen.
                url = on;
                if (on.contains("fanhui")) {
                    finish();
                    return true;
                } else if (on.contains("bofangyinpin")) {
                    web_webactivity.loadUrl("javascript:audioPlay()");
                    return true;
                } else if (on.contains("jietu")) {
                    long currentTime = System.currentTimeMillis();
                    // With TIME_INTERVAL at 2000 ms, a jietu link at t=10000 ms that follows one
                    // at t=9000 ms is refused with a toast, while one at t=11500 ms goes ahead and
                    // becomes the new reference time.
                    if (currentTime - mLastClickTime > TIME_INTERVAL) {
                        mLastClickTime = currentTime;
                        // Keeps everything after the seven-character "base64," prefix of a data
                        // URL; without that prefix indexOf gives -1 and the cut starts at index 6.
                        String base64 = on.substring(on.indexOf("base64,") + 7);
                        Log.i("jietu", base64);
                        // 申请相机、存储和网络状态权限
                        ActivityCompat.requestPermissions(WebActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE"}, 1);
                        savePic(base64);
                    } else {
                        // 设置点击间隔防止用户点击过快
                        Toast.makeText(WebActivity.this, "请勿点击过于频繁", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    return true;
                } else if (on.contains("baidu")) {
                    // Links containing baidu are consumed and nothing loads.
                    return true;
                } else if (on.contains("ceshiwancheng")) {
                    finish();
                    // Closes the screen and notifies listeners with a DrillFiveBase event.
                    EventBus.getDefault().post(new DrillFiveBase());
                    return true;
                } else if (on.contains("tuichudenglu")) {
                    // Wipes the stored preferences, then posts Reload(false) before closing.
                    SharedPrefUtil.clearAllData();
                    EventBus.getDefault().post(new Reload(false));
                    finish();
                    return true;
                } else if (on.contains("suduxunlian")) {
                    // Query values are read by position, not by name: for
                    // ...?type=a&modulecode=b&day=3 the first three pairs give type a, module code
                    // b and day 3. Fewer pairs, or a pair without =, throws
                    // ArrayIndexOutOfBoundsException.
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String type = split2[0].split("=")[1];
                    String modulecode = split2[1].split("=")[1];
                    String day = split2[2].split("=")[1];
                    StudySpeedReadActivity.actionStart(WebActivity.this, type, modulecode, day);
                    return true;
                } else if (on.contains("zhuanzuli")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String type = split2[0].split("=")[1];
                    String modulecode = split2[1].split("=")[1];
                    String day = split2[2].split("=")[1];
                    // Type focus opens the plain mindfulness screen with two values; any other
                    // type needs five positional pairs, with level and standard in fourth and
                    // fifth place.
                    if (type.equals("focus")) {
                        MindfulnessTrainingActivity.actionStart(WebActivity.this, modulecode, day);
                    } else {

                        String[] split23 = (on.split("\\?"))[1].split("&");
                        String type1 = split23[0].split("=")[1];
                        String modulecode1 = split23[1].split("=")[1];
                        String day1 = split23[2].split("=")[1];
                        String level = split23[3].split("=")[1];
                        String standard = split23[4].split("=")[1];
                        DayMindfulnessTrainingActivity.actionStart(WebActivity.this, type1, modulecode1, day1, level, standard);
                    }
                    return true;
                } else if (on.contains("twentyMind")) {
                    Log.e("twentyMind:",on);
                    // Opens the link in a new WebActivity stacked on this one, leaving this page
                    // where it is.
                    WebActivity.actionStart(WebActivity.this, on);
                    return true;
                } else if (on.contains("zhibo")) {
                    ll_top_head.setVisibility(View.VISIBLE);
                    // Shows the header, then takes the text after the first url= and loads it only
                    // when its scheme is http or https; any other target is dropped while the link
                    // still counts as handled.
                    String zhiboTarget = on.split("url=")[1];
                    String zhiboScheme = Uri.parse(zhiboTarget).getScheme();
                    if ("http".equalsIgnoreCase(zhiboScheme) || "https".equalsIgnoreCase(zhiboScheme)) {
                        web_webactivity.loadUrl(zhiboTarget);
                    }
                    return true;
                } else if (on.contains("www.21tianxunlian.com")) {
                    // Day-training links carry four positional pairs (type, module code, day,
                    // level); the type picks the Day screen, and an unknown type starts nothing.
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String type = split2[0].split("=")[1];
                    String modulecode = split2[1].split("=")[1];
                    String day = split2[2].split("=")[1];
                    String level = split2[3].split("=")[1];
                    Log.e("21tianxunlian", "type:" + type);
                    Log.e("21tianxunlian", "subType:" + modulecode);
                    Log.e("21tianxunlian", "day:" + day);
                    Log.e("21tianxunlian", "grade:" + level);
                    switch (type) {
                        case "czfx":
                            DayWordGroupRecoverActivity.actionStart(WebActivity.this, type, modulecode, day, level);
                            break;
                        case "ldcx":
                            DayGestureActivity.actionStart(WebActivity.this, type, modulecode, day, level);
                            break;
                        case "gsfx":
                            DayWordPoetryRecoverActivity.actionStart(WebActivity.this, type, modulecode, day, level);
                            break;
                        case "sdxl":
                            DaySpeedReadActivity.actionStart(WebActivity.this, type, modulecode, day, level);
                            break;
                        case "kysm":
                            DayFastScanActivity.actionStart(WebActivity.this, type, modulecode, day, level);
                            break;
                        case "yjxl":
                            DayEyeMusiceDirllActivity.actionStart(WebActivity.this, type, modulecode, day, level);
                            break;
                        case "syddp":
                            DayVoiceSupperzzleActivity.actionStart(WebActivity.this, type, modulecode, day, level);
                            break;
                    }
                    return true;
                } else if (on.contains("mp4")) {
                    // Video links go to the player together with the course-type extra, which may
                    // be null.
                    posttype = getIntent().getStringExtra("posttype");
                    StudyContentVideoActivity.actionStart(WebActivity.this, on, posttype);
                    return true;
                } else if (on.contains("czfy")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    // Module links use only the value of the second query pair as the user
                    // argument; for ...?x=1&user=42 that is 42.
                    String user = split2[1].split("=")[1];
                    posttype = getIntent().getStringExtra("posttype");
                    WordGroupRecoverActivity.actionStart(WebActivity.this, posttype, user);
                    return true;
                } else if (on.contains("ldcx")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String user = split2[1].split("=")[1];
                    posttype = getIntent().getStringExtra("posttype");
                    GestureActivity.actionStart(WebActivity.this, posttype, user);
                    return true;
                } else if (on.contains("gsfy")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String user = split2[1].split("=")[1];
                    posttype = getIntent().getStringExtra("posttype");
                    WordPoetryRecoverActivity.actionStart(WebActivity.this, posttype, user);
                    return true;
                } else if (on.contains("sdxl")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String user = split2[1].split("=")[1];
                    posttype = getIntent().getStringExtra("posttype");
                    SpeedReadActivity.actionStart(WebActivity.this, posttype, user);
                    return true;
                } else if (on.contains("kysm")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String user = split2[1].split("=")[1];
                    posttype = getIntent().getStringExtra("posttype");
                    FastScanActivity.actionStart(WebActivity.this, posttype, user);
                    return true;
                } else if (on.contains("yjxl")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String user = split2[1].split("=")[1];
                    posttype = getIntent().getStringExtra("posttype");
                    EyeMusiceDirllActivity.actionStart(WebActivity.this, posttype, user);
                    return true;
                } else if (on.contains("syddp")) {
                    String[] split2 = (on.split("\\?"))[1].split("&");
                    String user = split2[1].split("=")[1];
                    posttype = getIntent().getStringExtra("posttype");
                    VoiceSupperzzleActivity.actionStart(WebActivity.this, posttype, user);
                    return true;
                } else if (on.contains("www.denglu.com")) {
                    // Opens the login screen and closes this one.
                    LoginActivity.actionStart(WebActivity.this);
                    finish();
                    return true;
                } else if (on.contains("zhifubao")) {
                    List<OperativesSignBase> list = new ArrayList<>();
                    // The whole link is decoded first and the query is then split on the double
                    // ampersand, so an encoded = or & inside a value acts as a separator after
                    // decoding. A key with nothing after = maps to "0" because split drops the
                    // trailing empty piece: "amount=&&id=7" gives amount 0 and id 7.
                    String[] str = getURLDecoderString(on).split("\\?")[1].split("&&");
                    for (int i = 0; i < str.length; i++) {
                        OperativesSignBase operativesSignBase = new OperativesSignBase();
                        operativesSignBase.setKey(str[i].split("=")[0]);
                        operativesSignBase.setValue(str[i].split("=").length > 1 ? str[i].split("=")[1] : "0");
                        list.add(operativesSignBase);
                    }
                    // If a key repeats, the last value wins.
                    Map<String, String> parameterMap = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        parameterMap.put(list.get(i).getKey(), list.get(i).getValue());
                    }
                    // Completion and errors are ignored; only a response with code 1 starts
                    // paystart, passing it the returned pay parameter string.
                    NetWorks.PayFoursubject(parameterMap, new Observer<PayFoursubjectBase>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PayFoursubjectBase payFoursubjectBase) {
                            if (payFoursubjectBase.getCode()==1){
                                paystart(payFoursubjectBase.getData().getPayParam());
                            }
                        }
                    });


                    return true;
                }else if (on.contains("weixin")) {
                   List<OperativesSignBase> list = new ArrayList<>();
                    // Same decoding and key=value parsing as the zhifubao branch, posted to the
                    // other order endpoint.
                    String[] str = getURLDecoderString(on).split("\\?")[1].split("&&");
                    for (int i = 0; i < str.length; i++) {
                        OperativesSignBase operativesSignBase = new OperativesSignBase();
                        operativesSignBase.setKey(str[i].split("=")[0]);
                        operativesSignBase.setValue(str[i].split("=").length > 1 ? str[i].split("=")[1] : "0");
                        list.add(operativesSignBase);
                    }
                    Map<String, String> parameterMap = new HashMap<>();
                    for (int i = 0; i < list.size(); i++) {
                        parameterMap.put(list.get(i).getKey(), list.get(i).getValue());
                    }

                    NetWorks.WeiFoursubject(parameterMap, new Observer<WeiXinFoursubjectBase>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(WeiXinFoursubjectBase weiXinFoursubjectBase) {
                            if (weiXinFoursubjectBase.getCode() == 1) {
                                WeiXinFoursubjectBase.DataBean.PayParamBean data = weiXinFoursubjectBase.getData().getPayParam();

                                // Each returned field is copied into the PayReq; the "" + prefix
                                // turns a null field into the text "null" instead of leaving it
                                // null, and packageValue is a fixed literal.
                                PayReq request = new PayReq();
                                request.appId = "" + data.getAppid();
                                request.partnerId = "" + data.getMch_id();
                                request.prepayId= "" + data.getPrepay_id();
                                request.packageValue = "Sign=WXPay";
                                request.nonceStr= "" + data.getNonceStr();
                                request.timeStamp= "" + data.getTimeStamp();
                                request.sign= "" + data.getPaySign();
                                // Sends through the API object held by MyApplication; onWeixin
                                // closes this screen when a PayBase with ispay true is delivered.
                                MyApplication.getapi().sendReq(request);
                            }
                        }
                    });
                    return true;
                }else {
                    // Unmatched links, ordinary page navigation included, load in this same
                    // WebView.
                    web_webactivity.loadUrl(on);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }


        });
        web_webactivity.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title containing any of these words or codes swaps the WebView for the ll_kong
                // placeholder; the test is substring-based, so any title containing 500 counts as
                // well.
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开") || title.contains("系统发生错误") || title.contains("出错了")) {
                    //网页错误了的一些处理
                    web_webactivity.setVisibility(View.GONE);
                    ll_kong.setVisibility(View.VISIBLE);
                } else {
                    Log.e("思维导图", "title+" + title);
                    Log.e("思维导图", "url:" + url);
                    // The 思维导图 page goes full screen in landscape, and every other title requests
                    // portrait.
                    if (title.equals("思维导图")) {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    // The header shows for the 小课堂 title or when the url field holds a readExplain
                    // link and is hidden otherwise, so a header shown by the zhibo branch is
                    // decided again when the next title arrives.
                    if (title.equals("小课堂")) {
                        if (ll_top_head.getVisibility() == View.GONE) {
                            ll_top_head.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (url.contains("readExplain.html?id=")) {
                            if (ll_top_head.getVisibility() == View.GONE) {
                                ll_top_head.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (ll_top_head.getVisibility() == View.VISIBLE) {
                                ll_top_head.setVisibility(View.GONE);
                            }
                        }
                    }
                    // A normal title brings the WebView back after an earlier error page.
                    ll_kong.setVisibility(View.GONE);
                    web_webactivity.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        initWebSettings();
    }

    /**
     * payV2 is a synchronous call, so it runs on a new thread; its result map reaches mHandler as
     * message 1, where the status is checked on the main thread.
     */
    private void paystart(String content) {
        Log.e("info", content);
        final String orderInfo = content;   // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("info", orderInfo);
                PayTask alipay = new PayTask(WebActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Hides the WebView without showing the ll_kong placeholder.
     */
    private void showEmpty() {
        web_webactivity.setVisibility(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        // Several settings are set more than once below; each later call replaces the earlier
        // value, so the last call for each setting decides.
        WebSettings settings = web_webactivity.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setTextZoom(100);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 bytes, i.e. 8 MB.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        String appCacheDir = this.getApplication().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setDatabaseEnabled(true);


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        settings.setAllowFileAccess(true);
        settings.setTextZoom(100);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setTextZoom(100);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Replaces the whole default user agent with this literal string instead of appending to
        // it.
        settings.setUserAgentString("User-Agent:Android");
        // Runs last, so compatibility mode replaces the ALWAYS_ALLOW mode set twice above.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (web_webactivity != null) {
            // Releases the WebView after super.onDestroy; the field is then nulled.
            web_webactivity.destroy();
            web_webactivity = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView's history first, and the activity closes only when none
        // is left.
        if (web_webactivity.canGoBack() || web_webactivity.canGoBack()) {
            web_webactivity.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /*
     * URL解码
     */
    public static String getURLDecoderString(String str) {
        // Returns "" for null input, and also if the encoding exception is thrown, since result
        // starts empty. URLDecoder turns %xx sequences into characters and + into a space, e.g.
        // "a%3D1+b" becomes "a=1 b"; a malformed % sequence throws IllegalArgumentException, which
        // is not caught here.
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Delivered on the main thread; closes only for a PayBase whose ispay is true, the same event
     * mHandler posts on a successful payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixin(PayBase payBase) {
        Log.e("onWeixin", "onWeixin:" + JSON.toJSONString(payBase));
        if (payBase.isIspay()) {
            finish();
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uploads only the first image's original path; on code 1 the returned id is set as the
        // cover, and when that call reports back the page reloads. Errors in either call are
        // ignored.
        NetWorks.UploadPic(new File(result.getImages().get(0).getOriginalPath()), new Observer<UploadPicBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UploadPicBean uploadPicBean) {
                if (uploadPicBean.getCode() == 1) {
                    NetWorks.SetEditCover(uploadPicBean.getData().getId(), new Observer<EditBase>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(EditBase editBase) {
                            web_webactivity.reload();
                        }
                    });

                }
            }
        });

    }

    /**
     * 从相册选择图片并裁剪
     */
    public void viewInit() {
        // takePhoto, uri and cropOptions come from TakePhotoActivity; the picked and cropped image
        // arrives later in takeSuccess.
        takePhoto.onPickFromGalleryWithCrop(uri, cropOptions);


    }

    /**
     * Called from page script as justTest.UpdatePhoto(); the WebView runs bridge calls on its own
     * background thread, not the UI thread.
     */
    @JavascriptInterface
    public void UpdatePhoto() {
        viewInit();
    }


    /**
     * ishow true hides the apply row and targets the list page with type=1, false shows it with
     * type=0. posttype picks the id (gxjy 1, gxyd 2, zzl 3, xwdt 4) and the stored jwt is
     * appended, e.g. zzl with ishow false gives animateList.html?id=3&type=0&jwt= plus the token.
     */
    private void ShowDefeated(boolean ishow) {
        new SYDialog.Builder(this)
                .setCancelableOutSide(true)
                .setCancelable(true)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)
                .setDialogView(R.layout.dialog_zhibo_layout_0).setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                        final LinearLayout ll_apply = view.findViewById(R.id.ll_apply);
                        TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                        TextView tv_study = view.findViewById(R.id.tv_study);
                        posttype = getIntent().getStringExtra("posttype");
                        // A null posttype becomes "" because a switch on a null String throws
                        // NullPointerException.
                        if (posttype == null) {
                            posttype = "";
                        }
                        if (ishow) {
                            ll_apply.setVisibility(View.GONE);
                            switch (posttype) {
                                case "gxjy":
                                    zhibourl = "file:///android_asset/animateList.html?id=1&type=1&jwt=" + SharedPrefUtil.getjwt();
                                    break;
                                case "xwdt":
                                    zhibourl = "file:///android_asset/animateList.html?id=4&type=1&jwt=" + SharedPrefUtil.getjwt();
                                    break;
                                case "zzl":
                                    zhibourl = "file:///android_asset/animateList.html?id=3&type=1&jwt=" + SharedPrefUtil.getjwt();
                                    break;
                                case "gxyd":
                                    zhibourl = "file:///android_asset/animateList.html?id=2&type=1&jwt=" + SharedPrefUtil.getjwt();
                                    break;

                            }

                        } else {
                            ll_apply.setVisibility(View.VISIBLE);
                            switch (posttype) {
                                case "gxjy":
                                    zhibourl = "file:///android_asset/animateList.html?id=1&type=0&jwt=" + SharedPrefUtil.getjwt();
                                    break;
                                case "xwdt":
                                    zhibourl = "file:///android_asset/animateList.html?id=4&type=0&jwt=" + SharedPrefUtil.getjwt();
                                    break;
                                case "zzl":
                                    zhibourl = "file:///android_asset/animateList.html?id=3&type=0&jwt=" + SharedPrefUtil.getjwt();
                                    break;
                                case "gxyd":
                                    zhibourl = "file:///android_asset/animateList.html?id=2&type=0&jwt=" + SharedPrefUtil.getjwt();
                                    break;

                            }
                        }
                        // Opens the fee courses page in a new WebActivity and closes this one. In
                        // these listeners, dialog is the IDialog passed to onBuildChildView, not
                        // the AlertDialog field of the same name.
                        ll_apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebActivity.actionStart(WebActivity.this, "file:///android_asset/feeCourses.html?jwt=" + SharedPrefUtil.getjwt());
                                finish();
                                dialog.dismiss();
                            }
                        });
                        tv_return_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                dialog.dismiss();
                            }
                        });
                        tv_study.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("setOnClickListener", "posttype:" + posttype);

                                // Loads whatever zhibourl this dialog build chose, so the list
                                // page opens inside this WebView.
                                web_webactivity.loadUrl(zhibourl);
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .show();
    }

    /**
     * 把截图保存到系统相册
     */
    private void savePic(String base64) {
        // A null bitmap means the bytes did not decode as an image, and the method returns without
        // a message.
        Bitmap bitmap = Base64ToBitMap(base64);
        if (bitmap == null)
            return;
        // insertImage returns null when the write fails; on success a media scan broadcast for a
        // fixed directory goes out before the success toast.
        if (MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null) == null) {
            Toast.makeText(this, "截图保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file:///sdcard/namecard/");
        scannerIntent.setData(uri);
        sendBroadcast(scannerIntent);
        Toast.makeText(this, "截图保存成功", Toast.LENGTH_SHORT).show();
    }

    public Bitmap Base64ToBitMap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory
        // returns null for bytes it cannot decode.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Time in ms of the last accepted jietu link; starting at 0 lets the first one through.
     */
    private long mLastClickTime = 0;
    //时间间隔
    public static final long TIME_INTERVAL = 2000L;
}
