/*
 * Runs a timed focus-training session. onCreate reads the "time" extra as seconds and starts a
 * one-second countdown shown as mm:ss. When the countdown ends, the result is posted with a fixed
 * point of 100, and the screen closes if the server answers code 1. Leaving the app (onPause)
 * stops that countdown, opens a dialog asking for a reason, and starts a second timer that posts a
 * reminder notification each second while istrain is true; onResume and the dialog's continue
 * button clear istrain. The abandon text stops the countdown and shows the failure dialog, whose
 * button closes the screen.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.util.NotificationUtils;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * 内容：专注力训练
 */


public class DayMindfulnessTrainingActivity extends BaseActivity {

    @BindView(R.id.tv_text_time)
    TextView tvTextTime;
    @BindView(R.id.tv_abandon)
    TextView tvAbandon;

    /**
     * Main session countdown: cancelled on abandon and in every onPause, and started again by the
     * reason dialog's continue button.
     */
    private CountDownTimer timer;
    /**
     * Reminder timer. It is built on the first onPause only and reused by later pauses, which only
     * set istrain again.
     */
    private CountDownTimer timer2;

    private String time;
    private String type;
    /**
     * True while the user is away from the screen; timer2's onTick reads it to decide whether to
     * post a notification.
     */
    private boolean istrain = false;
    private String day = "";
    private String grade = "";
    private String subType = "";

    /**
     * All values travel as strings. time must parse as a whole number of seconds, or onCreate
     * throws NumberFormatException when it builds the countdown.
     */
    public static void actionStart(Context context, String subType, String type, String day, String grade, String time) {
        Intent intent = new Intent(context, DayMindfulnessTrainingActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mindfulness_training);
        ButterKnife.bind(this);

        time = getIntent().getStringExtra("time");
        type = getIntent().getStringExtra("type");
        day = getIntent().getStringExtra("day");
        grade = getIntent().getStringExtra("grade");
        subType = getIntent().getStringExtra("subType");

        tvAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from posting a score of 100 behind the failure
                // dialog.
                timer.cancel();
                ShowDialog(false, 0);
            }
        });

        // Seconds become milliseconds with one tick per second, so "300" gives a 300000 ms
        // countdown. The product is an int, so counts above 2147483 seconds overflow.
        timer = new CountDownTimer(Integer.parseInt(time) * 1000, 1000) {
            /**
             * 固定间隔被调用,就是每隔countDownInterval会回调一次方法onTick
             * @param l
             */
            @Override
            public void onTick(long l) {
                // The cast applies to l before the division, so 59987 ms becomes 59 and shows as
                // 00:59.
                tvTextTime.setText(change((int) l / 1000));
            }

            @Override
            public void onFinish() {
                Toast.makeText(DayMindfulnessTrainingActivity.this, "结束", Toast.LENGTH_SHORT).show();
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("question_type", subType);
                params.put("grade", grade);
                params.put("day", day);
                // This exercise has no questions, so the list is sent empty and the point is fixed
                // at 100 whenever the countdown completes.
                params.put("question_lists", "");
                params.put("point", "100");
                Log.e("ShowSucceed", JSON.toJSONString(params));

                NetWorks.Posttwentyonetest(params, new Observer<PostTwentyOneBase>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("ShowSucceed", "onError:" + JSON.toJSONString(e));
                        Toast.makeText(DayMindfulnessTrainingActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(PostTwentyOneBase postAnswerBase) {
                        Log.e("ShowSucceed", "postAnswerBase：" + JSON.toJSONString(postAnswerBase));
                        // Only code 1 closes the screen. Any other code just shows the server
                        // message, and a network error shows 提交失败, so the user stays here.
                        if (postAnswerBase.getCode() == 1) {
                            finish();
                        }
                        Toast.makeText(DayMindfulnessTrainingActivity.this, postAnswerBase.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on screen, clearing istrain silences timer2's reminders, though timer2 itself keeps
        // its schedule.
        istrain = false;
        if (timer2 != null) {
            timer2.onFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag so any tick still queued for timer2 posts nothing after the screen is
        // gone.
        istrain = false;
        if (timer2 != null) {
            timer2.onFinish();
            timer2.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen halts the countdown and opens the reason dialog (unless the screen is
        // closing), which must be answered before training resumes.
        if (!isFinishing()) {
            ShowDialogLiyou();
        }
        // Cancelled even when the screen is finishing, so the countdown never outlives it;
        // onDestroy only deals with timer2.
        timer.cancel();
        istrain = true;
        if (timer2 == null) {
            timer2 = new CountDownTimer(Integer.parseInt(time) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (istrain) {
                        // A new notification is posted on every one-second tick while the user
                        // stays away, for at most time seconds from the first pause.
                        new NotificationUtils(DayMindfulnessTrainingActivity.this, R.mipmap.logo, "专注力训练", "请立即回到应用进行专注力训练！").notifyed();
                    }
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }

    }

    /**
     * 转换时间格式
     */
    public String change(int times) {
        // Splits a second count into minutes and seconds. Hours are separated out above 3600 but
        // are not printed: 3725 gives hour 1, s 125, and "02:05". Exactly 3600 takes the else
        // branch and gives "60:00", and 90 gives "01:30".
        int minute = 0;
        int second = 0;
        int hour = 0;
        int s = times % 3600;
        if (times > 3600) {
            hour = times / 3600;
            if (s != 0) {
                if (s >= 60) {
                    minute = s / 60;
                    int se = s % 60;
                    if (se != 0) {
                        second = se;
                    }
                } else {
                    second = s;
                }
            }
        } else {
            minute = times / 60;
            int se = times % 60;
            if (se != 0) {
                second = se;
            }

        }
        String mString = "";
        String sString = "";

        // Pads to two digits; a minute count of 100 or more prints in full.
        if (minute < 10) {
            mString = "0" + minute;
        } else {
            mString = minute + "";
        }

        if (second < 10) {
            sString = "0" + second;
        } else {
            sString = second + "";
        }

        return mString + ":" + sString;
    }

    /**
     * 退出弹窗  挑战成功已经失败
     */
    public void ShowDialog(final boolean isok, final int jinbi) {
        // Full-width bottom dialog that touch outside and Back cannot cancel, so its OK button,
        // which also finishes the activity, is the only way out. This class calls it only with
        // (false, 0), the failure case.
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setScreenWidthP(1.0f)
                .setDialogView(R.layout.dialog_mindfulness_layout)//需要显示的的布局
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        final TextView textView = view.findViewById(R.id.tv_text);
                        final ImageView ivOK = view.findViewById(R.id.tv_ok);
                        final TextView tv_title = view.findViewById(R.id.tv_title);
                        if (isok) {
                            mAudioPlayer.play("挑战成功音效.mp3");
                            tv_title.setText(" 恭喜您训练成功啦！");
                            // Minutes come from integer division of time by 60, so 90 seconds
                            // reads as 1 minute.
                            textView.setText("  恭喜您完成"+Integer.parseInt(time)/60+"分钟的训练，获得"+jinbi+"金币！");
                        } else {
                            mAudioPlayer.play("挑战失败音效.mp3");
                            tv_title.setText(" 很遗憾，训练失败！");
                            textView.setText("因您中途退出，训练失败，请重新开始！");
                        }
                        ivOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();

                            }
                        });

                    }
                })
                .show();

    }

    public void ShowDialogLiyou() {
        // Reason dialog, also not cancelable. Its buttons either close the screen or, once a
        // reason is typed, resume training.
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setScreenWidthP(1.0f)
                .setDialogView(R.layout.dialog_write_reason_layout)//需要显示的的布局
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        final EditText et_liyou = view.findViewById(R.id.et_liyou);
                        TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                        TextView tvStudy = view.findViewById(R.id.tv_study);

                        tvReturnHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        tvStudy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only an empty field is refused, so spaces count as a reason. The
                                // text is checked here and not sent or stored.
                                if (et_liyou.getText().toString().equals("")) {
                                    Toast.makeText(DayMindfulnessTrainingActivity.this, "请输入本次退出的理由", Toast.LENGTH_SHORT).show();

                                } else {
                                    istrain = false;
                                    dialog.dismiss();
                                    // start() runs the countdown again from the full time, not
                                    // from where onPause cancelled it.
                                    timer.start();
                                }

                            }
                        });
                    }
                })
                .show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the Activity's default key handling does not run
        // here. The user leaves through the abandon text and the dialogs.
        return false;
    }
}
