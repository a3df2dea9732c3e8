/*
 * Hosts the app's four bottom tabs in one container, swapping fragments by hiding the current one
 * and showing or adding the chosen one, so each tab keeps its fragment alive once created. Tab
 * clicks and the EventBus events for payment, drill results, reload and live courses all go
 * through showFragment, which uses mFragment and mtag to track what is on screen. The home tab is
 * always open; the other three read the stored is_login flag and send the user to LoginActivity
 * when it is false. On start it checks the server for a newer version, starts TimerService until
 * the activity is destroyed, and shows a blocking agreement dialog until it has been accepted
 * once. Back must be pressed twice within LTIME to quit.
 */
package com.example.mentaldrillapp;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.base.DrillFiveBase;
import com.example.mentaldrillapp.base.PayBase;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.base.ShowChartBase;
import com.example.mentaldrillapp.base.UserBase;
import com.example.mentaldrillapp.base.ZhiBo;
import com.example.mentaldrillapp.fragment.PersonageFragment;
import com.example.mentaldrillapp.fragment.RankingWebFragment;
import com.example.mentaldrillapp.fragment.StudyArtifactFragment;
import com.example.mentaldrillapp.fragment.homepage.HomepageFragment;
import com.example.mentaldrillapp.httpbase.VersionBase;
import com.example.mentaldrillapp.myservice.TimerService;
import com.example.mentaldrillapp.okhttp.base.ResultException;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.okhttp.utils.VersionsUtlis;
import com.example.mentaldrillapp.web.WebActivity;
import com.example.versionscontrol.CommomDialog;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class MainActivity extends BaseActivity {

    /**
     * One cached fragment per tab, created on first use and reused afterwards, so a tab's state
     * survives switching away from it.
     */
    private HomepageFragment        homeFragment;
    private StudyArtifactFragment   studyArtifactFragment;
    private RankingWebFragment      rankingWebFragment;
    private PersonageFragment       personageFragment;
    private TextView                tv_sum;


    private FragmentManager fm = getSupportFragmentManager();
    /**
     * The fragment currently shown and its tag. showFragment hides the former and compares the
     * latter to skip reselecting the same tab. Both are null until the first showFragment call.
     */
    private Fragment mFragment;
    private String mtag;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;
    /**
     * Window in ms within which a second back press quits.
     */
    private long LTIME = 2000;
    /**
     * A single player is reused for every click sound and released in onDestroy.
     */
    private MediaPlayer mPlayer;
    private AssetManager mAssetManager;


    @BindView(R.id.main_tv_home)
    TextView mainTvHome;
    @BindView(R.id.main_tv_tool)
    TextView mainTvTool;
    @BindView(R.id.main_tv_find)
    TextView mainTvFind;
    @BindView(R.id.main_tv_account)
    TextView mainTvAccount;
    /**
     * Written only by the getuserinfo callbacks; the tab access checks read the stored is_login
     * preference instead.
     */
    boolean is_login;

    /**
     * Kept so onDestroy stops the same TimerService that onCreate started.
     */
    private Intent intent;



    /**
     * Starts this activity from the given context with no extras.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context,MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be bound before the selection calls below touch the tab TextViews.
        ButterKnife.bind(this);

        // The player and asset manager are set up here because play uses both on every tab click.
        mPlayer = new MediaPlayer();
        mAssetManager = getResources().getAssets();


        if (homeFragment == null) {
            homeFragment = homeFragment.newInstance();
        }
        // Home is the first tab shown. Its TextView is selected and the other three are cleared so
        // the bar matches the fragment.
        showFragment(homeFragment, "HOME");
        mainTvHome.setSelected(true);
        mainTvTool.setSelected(false);
        mainTvFind.setSelected(false);
        mainTvAccount.setSelected(false);

        // The version check runs in the background. A dialog appears only if the server reports
        // success and checkVersion accepts the number.
        Judgeupdate();

        // The intent is stored so onDestroy can stop the same service.
        intent = new Intent(this,TimerService.class);
        startService(intent);



                // getInt returns 0 when nothing is stored, so the agreement dialog shows on every
                // launch until tv_agree stores 1.
                if (SharedPrefUtil.getInt("is_check_m", 0) == 0) {
                    dialog();
                }

    }


    @Override
    protected void onDestroy() {
        // Stops the timer service started in onCreate and frees the click-sound player, so no
        // sound can play after this.
        super.onDestroy();
        stopService(intent);
        mPlayer.release();
    }

    /**
     * Handles the four tab containers. Home opens without a check. The other tabs open only when
     * the stored is_login flag is true. Otherwise LoginActivity starts and the method returns
     * before the click sound, leaving the current tab and selection unchanged.
     */
    @OnClick({R.id.main_ll_home, R.id.main_ll_find, R.id.main_ll_tool, R.id.main_ll_account})
    public void MyOnClick(View view) {
        switch (view.getId()) {
            case R.id.main_ll_home:
                if (homeFragment == null) {
                    homeFragment = homeFragment.newInstance();
                }
                showFragment(homeFragment, "HOME");
                mainTvHome.setSelected(true);
                mainTvTool.setSelected(false);
                mainTvFind.setSelected(false);
                mainTvAccount.setSelected(false);
                break;
            case R.id.main_ll_tool:
                if (SharedPrefUtil.getBoolean("is_login",false)) {
                    mainTvHome.setSelected(false);
                    mainTvTool.setSelected(true);
                    mainTvFind.setSelected(false);
                    mainTvAccount.setSelected(false);
                    if (studyArtifactFragment == null) {
                        studyArtifactFragment = studyArtifactFragment.newInstance();
                    }
                    showFragment(studyArtifactFragment, "UTILS");
                } else {
                    Log.i("login","1111" + SharedPrefUtil.getBoolean("is_login",false));
                    LoginActivity.actionStart(MainActivity.this);
                    return;
                }

                break;
            case R.id.main_ll_find:

                if (SharedPrefUtil.getBoolean("is_login",false)) {
                    mainTvHome.setSelected(false);
                    mainTvTool.setSelected(false);
                    mainTvFind.setSelected(true);
                    mainTvAccount.setSelected(false);
                    if (rankingWebFragment == null) {
                        rankingWebFragment = rankingWebFragment.newInstance();
                    }
                    showFragment(rankingWebFragment, "RANK");

                } else {
                    Log.i("login","1111" + SharedPrefUtil.getBoolean("is_login",false));
                    LoginActivity.actionStart(MainActivity.this);
                    return;
                }
                break;
            case R.id.main_ll_account:

                if (SharedPrefUtil.getBoolean("is_login",false)) {
                    mainTvHome.setSelected(false);
                    mainTvTool.setSelected(false);
                    mainTvFind.setSelected(false);
                    mainTvAccount.setSelected(true);
                    if (personageFragment == null) {
                        personageFragment = personageFragment.newInstance();
                    }
                    showFragment(personageFragment, "PERSONAGE");
                } else {
                    Log.i("login","1111" + SharedPrefUtil.getBoolean("is_login",false));
                    LoginActivity.actionStart(MainActivity.this);
                    return;
                }


                break;
        }
        // Reached after every allowed tab click. This includes a click on the tab already shown,
        // because showFragment's early return does not skip this line.
        play("点击按钮音效.mp3");
    }

    /**
     * 隐藏与显示Fragment
     *
     * @param mFragment
     * @param tag       用来判断该Fragment是否已在显示
     */
    private void showFragment(Fragment mFragment, String tag) {
        // A tag equal to the one on screen means there is nothing to do. mtag is null at first, so
        // the first call always proceeds.
        if (tag.equals(this.mtag)) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        // The parameter shadows the field: this.mFragment is the fragment on screen and mFragment
        // is the one to show.
        if (this.mFragment != null) {
            transaction.hide(this.mFragment);
        }
        // A fragment that was already added is only shown again, which keeps its views and state.
        // Otherwise it is added into the main container, once.
        if (mFragment.isAdded()) {
            transaction.show(mFragment);
        } else {
            transaction.add(R.id.main, mFragment);
        }
        // This allows the commit even after the activity state is saved, for example when an event
        // arrives in the background. The change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Recorded after the commit so the next call hides this fragment and can match its tag.
        this.mFragment = mFragment;
        this.mtag = tag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held back key counts, so key repeats cannot act as the second
        // press. Returning true keeps the default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Example with LTIME 2000: a press at 10000 ms shows the toast and sets mExitTime. A press
        // at 11500 ms gives 1500, not over 2000, so the app quits. A press at 12500 ms would give
        // 2500 and show the toast again. A gap of exactly 2000 ms quits.
        if ((System.currentTimeMillis() - mExitTime) > LTIME) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // System.exit follows finish, so the whole process ends, not only this activity.
            finish();
            System.exit(0);
        }
    }


    //版本检查更新
    private void Judgeupdate() {
        // Errors and completion are ignored, so a failed check leaves the app running with no
        // message.
        NetWorks.Getversion(new Observer<VersionBase>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(VersionBase versionData) {

                // Code 1 marks a successful response. The version number becomes a string through
                // + "" for checkVersion, and the dialog is shown only when that returns true.
                if (versionData.getCode()==1) {
                    if (VersionsUtlis.checkVersion(MainActivity.this, versionData.getData().getANDROID_VERSION_NUM().getValue() + "")) {
                        showuodate(versionData);
                    }
                }
            }
        });
    }


    private void showuodate(VersionBase versionData) {
        // Passes the download URL, the info title and the ANDROID_VERSION_IS_HAVE value from the
        // version data straight to the dialog.
        CommomDialog dialog = new CommomDialog(this, versionData.getData().getANDROID_VERSION_URL().getValue(),versionData.getData().getANDROID_VERSION_INFO().getTitle(),versionData.getData().getANDROID_VERSION_IS_HAVE().getValue());
        dialog.show();
    }



    /**
     * EventBus delivers this on the main thread, where the UI and the fragment transaction must
     * run. A PayBase with isIspay true switches to the personal tab; a false one is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixin(PayBase base) {
        Log.e("onWeixin", "onWeixin:" + JSON.toJSONString(base));
        if (base.isIspay()) {
            mainTvHome.setSelected(false);
            mainTvTool.setSelected(false);
            mainTvFind.setSelected(false);
            mainTvAccount.setSelected(true);
            if (personageFragment == null) {
                personageFragment = personageFragment.newInstance();
            }
            showFragment(personageFragment, "PERSONAGE");
        }
    }

    /**
     * Any DrillFiveBase switches to the personal tab and then posts ShowChartBase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDrillFiveBase(DrillFiveBase base) {
            mainTvHome.setSelected(false);
            mainTvTool.setSelected(false);
            mainTvFind.setSelected(false);
            mainTvAccount.setSelected(true);
            if (personageFragment == null) {
                personageFragment = personageFragment.newInstance();
            }
            showFragment(personageFragment, "PERSONAGE");
        // The event is posted 1000 ms later rather than at once because the fragment transaction
        // commits asynchronously. Without the delay, the personal fragment might not be added yet
        // when the event goes out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ShowChartBase());
            }
        },1000);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhiBo(ZhiBo bo) {
        // Opens the local fee-courses page after 1000 ms, with the stored jwt appended as a query
        // parameter. The log line below runs first, at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                    WebActivity.actionStart(MainActivity.this,"file:///android_asset/feeCourses.html?jwt="+SharedPrefUtil.getjwt());

            }
        },1000);
        Log.e("直播课跳转购买课程","直播课跳转购买课程");
    }




    /**
     * Plays one asset file through the shared player. reset returns the player to the idle state,
     * so a new source can be set even while the previous sound is playing.
     */
    private long play(String song) {
        try {
            mPlayer.reset();
            AssetFileDescriptor afd;
            // openFd needs the asset stored uncompressed in the APK; if it fails, the failure
            // surfaces as an IOException.
            afd = mAssetManager.openFd(song);
            // The offset and length select this file's bytes inside the APK's asset data.
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength())
            ;
            afd.close();
            // prepare blocks the calling thread until the source is ready.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The return value is always 0.
        return 0;
    }

    /**
     * Requests member info. The observer sets is_login to true on code 1. It sets it to false,
     * with a toast, on code -1003 or -1001 and on a ResultException error. Other codes and other
     * errors leave the field as it was.
     */
    private boolean getuserinfo() {

        NetWorks.Getmemberinfo(new Observer<UserBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("UserBase", e.toString());
                if (e instanceof ResultException) {
                    is_login = false;
                    Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(UserBase userBase) {
                if (userBase.getCode() == 1) {
                    is_login = true;

                } else if ((userBase.getCode() == -1003) || (userBase.getCode() == -1001)) {
                    is_login = false;
                    Toast.makeText(MainActivity.this,userBase.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return is_login;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onreload(Reload reload) {
        // Only a Reload whose isIsreload is false acts. It returns to the home tab with the same
        // selection as onCreate.
        if(!reload.isIsreload()) {
            Log.i("reload","111111");
            if (homeFragment == null) {
                homeFragment = homeFragment.newInstance();
            }
            showFragment(homeFragment, "HOME");
            mainTvHome.setSelected(true);
            mainTvTool.setSelected(false);
            mainTvFind.setSelected(false);
            mainTvAccount.setSelected(false);
        }
    }



    /**
     * Shows the agreement dialog centered over a 0.5 dim. Neither an outside touch nor back closes
     * it, so the user must agree or refuse.
     */
    public void dialog() {
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)
                .setDialogView(R.layout.dialog_zhibo_layout_xieyi)     //自定义布局
                .setAnimStyle(R.style.PracticeModeAnimation) //设置动画
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int layoutRes) {

                        TextView tv_argeen = view.findViewById(R.id.tv_agree);
                        TextView tv_refuse = view.findViewById(R.id.tv_refuse);
                        TextView tv_xieyi = view.findViewById(R.id.tv_xiey);


                        // Agreeing stores is_check_m as 1, which stops onCreate from showing this
                        // dialog again.
                        tv_argeen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                SharedPrefUtil.putInt("is_check_m", 1);
                            }
                        });


                        // Refusing ends the whole process. is_check_m stays 0, so the dialog
                        // returns on the next launch.
                        tv_refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                                System.exit(0);
                            }
                        });


                        // Opens the local explanation page with id 3 in a WebActivity, leaving the
                        // dialog open behind it.
                        tv_xieyi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int id = 3;
                                WebActivity.actionStart(MainActivity.this,"file:///android_asset/readExplain.html?id="+id);
                            }
                        });



                    }
                })
                .show();
    }

}
