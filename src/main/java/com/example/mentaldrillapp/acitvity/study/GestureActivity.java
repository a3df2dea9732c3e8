/*
 * Runs one timed connect-the-dots challenge and reports the result to the server. onCreate reads
 * the course type and id from the intent, requests the question with getdata, and works out a
 * scale factor from the screen width. When the question arrives, its point coordinates are scaled
 * and saved, then addView builds a fresh GestureView and starts the countdown. Tapping send once
 * ifcomplete is set posts a correct answer and shows a reward dialog. If the countdown runs out
 * first, ShowDefeated offers a retry, which rebuilds the view and restarts the timer.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.LDCXBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.view.CountDownProgress;
import com.example.mentaldrillapp.view.GestureView;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class GestureActivity extends BaseActivity {

    @BindView(R.id.count_prgoress)
    CountDownProgress countPrgoress;
    @BindView(R.id.ll_ges_view)
    LinearLayout ll_ges_view;
    @BindView(R.id.ll_send)
    LinearLayout ll_send;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    private int getwidth;//像素
    private int getheight;//像素
    /**
     * Multiplier applied to every point's left and top values. getScreenSize replaces it only for
     * widths of 480, 720, 1080 or 1440 pixels; any other width keeps 2.
     */
    private int TIMES = 2;//默认

    /**
     * Checked by the send button. It is set to true only by the GestureView's onError callback,
     * and reset to false only by the retry button of the failure dialog.
     */
    private boolean ifcomplete = false;

    private String id;//课程id
    private String type;//类型
    private LDCXBase getldcxBase;
    Map<String, String> params = new HashMap<>();


    private AnswerBase answerBase = new AnswerBase();//答案类


    /**
     * Countdown length in seconds, taken from the first question. initviewProgress converts it to
     * milliseconds.
     */
    private int time = 0;//倒计时时间
    /**
     * Answers sent with the submission. ShowSucceed adds one entry on each call, and the list is
     * never cleared.
     */
    private List<AnswerBase> answerlist = new ArrayList<>();


    /**
     * Launches this screen. The id and type extras are read back in onCreate and passed unchanged
     * to both server calls.
     */
    public static void actionStart(Context context, String type, String id) {
        Intent intent = new Intent(context, GestureActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);//类型

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        ButterKnife.bind(this);
        mAudioPlayer.playLoop("背景长音乐.mp3");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Only the request is started here. The response is handled later in onNext, which reads
        // TIMES as it stands at that moment.
        getdata();
        getScreenSize();

        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ifcomplete) {
                    ShowSucceed();
                } else
                    Toast.makeText(GestureActivity.this, "请完成连线", Toast.LENGTH_SHORT).show();
            }
        });

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Fetches the challenge. On code 1, only the first question in the list is used. Codes -1001
     * and -1003 open the login screen, and any other code is ignored without a message.
     */
    private void getdata() {

        NetWorks.CourseaftertestLDCX(type, id, new Observer<LDCXBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(GestureActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LDCXBase base) {
                if (base.getCode() == 1) {
                    getldcxBase = base;
                    // This runs before the type check, so time is set even when the question is
                    // not of the connect-the-dots type.
                    time = base.getData().getQLists().get(0).getQuestion_info().getSecond();//获取倒计时时间

                    // For any other question type, nothing is scaled or saved, and no view or
                    // countdown is started.
                    if (base.getData().getQLists().get(0).getType().equals("ys_question_ldcx")) {//连点成线
                        for (int i = 0; i < base.getData().getQLists().get(0).getQuestion_info().getText().size(); i++) {
                            // Scales the coordinates in place. For example, with TIMES 3 a point
                            // at left 100, top 40 becomes 300, 120. The same objects stay in
                            // getldcxBase, so they are already scaled when used later.
                            int Left = base.getData().getQLists().get(0).getQuestion_info().getText().get(i).getLeft() * TIMES;
                            int Top = base.getData().getQLists().get(0).getQuestion_info().getText().get(i).getTop() * TIMES;
                            base.getData().getQLists().get(0).getQuestion_info().getText().get(i).setLeft(Left);
                            base.getData().getQLists().get(0).getQuestion_info().getText().get(i).setTop(Top);
                        }
                        answerBase.setIs_true("0");
                        answerBase.setTitle(base.getData().getQLists().get(0).getTitle());
                        answerBase.setQ_id(base.getData().getQLists().get(0).getQ_id() + "");

                        // The scaled points are written as a JSON array under the LDCX key before
                        // addView builds the GestureView.
                        SharedPrefUtil.putString(SharedPrefUtil.LDCX, JSON.toJSONString(base.getData().getQLists().get(0).getQuestion_info().getText()));
                        addView();
                    }

                } else if (base.getCode() == -1001 || base.getCode() == -1003) {
                    LoginActivity.actionStart(GestureActivity.this);
                }
            }
        });
    }


    /**
     * Called on first load and on each retry. The countdown starts before the old view is removed
     * and a new one is added, so each attempt begins with a fresh view and a full timer.
     */
    public void addView() {
        initviewProgress();
        ll_ges_view.removeAllViews();
        GestureView view = new GestureView(this);
        ll_ges_view.addView(view);

        //获取屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Makes the drawing area a square whose side is the screen width in pixels, matching the
        // width used to choose TIMES.
        ll_ges_view.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels));


        view.setListener(new GestureView.GestureListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDraw(int size) {
            }

            @Override
            public void onFinish(List<Integer> list) {
            }

            // Among the listener callbacks, only this one has any effect: it unlocks the send
            // button.
            @Override
            public void onError() {
                ifcomplete = true;
            }
        });
    }


    /**
     * Submits the result with is_true "1" and point "100", using the question id and title from
     * getldcxBase. It calls getldcxBase without a null check, so it relies on getdata having
     * succeeded first.
     */
    private void ShowSucceed() {
        // Stops the timer before the request goes out, so the failure dialog cannot appear while
        // the submission is pending.
        countPrgoress.setCountdown();

        AnswerBase answerBase = new AnswerBase();
        answerBase.setIs_true("1");
        answerBase.setQ_id(getldcxBase.getData().getQLists().get(0).getQ_id() + "");
        answerBase.setTitle(getldcxBase.getData().getQLists().get(0).getTitle());

        answerlist.add(answerBase);

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("course_id", id);
        // The whole answerlist is serialized, so a second tap sends every entry added so far.
        params.put("question_lists", JSON.toJSONString(answerlist));
        params.put("point", "100");//正确率

        NetWorks.PostCoursebeforetest(params, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(GestureActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostAnswerBase base) {

                // The reward dialog opens only on code 1. The server message is shown as a toast
                // for every response.
                if (base.getCode() == 1) {
                    new SYDialog.Builder(GestureActivity.this)
                            .setCancelableOutSide(false)
                            .setCancelable(false)
                            .setGravity(Gravity.BOTTOM)
                            .setScreenWidthP(1f)
                            .setDialogView(R.layout.dialog_test_layout)
                            .setAnimStyle(R.style.PracticeModeAnimation)
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                                    TextView tv_text = view.findViewById(R.id.tv_text);
                                    TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                                    TextView tv_tye = view.findViewById(R.id.tv_tye);
                                    TextView tv_title = view.findViewById(R.id.tv_title);
                                    tv_title.setText(" 恭喜您闯关成功啦！");
                                    tv_text.setText("奖励" + base.getData().getCoin() + "金币!");
                                    tv_return_home.setText("返回首页");
                                    tv_tye.setText("完成闯关");
                                    mAudioPlayer.play("挑战成功音效.mp3");
                                    tv_return_home.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The text was set to 返回首页 just above, so this tap
                                            // opens MainActivity and leaves this screen in place.
                                            if (tv_return_home.getText().toString().equals("返回首页")) {
                                                MainActivity.actionStart(GestureActivity.this);
                                            } else {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }
                                    });
                                    tv_tye.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The text was set to 完成闯关 above, so this button
                                            // closes the dialog and finishes the screen.
                                            if (tv_tye.getText().toString().equals("完成闯关")) {
                                                dialog.dismiss();
                                                finish();
                                            } else {
                                                dialog.dismiss();
                                                countPrgoress.setCountdown();
                                                addView();//重新创建
                                            }
                                        }
                                    });

                                }
                            }).show();
                }
                Toast.makeText(GestureActivity.this, base.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });


    }


    //适配
    private void getScreenSize() {
        // Reads the pixel size of the default display. Only the width affects TIMES.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        getwidth = dm.widthPixels;
        getheight = dm.heightPixels;
        switch (getwidth) {
            case 480:
                TIMES = 1;
                break;
            case 720:
                TIMES = 2;
                break;
            case 1080:
                TIMES = 3;
                break;
            case 1440:
                TIMES = 4;
                break;

        }
    }

    /**
     * 倒计时
     */
    private void initviewProgress() {
        // Converts seconds to milliseconds. For example, a 30-second question gives 30000. When
        // the countdown finishes, the failure dialog opens.
        countPrgoress.setCountdownTime(time * 1000);
        countPrgoress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                //挑战失败
                ShowDefeated();
            }
        });
    }

    /**
     * 挑战失败弹窗
     */

    private void ShowDefeated() {
        // Shows a non-cancelable, centered failure dialog. Its two buttons either finish the
        // screen or start a new attempt.
        mAudioPlayer.play("挑战失败音效.mp3");
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)
                .setDialogView(R.layout.dialog_defeated_layout)
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                        TextView tv_get_moeny = view.findViewById(R.id.tv_get_moeny);
                        TextView tv_text = view.findViewById(R.id.tv_text);
                        TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                        TextView tv_tye = view.findViewById(R.id.tv_tye);

                        tv_get_moeny.setText("时间已到 挑战失败");
                        tv_text.setText("失败是成功之母，不要气馁再试一次吧");
                        tv_return_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        tv_tye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                countPrgoress.setCountdown();
                                // The flag is cleared before rebuilding, so the send button stays
                                // locked until the new view reports again.
                                ifcomplete = false;
                                addView();//重新创建
                            }
                        });
                    }
                }).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A closing screen's countdown is stopped, so it can't open a dialog over it.
        if (isFinishing()) {
            countPrgoress.setStop();
        }
    }
}
