/*
 * Builds the home screen: it inflates and binds the layout, then starts three separate network
 * requests that fill the image carousel, the scrolling text strip and, when the stored login flag
 * is set, the user header. Each request answers through an rx Observer whose onNext writes
 * straight into the bound views, so the results only matter while the view exists. Every tile and
 * button goes through MyOnClick, which plays a sound on the shared MediaPlayer and opens an asset
 * page in WebActivity. A Reload event repeats the user-info request, and onDestroyView releases
 * what onCreateView set up.
 */
package com.example.mentaldrillapp.fragment.homepage;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.base.BannerListBase;
import com.example.mentaldrillapp.base.GetHomeScrollBase;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.base.UserBase;
import com.example.mentaldrillapp.mvp.MVPBaseFragment;
import com.example.mentaldrillapp.okhttp.base.ResultException;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.util.AudioPlayer;
import com.example.mentaldrillapp.util.MyGlide;
import com.example.mentaldrillapp.web.WebActivity;
import com.squareup.picasso.Picasso;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * Network calls go straight through NetWorks from this class; HomepagePresenter, given as the
 * presenter type, declares no members of its own.
 */
public class HomepageFragment extends MVPBaseFragment<HomepageContract.View, HomepagePresenter>
        implements HomepageContract.View {
    /**
     * 顶部 轮播
     */
    @BindView(R.id.banner)
    MZBannerView banner;
    /**
     * 底部 滚轴
     */
    @BindView(R.id.tv_banner)
    TextBannerView tvBanner;
    /**
     * 我的资料  头像
     */
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    /**
     * 我的资料 名字
     */
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    /**
     * 我的资料 等级
     */
    @BindView(R.id.tv_dengji)
    TextView tvDengji;
    /**
     * 我的资料 金币
     */
    @BindView(R.id.tv_user_money)
    TextView tvUserMoney;
    /**
     * 我的资料 在线时长
     */
    @BindView( R.id.tv_on_line_time )
    TextView tv_on_line_time;

    /**
     * Receives the whole minutes online from getuserinfo, or 0 in the logged-out state.
     */
    @BindView(R.id.prbar_jindu)
    ProgressBar prbar_jindu;
    /**
     * 学习记忆
     */
    @BindView(R.id.iv_memory)
    ImageView ivMemory;
    /**
     * 挑战左右脑
     */
    @BindView(R.id.iv_mindmop)
    ImageView ivMindmop;
    /**
     * 注意力培养
     */
    @BindView(R.id.iv_focus)
    ImageView ivFocus;
    /**
     * 挑战阅读力
     */
    @BindView(R.id.iv_read)
    ImageView ivRead;
    /**
     * 随机对抗
     */
    @BindView(R.id.iv_random_against)
    ImageView ivRandomAgainst;
    /**
     * 官方赛事
     */
    @BindView(R.id.iv_the_official_event)
    ImageView ivTheOfficialEvent;
    /**
     *      开始考试
     */
    @BindView(R.id.btn_watch)
    Button btnWatch;
    /**
     * One player reused for every click sound. It is created in onCreateView and released in
     * onDestroyView, so play only works between those two calls.
     */
    private MediaPlayer mPlayer;
    /**
     * Source of the sound files that play opens by file name.
     */
    private AssetManager mAssetManager;
    protected AudioPlayer mAudioPlayer;
    /**
     * Root of the inflated layout, also returned by onCreateView.
     */
    View view;
    /**
     * Handle from ButterKnife.bind; unbinding it in onDestroyView clears the bound view fields.
     */
    Unbinder unbinder;

    /**
     * Plain factory; no arguments bundle is set.
     */
    public static HomepageFragment newInstance() {
        return new HomepageFragment();
    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is attached by the fragment machinery rather
        // than added to container here.
        view = inflater.inflate(R.layout.home_page_fragmnet, container, false);
        // Binding must come before the request methods below, because their callbacks write into
        // the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // The banner and scroll-strip requests run on every view creation, whether or not the user
        // is logged in.
        setBanner();
        sethorse();
        // Glide plays the animated drawables in the four subject tiles; setImageResource would
        // show only a still frame.
        Glide.with(getContext()).load(R.drawable.gxjy_gif).into(ivMemory);
        Glide.with(getContext()).load(R.drawable.swdt_gif).into(ivMindmop);
        Glide.with(getContext()).load(R.drawable.zzl_gif).into(ivFocus);
        Glide.with(getContext()).load(R.drawable.gxyd_gif).into(ivRead);
        // A new player for each view, matching the release in onDestroyView.
        mPlayer=new MediaPlayer();
        mAssetManager = getResources().getAssets();
        // Registered while the view exists and unregistered in onDestroyView, so a Reload never
        // writes into unbound views.
        EventBus.getDefault().register(this);
        // User info is fetched only when the stored login flag is set; otherwise the header keeps
        // what the layout defines.
        if( is_login() ){
            getuserinfo();
        }
        return view;
    }

    /**
     * Reads the persisted flag and treats a missing value as logged out. The first user-info fetch
     * and the first seven click cases depend on it.
     */
    public boolean is_login() {
        return SharedPrefUtil.getBoolean("is_login",false);
    }

    /**
     * Fetches the member record and fills the header. It is called from onCreateView and again on
     * each Reload event.
     */
    private void getuserinfo() {
        NetWorks.Getmemberinfo(new Observer<UserBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a ResultException resets the header to the logged-out placeholders; any
                // other failure leaves the views unchanged.
                if (e instanceof ResultException) {
                    // Called with sequence 0 and an empty alias, the same call the non-1 branch of
                    // onNext makes.
                    JPushInterface.setAlias( getContext(),0,"");
                    tvDengji.setText("---");
                    tvUserMoney.setText("----");
                    tvUserName.setText("未登录");
                    tv_on_line_time.setText( "今日在线0分钟" );
                    prbar_jindu.setProgress( 0 );
                    ivUserHead.setImageResource( R.mipmap.touxinag );
                }
            }

            @Override
            public void onNext(UserBase base) {
                Log.e("UserBase", JSON.toJSONString(base));
                // Code 1 counts as success; any other code falls through to the logged-out
                // placeholders below.
                if( base.getCode() == 1 ){
                    // Caches the whole response as JSON under the USERBASE key so SharedPrefUtil
                    // can return it later.
                    SharedPrefUtil.putString(SharedPrefUtil.USERBASE,JSON.toJSONString(base));
                    Log.e("PictureUploadUtil:",  "id:"+base.getData().getId() );
                    // The member id serves both as the sequence number and, as a string, as the
                    // alias.
                    JPushInterface.setAlias(getContext(),base.getData().getId(), "" + base.getData().getId() );
                    tvDengji.setText( base.getData().getMemberLevelCn() );
                    tvUserMoney.setText( ""+base.getData().getCoin() );
                    tvUserName.setText( ""+base.getData().getNickname() );
                    // Integer division of the online time by 60; for example 1500 gives 25. The
                    // label caps the value at 30, so 2400 gives 40 but shows 30.
                    int fenzhong = base.getData().getOnlineTime() / 60;
                    if (fenzhong < 30) {
                        fenzhong = base.getData().getOnlineTime() / 60;
                    } else {
                        fenzhong = 30;
                    }
                    tv_on_line_time.setText( "今日在线" + fenzhong + "分钟" );
                    // The bar gets the uncapped quotient (40 in the example above); ProgressBar
                    // clamps anything beyond its max.
                    prbar_jindu.setProgress( base.getData().getOnlineTime()/60 );
                    // An empty cover path keeps the current head image; any other path is loaded
                    // with a circle crop through MyGlide.
                    if( !base.getData().getCoverPath().equals( "" ) ){
                        MyGlide.SetImgcircleCrop( getContext(),base.getData().getCoverPath(),ivUserHead );
                    }

                }else {
                    JPushInterface.setAlias( getContext(),0,"");
                    tvDengji.setText("---");
                    tvUserMoney.setText("----");
                    tvUserName.setText("未登录");
                    tv_on_line_time.setText( "今日在线0分钟" );
                    prbar_jindu.setProgress( 0 );
                    ivUserHead.setImageResource( R.mipmap.touxinag );
                }
            }
        });
    }

    /**
     * Fills the scrolling text strip with item titles from GetIndexScroll. A failure or a non-1
     * code leaves the strip without data.
     */
    private void sethorse() {

        NetWorks.GetIndexScroll(new Observer<GetHomeScrollBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetHomeScrollBase getHomeScrollBase) {
                if (getHomeScrollBase.getCode() == 1) {
                    List<String> list = new ArrayList<>();
                    // Titles keep the order of the response list.
                    for (int i = 0; i < getHomeScrollBase.getData().size(); i++) {
                        list.add(getHomeScrollBase.getData().get(i).getTitle());
                    }
                    // Every item opens the same inform page with the current jwt; the clicked text
                    // and position are ignored.
                    tvBanner.setItemOnClickListener(new ITextBannerItemClickListener() {
                        @Override
                        public void onItemClick(String text, int position) {
                            WebActivity.actionStart(getContext(), "file:///android_asset/inform.html?jwt=" + SharedPrefUtil.getjwt());
                        }
                    });
                    tvBanner.setDatas(list); //调用新方法传入数据后轮播才开始生效
                }
            }
        });
    }

    /**
     * Loads the banner entries and shows their image URLs as an auto-playing carousel with a
     * centred indicator.
     */
    private void setBanner() {
        // A failed request or a non-1 code leaves the carousel without pages.
        NetWorks.GetBannerList("0",new Observer<BannerListBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BannerListBase bannerListBase) {
                Log.e("WebActivity", JSON.toJSONString(bannerListBase));
                if (bannerListBase.getCode() == 1) {

                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < bannerListBase.getData().size(); i++) {
                        list.add(bannerListBase.getData().get(i).getImg());
                    }
                    // The click position indexes the same response list the URLs came from, so
                    // page n opens the link of entry n.
                    banner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                        @Override
                        public void onPageClick(View view, int posi) {
                            WebActivity.actionStart(getContext(), bannerListBase.getData().get(posi).getLink());
                        }
                    });

                    banner.setIndicatorVisible(true);
                    banner.setIndicatorAlign(MZBannerView.IndicatorAlign.CENTER);
                    // Each page gets a new BannerViewHolder, which loads its URL string with
                    // Picasso.
                    banner.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });
                    // Auto play starts only after the pages are set.
                    banner.start();
                    // Every method of this listener has an empty body, so page changes trigger no
                    // action.
                    banner.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                }
            }
        });
    }

    /**
     * mz 轮播
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        /**
         * Set in createView and read in onBind, so each holder binds into the view it created
         * itself.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * Loads the image URL for this page into the view made by createView.
         */
        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            Picasso.with(context).load(data).into(mImageView);
        }
    }

    /**
     * One handler for all nine listed ids; the binding class routes every click on them here.
     */
    @OnClick({R.id.btn_watch, R.id.iv_memory,
            R.id.iv_mindmop, R.id.iv_focus, R.id.iv_read,
            R.id.iv_random_against, R.id.iv_the_official_event,
            R.id.fl_danye1, R.id.fl_gold})
    public void MyOnClick(View view) {
        // Every case plays the click sound first. The first seven cases open a page only when
        // logged in, adding the stored jwt as a query parameter; otherwise they call login.
        switch (view.getId()) {
            case R.id.btn_watch:
                /*开始考试*/
                play("点击按钮音效.mp3");
                if( is_login() ){
                    WebActivity.actionStart(getContext(), "file:///android_asset/nineSubject.html?jwt="+SharedPrefUtil.getjwt());
                }else {
                    login();
                }
                break;
            case R.id.iv_memory:
                /*学习记忆*/
                play("点击按钮音效.mp3");
                if( is_login() ){
                    // This case and the next three pass an extra per-subject string to
                    // actionStart.
                    WebActivity.actionStart(getContext(), "file:///android_asset/memorySubject.html?jwt="+SharedPrefUtil.getjwt(),"gxjy");
                }else {
                    login();
                }
                break;
            case R.id.iv_mindmop:
                /*挑战左右脑*/
                play("点击按钮音效.mp3");
                if( is_login() ){
                    WebActivity.actionStart(getContext(), "file:///android_asset/mapSubject.html?jwt="+SharedPrefUtil.getjwt(),"xwdt");
                }else {
                    login();
                }

                break;
            case R.id.iv_focus:
                /*注意力培养*/
                play("点击按钮音效.mp3");
                if( is_login() ){
                    WebActivity.actionStart(getContext(),"file:///android_asset/concentrateSubject.html?jwt="+SharedPrefUtil.getjwt(),"zzl");
                }else {
                    login();
                }
                break;
            case R.id.iv_read:
                /*挑战阅读力*/
                play("点击按钮音效.mp3");
                if( is_login() ){
                    WebActivity.actionStart(getContext(),"file:///android_asset/readSubject.html?jwt="+SharedPrefUtil.getjwt(),"gxyd");
                }else {
                    login();
                }
                break;
            case R.id.iv_random_against:
                /*随机对抗*/
                play("点击按钮音效.mp3");
                if( is_login() ){
                    WebActivity.actionStart(getContext(),"file:///android_asset/pvp.html?jwt="+SharedPrefUtil.getjwt());
                }else {
                    login();
                }
                break;
            case R.id.iv_the_official_event:
                /*官方赛事*/
                play("点击按钮音效.mp3");
                if( is_login() ){
                    WebActivity.actionStart(getContext(), "file:///android_asset/activeLists.html?jwt="+SharedPrefUtil.getjwt());
                }else {
                    login();
                }
                break;
            // The two explanation pages need no login and carry only a fixed id: 11 here and 12
            // below.
            case R.id.fl_danye1:
                play("点击按钮音效.mp3");
                WebActivity.actionStart(getContext(),"file:///android_asset/readExplain.html?id="+11);
                break;
            case R.id.fl_gold:
                play("点击按钮音效.mp3");
                WebActivity.actionStart(getContext(),"file:///android_asset/readExplain.html?id="+12);
                break;
        }
    }
    /**
     * Shows a short toast and then opens LoginActivity; it is called from every guarded case when
     * the flag is false.
     */
    public void login() {
        Toast.makeText( getContext(),"请先登录",Toast.LENGTH_SHORT ).show();
        LoginActivity.actionStart( getContext() );
    }
    /**
     * Plays an asset file by name on the shared player. It always returns 0, whether or not the
     * sound starts.
     */
    private long play(String music) {
        try {
            // reset puts the player back in the idle state, the only state in which setDataSource
            // is accepted, so each click can reuse the player.
            mPlayer.reset();
            AssetFileDescriptor assetFileDescriptor = mAssetManager.openFd(music);

            // Offset and length pick out this file's bytes within the packed asset data.
            mPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // The caller owns the descriptor and may close it once setDataSource has returned.
            assetFileDescriptor.close();
            // prepare blocks until the file is ready; start then plays it from the beginning.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //控件解绑
        unbinder.unbind();
        // Unregistered together with the unbind, so no Reload can reach views that are already
        // cleared.
        EventBus.getDefault().unregister(this);
        // A later play call needs the new player that the next onCreateView creates.
        mPlayer.release();
    }

    /**
     * Delivered on the main thread, so the view writes in getuserinfo happen there. It only
     * receives events between register and unregister.
     */
    @Subscribe( threadMode = ThreadMode.MAIN)
    public void onreload(Reload reload) {
        Log.i( "reload","111111");
        getuserinfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onDestroy() {
    super.onDestroy();
    }


}
