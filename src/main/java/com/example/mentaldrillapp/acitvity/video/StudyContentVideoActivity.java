/*
 * Plays a lesson video from a link given in the launch intent, with its own seek bar and time
 * labels in place of the player library's controls. onCreate splits the link into the video
 * address, course id and course type, then updateUI sets up the player once and starts a
 * one-second timer. Each tick goes through mHandler on the main thread, which shows a loading
 * dialog until playback moves and then refreshes the bar and labels. The return button reports the
 * lesson as finished and opens a dialog that either signs up for a course through EventBus or
 * calls getSubject. getSubject asks the server for the course's question type and opens the
 * matching practice screen.
 */
package com.example.mentaldrillapp.acitvity.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.ProgressManager;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.acitvity.study.EyeMusiceDirllActivity;
import com.example.mentaldrillapp.acitvity.study.FastScanActivity;
import com.example.mentaldrillapp.acitvity.study.GestureActivity;
import com.example.mentaldrillapp.acitvity.study.SpeedReadActivity;
import com.example.mentaldrillapp.acitvity.study.VoiceSupperzzleActivity;
import com.example.mentaldrillapp.acitvity.study.WordGroupRecoverActivity;
import com.example.mentaldrillapp.acitvity.study.WordPoetryRecoverActivity;
import com.example.mentaldrillapp.base.CZFYBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
import com.example.mentaldrillapp.base.StudyVideoBase;
import com.example.mentaldrillapp.base.ZhiBo;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.view.Dialog.CustomDialog;
import com.example.mentaldrillapp.web.WebActivity;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

public class StudyContentVideoActivity extends BaseActivity {

    /**
     * Its built-in controller is set to null in updateUI, so the seek bar and the two time labels
     * bound below are the only progress display.
     */
    @BindView(R.id.player)
    MyVideoView player;
    @BindView(R.id.iv_video_img)
    ImageView iv_video_img;
    @BindView(R.id.iv_play_img)
    ImageView iv_play_img;
    private String TAG = "StudyContentVideoActivity";
    StandardVideoController controller = null;
    /**
     * Only the two click branches change this flag; a pause from onPause leaves it as it was.
     */
    private boolean isSuspend; // true为暂停中，false为播放中

    private boolean colssvoide = false;

    private String url; //视频网址
    private String course_id;
    private String courseType;
    private CustomDialog customDialo;
    /**
     * Holds seconds, not a percentage: the seek bar's max is set to the duration in seconds, and
     * the value is multiplied by 1000 before seeking.
     */
    private int playprogress = 0;
    private String posttype;
    /**
     * 视频播放条
     */
    @BindView(R.id.sb_view)
    SeekBar sbView;
    /**
     * 视频结束时间
     */
    @BindView(R.id.tv_finish_time)
    TextView tvFinishTime;
    /**
     * 视频开始时间，时间与视频条变化
     */
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    /**
     * Fires from its own thread once a second until onDestroy cancels it.
     */
    private Timer timer;
    private CZFYBase getdczfyBase = null;

    /**
     * One click handler serves six views, and the view id picks the branch.
     */
    @OnClick({R.id.player, R.id.iv_play_img, R.id.iv_qiuzhu, R.id.iv_lijichuang,R.id.ll_conbo, R.id.iv_return})
    public void MyOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_lijichuang:
                Log.i("type",posttype);
                // Asks the server which practice belongs to this course and opens it; see
                // getSubject.
                getSubject();
                break;
            case R.id.iv_qiuzhu:
                WebActivity.actionStart(StudyContentVideoActivity.this, "https://chatlink.mstatik.com/widget/standalone.html?eid=YOUR_EID");

                break;
            case R.id.ll_conbo:
                // Plays the lesson again from the start.
                player.replay(true);
                break;
            case R.id.iv_return:
               // Closes the loading dialog if it is open before the result dialog comes up.
               DismissDalog();
                ShowDefeated();
                break;
            case R.id.player:
                Log.e(TAG, "MyOnClick: " + isSuspend);
                // A tap on the video flips between pause and play and shows the play image while
                // paused.
                if (!isSuspend) {
                    iv_play_img.setVisibility(View.VISIBLE);
                    isSuspend = true;
                    player.pause();
                } else {
                    iv_play_img.setVisibility(View.GONE);
                    isSuspend = false;
                    player.start();
                }
                break;
            case R.id.iv_play_img:
                Log.e(TAG, "MyOnClick: " + isSuspend);
                if (!isSuspend) {
                    iv_play_img.setVisibility(View.VISIBLE);
                    isSuspend = true;
                    player.pause();
                } else {
                    iv_play_img.setVisibility(View.GONE);
                    isSuspend = false;
                    player.start();
                }
                // Unlike a tap on the video, this branch also hides the cover image and then calls
                // start() once more after the toggle.
                iv_video_img.setVisibility(View.GONE);
                player.start();
                break;
            default:
                break;
        }
    }

    /**
     * 显示失败的弹窗
     */
    private void ShowDefeated() {
        // Reports the course as done with an empty question list and a point value of 100. The
        // reply is only logged, and the dialog below opens without waiting for it.
        Map<String, String> data = new HashMap<>();
        data.put("type", courseType);
        data.put("course_id", course_id);
        data.put("question_lists", "");
        data.put("point", "100");
        NetWorks.PostCoursebeforetest(data, new Observer<PostAnswerBase>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("ShowPostSucceed", e.toString());
            }

            @Override
            public void onNext(PostAnswerBase base) {

                Log.e("ShowPostSucceed", JSON.toJSONString(base));
                base.getCode();

            }
        });
        // Neither a touch outside nor the back key closes this dialog. Only its two buttons close
        // it, and each of them also finishes the activity.
        new SYDialog.Builder(StudyContentVideoActivity.this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)
                .setDialogView(R.layout.dialog_defeated_layout)
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int position) {
                        TextView tvQuestion = view.findViewById(R.id.tv_get_moeny);
                        TextView tvTip = view.findViewById(R.id.tv_text);
                        final TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                        final TextView tvTye = view.findViewById(R.id.tv_tye);

                        // When courseType is "1", the left button reads 立即闯关 and starts practice
                        // while the right one signs up. Otherwise the left button only leaves and
                        // the right one starts practice. The listeners below choose their action
                        // from their own label text, so these strings must match the ones they
                        // compare.
                        if (courseType.equals("1")) {
                            tvReturnHome.setText("立即闯关");
                            tvTye.setText("报名正式课");
                        } else {
                            tvReturnHome.setText("暂不闯关");
                            tvTye.setText("立即闯关");
                        }
                        tvQuestion.setText("您已听完本课程了吗？");
                        tvTip.setText("立即报名正式课，或进行课后练习吧");
                        tvReturnHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the start-practice label calls getSubject; in both cases
                                // the screen then closes.
                                if (tvReturnHome.getText().toString().equals("立即闯关")) {
                                    getSubject();
                                }

                                finish();
                                dialog.dismiss();
                            }
                        });
                        tvTye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (tvTye.getText().toString().equals("报名正式课")) {
                                    // The sign-up is handled outside this class: a ZhiBo event
                                    // with ispay set to true goes to whichever EventBus subscriber
                                    // receives it.
                                    ZhiBo zhibo = new ZhiBo();
                                    zhibo.setIspay(true);
                                    EventBus.getDefault().post(zhibo);
                                } else {
                                    getSubject();
                                }
                                finish();
                                dialog.dismiss();

                            }
                        });
                    }
                })
                .show();

    }

    /**
     * The url extra must hold three key=value pairs joined by "&", in the order video, course id,
     * course type. posttype is forwarded unchanged to every practice screen.
     */
    public static void actionStart(Context context, String url, String posttype) {
        Intent intent = new Intent(context, StudyContentVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("posttype", posttype);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_study_content_video);
        ButterKnife.bind(this);

        posttype = getIntent().getStringExtra("posttype");
        String uel = getIntent().getStringExtra("url");
        // Opened without a lesson link (the position-only actionStart) there is nothing to play.
        if (uel == null) {
            finish();
            return;
        }
        Log.i("uel", uel);
        // Keys are ignored and only position counts. For example,
        // "video=v.mp4&course_id=12&type=1" gives url "v.mp4", course_id "12" and courseType "1".
        String[] split = uel.split("&");
        url = split[0].split("=")[1];
        course_id = split[1].split("=")[1];
        courseType = split[2].split("=")[1];
        // Parsing must finish first because updateUI reads url.
        initView();
        sbView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are stored. Progress set by the timer tick arrives with
                // fromUser false and is ignored here.
                if (fromUser) {
                    playprogress = progress;
                    Log.e("onProgressChanged", "progress:" + progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("onStopTrackingTouch", "progress:" + playprogress);
                Log.e("onStopTrackingTouch", "playprogress:" + (player.getDuration() * (playprogress / 100)));
                Log.e("onStopTrackingTouch", "getDuration:" + player.getDuration());
                Log.e("onStopTrackingTouch", "----------------------------------------------------");
                // Updates the label at once instead of waiting for the next tick.
                tvStartTime.setText(change(playprogress) + "");
                // 进度条以秒为单位，seekTo 需要毫秒
                player.seekTo(playprogress * 1000L);
                // A seek also restarts playback when the player is not running.
                if (!player.isPlaying()) {
                    player.resume();
                }

            }
        });
    }

    private void initView() {
        // All view setup lives in updateUI.
        updateUI();
    }


    /*获取网络视频第1帧的缩放图片*/
    public static Bitmap getNetVideoBitmap(String videoUrl) throws java.io.IOException {
        // Returns null when setDataSource rejects the address with IllegalArgumentException. An
        // IOException passes on to the caller.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl, new HashMap());
            //获得第一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the retriever is released even when reading the frame fails.
            retriever.release();
        }
        return bitmap;
    }




    private void updateUI() {
        // The null check keeps this setup to a single run, because controller is assigned only
        // here and never cleared.
        if (controller == null) {

            player.setUrl(url);
            IjkPlayerFactory factory = IjkPlayerFactory.create(); //使用ijk内核
            player.setPlayerFactory(factory);
            // The controller is built but not attached: setVideoController receives null.
            controller = new StandardVideoController(this);
            player.setVideoController(null);
            // Because getSavedProgress returns 0, playback always starts at the beginning.
            // saveProgress only raises a flag.
            player.setProgressManager(new ProgressManager() {
                @Override
                public void saveProgress(String url, long progress) {
                    colssvoide = true;

                }

                @Override
                public long getSavedProgress(String url) {
                    return 0;
                }
            });
            player.onCompletion();

            timer = new Timer();
            // The task runs on the timer thread, so it only posts message 0. mHandler then does
            // the view work on the main thread, starting at once and repeating every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 0;
                    mHandler.sendMessage(message);
                }
            }, 0, 1000);
            player.setMute(true);
            // Playback has not started yet when this runs; the ticks later overwrite the label
            // with mm:ss.
            tvFinishTime.setText( player.getDuration() + "");
            method3();
            player.start();

        }
    }

    /**
     * Sets only "pos", which onCreate does not read. With no url extra, onCreate closes the screen
     * straight away.
     */
    public static void actionStart(Context context, int pos) {
        Intent intent = new Intent(context, StudyContentVideoActivity.class);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }


    @Override
    public void onBackPressed() {
        // Leaves full screen before the normal back handling closes the activity.
        player.stopFullScreen();
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check uses only the player's own state, not isSuspend.
        if (player != null && !player.isPlaying()) {
            player.resume();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("VideoActivity", "VideoActivity");
        // Every branch requests landscape, so the screen stays landscape whatever the new
        // orientation is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.getLooper();
        // Stopping the timer before release keeps later ticks from querying the released player.
        // There is no timer when the screen closed at once for want of a lesson link.
        if (timer != null) {
            timer.cancel();
        }
        player.release();

    }

    /**
     * Built with the no-argument constructor as a field, this handler binds to the looper of the
     * thread creating the activity, the main thread. That is why a tick may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (player != null) {
                        // Position 0 means playback has not begun. The dialog appears at most
                        // once, because customDialo is assigned only in ShowDalog and never set
                        // back to null.
                        if (player.getCurrentPosition() == 0) {
                            if (customDialo == null) {
                                ShowDalog();
                            }

                        }
                        // Durations come in milliseconds and the bar works in seconds. For
                        // example, a duration of 125000 gives a max of 125 and the label "02:05",
                        // and a position of 30500 gives progress 30 and "00:30".
                        if (player.getCurrentPosition() > 0) {
                            DismissDalog();
                            tvFinishTime.setText(change((int) player.getDuration() / 1000) + "");
                            sbView.setMax((int) (player.getDuration()) / 1000);
                            Log.e("getCurrentPosition", "getCurrentPosition" + (int) (player.getCurrentPosition() / 1000));
                            Log.e("getCurrentPosition", "getCurrentPosition" + (int) ((player.getDuration()) / 1000));
                            sbView.setProgress((int) (player.getCurrentPosition() / 1000));
                            tvStartTime.setText((change((int) (player.getCurrentPosition() / 1000))) + "");
                        }


                    }


            }
        }
    };

    /**
     * 把秒数格式化为 分:秒，超过一小时时只显示小时以外的分和秒
     */
    public String change(int time) {
        // For example, 75 gives m=1 and s1=15, so "01:15". For 3725, s=125, so m=2 and s1=5,
        // giving "02:05". 3600 is not above 3600, so the result is "60:00".
        int s = time % 3600;
        int m = 0;
        int s1 = 0;
        if (time > 3600) {
            if (s != 0) {
                if (s > 60) {
                    m = s / 60;
                    s1 = s % 60;
                } else {
                    s1 = s;
                }
            }
        } else {
            m = time / 60;
            s1 = time % 60;
        }
        // Each part gets a leading zero when it is 9 or less.
        return ((m > 9) ? (m) + "" : ("0" + m)) + ":" + ((s1 > 9) ? (s1) + "" : "0" + s1);
    }


    /**
     * 显示加载中弹窗
     */
    public void ShowDalog() {
        // The reference is kept so that DismissDalog and the tick's null check can find this
        // dialog.
        customDialo = new CustomDialog(StudyContentVideoActivity.this, "正在加载...");
        customDialo.show();
        Log.e("getCurrentPosition", "显示");


    }

    /**
     * 关闭加载中弹窗
     */
    public void DismissDalog() {
        // Dismissing does not clear the field, so the tick never shows the dialog again.
        Log.e("getCurrentPosition", "消失");
        // customDialo is null when playback was under way before the first tick showed it.
        if (customDialo != null) {
            customDialo.dismiss();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideo(StudyVideoBase base) {

    }

    private void method3() {
    }


    public void getSubject() {

        // The request is asynchronous. The practice screen opens from onNext, and only a reply
        // with code 1 and a non-empty question type leads anywhere.
        NetWorks.Courseaftertest(courseType, course_id, new Observer<CZFYBase>() {
            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CZFYBase czfyBase) {

                // Any other code, and any error passed to onError, leaves the screen unchanged.
                int code = czfyBase.getCode();

                if (code == 1) {
                    Log.e("czfyBase", "question_type: " + czfyBase.getData().getInfo().getQuestion_type());
                    if (czfyBase.getData().getInfo().getQuestion_type() != null) {
                        if (!czfyBase.getData().getInfo().getQuestion_type().isEmpty()) {
                            // 按题目类型跳转到对应的课后练习
                            switch (czfyBase.getData().getInfo().getQuestion_type()) {
                                case "ys_question_czfy":
                                    WordGroupRecoverActivity.actionStart(StudyContentVideoActivity.this, posttype, course_id);
                                    break;
                                case "ys_question_gsfy":
                                    WordPoetryRecoverActivity.actionStart(StudyContentVideoActivity.this, posttype, course_id);
                                    break;
                                case "ys_question_xzt_text":
                                case "ys_question_xzt_img":
                                    // Web practices load HTML files from the app's assets, passing
                                    // type and course_id in the query string together with
                                    // posttype.
                                    WebActivity.actionStart(StudyContentVideoActivity.this, "file:///android_asset/testRead.html?type=" + posttype + "&course_id=" + course_id,posttype);
                                    break;
                                case "ys_question_szdm_img":
                                case "ys_question_szdm_text":
                                    WebActivity.actionStart(StudyContentVideoActivity.this, "file:///android_asset/numberNI.html?type=" + posttype + "&course_id=" + course_id,posttype);
                                    break;
                                case "ys_question_jyfx_num":
                                case "ys_question_jyfx_text":
                                    WebActivity.actionStart(StudyContentVideoActivity.this, "file:///android_asset/palette_one.html?type=" + posttype + "&course_id=" + course_id,posttype);
                                    break;
                                case "ys_question_yjxl":
                                    EyeMusiceDirllActivity.actionStart(StudyContentVideoActivity.this, posttype, course_id);
                                    break;
                                case "ys_question_sdxl":
                                    SpeedReadActivity.actionStart(StudyContentVideoActivity.this, posttype, course_id);
                                    break;
                                case "ys_question_ldcx":
                                    GestureActivity.actionStart(StudyContentVideoActivity.this, posttype, course_id);
                                    break;
                                case "ys_question_jtpz":
                                    WebActivity.actionStart(StudyContentVideoActivity.this, "file:///android_asset/drawing_one.html?type=" + posttype + "&course_id=" + course_id,posttype);
                                    break;
                                case "ys_question_syddp":
                                    VoiceSupperzzleActivity.actionStart(StudyContentVideoActivity.this, posttype, course_id);
                                    break;
                                case "ys_question_hyjj":
                                    WebActivity.actionStart(StudyContentVideoActivity.this, "file:///android_asset/palette_eye.html?type=" + posttype + "&course_id=" + course_id,posttype);
                                    break;
                                case "ys_question_swdt":
                                    WebActivity.actionStart(StudyContentVideoActivity.this, "file:///android_asset/mind.html?type=" + posttype + "&course_id=" + course_id,posttype);
                                    break;
                                case "ys_question_kysm":
                                    FastScanActivity.actionStart(StudyContentVideoActivity.this, posttype, course_id);
                                    break;
                                case "ys_zzlxlq":
                                    // This type passes the stored jwt in place of type and
                                    // course_id, and it uses the two-argument
                                    // WebActivity.actionStart.
                                    WebActivity.actionStart(StudyContentVideoActivity.this,"file:///android_asset/focusDrill.html?jwt=" + SharedPrefUtil.getjwt());
                                    break;
                                // An unknown question type opens nothing.
                                default:
                                    break;
                            }
                        }

                    }
                }
            }
        });

    }
}
