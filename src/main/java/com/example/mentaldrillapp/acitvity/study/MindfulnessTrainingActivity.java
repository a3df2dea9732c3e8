/*
 * Runs a timed focus-training session: a countdown of the given number of seconds shows the time
 * left, and when it ends the session id goes to the server and a success dialog shows the coins
 * earned. Leaving the screen stops the countdown, asks for a reason, and starts a second timer
 * that posts reminder notifications while the istrain flag is set. Entering a reason restarts the
 * countdown, and the abandon button shows a failure dialog. Both dialogs close the screen when
 * dismissed.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.MinDfulnessTimeBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.util.NotificationUtils;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import rx.Observer;

/**
 * 正念专注训练
 */
public class MindfulnessTrainingActivity extends BaseActivity {

    @BindView(R.id.tv_text_time)
    TextView tvTextTime;
    @BindView(R.id.tv_abandon)
    TextView tvAbandon;

    /**
     * Training length in seconds as a decimal string; it is parsed again each time it is used, so
     * a non-numeric extra throws NumberFormatException in onCreate.
     */
    private String time ;
    private String id;
    /**
     * timer is the training countdown; timer2 only drives reminders and is created at most once,
     * on the first pause.
     */
    private CountDownTimer timer,timer2;

    /**
     * True while the user is away from the screen; timer2 posts notifications only while it is
     * set.
     */
    private boolean istrain = false ;

    /**
     * Both extras are strings; time must parse as an int (for example "600" for a ten-minute
     * session).
     */
    public static void actionStart(Context context, String time,String id) {
        Intent intent = new Intent(context, MindfulnessTrainingActivity.class);
        intent.putExtra("time",time);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mindfulness_training);
        ButterKnife.bind(this);
        time = getIntent().getStringExtra("time");
        id = getIntent().getStringExtra("id");
        tvAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first keeps onFinish from firing, so an abandoned session is never
                // reported to the server.
                timer.cancel();
                ShowDialog(false,0);
            }
        });
        // Counts down time*1000 ms in 1 s ticks; a value of 90 shows 01:29, 01:28 and so on.
        timer = new CountDownTimer(Integer.parseInt(time)*1000,1000) {
            @Override
            public void onTick(long l) {
                tvTextTime.setText(change((int) (l/1000)));
            }

            @Override
            public void onFinish() {
                Toast.makeText(MindfulnessTrainingActivity.this,"结束",Toast.LENGTH_SHORT).show();
                NetWorks.SendMinDfulnesss(id, new Observer<MinDfulnessTimeBase>() {


                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(MindfulnessTrainingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(MinDfulnessTimeBase minDfulnessTimeBase) {
                            // Only code 1 opens the success dialog. Other codes close nothing and
                            // show no dialog; a network error is told in a toast and closes the screen.
                            if(minDfulnessTimeBase.getCode() == 1){
                                ShowDialog(true,minDfulnessTimeBase.getData().getGold());
                            }
                    }
                });
            }
        };
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag silences the reminders on return; timer2 itself keeps counting, since
        // its onFinish override does nothing.
        istrain = false ;
        if(timer2 != null)
        timer2.onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            istrain = false ;
        if(timer2 != null)
        {
            timer2.onFinish();
            timer2.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses training. The reason dialog appears (unless the screen is
        // closing), the main countdown stops, and the flag makes each timer2 tick post a reminder
        // notification.
        if(!isFinishing())
        ShowDialogLiyou();
        timer.cancel();
        istrain = true ;
        // Later pauses reuse the same timer2, so reminders stop once the training length has
        // passed since the first pause, not since the latest one.
        if(timer2 == null){
            timer2 = new CountDownTimer(Integer.parseInt(time)*1000,1000) {
                @Override
                public void onTick(long l) {
                   if(istrain)
                        {
                            NotificationUtils utils = new NotificationUtils(MindfulnessTrainingActivity.this,R.mipmap.logo,"专注力训练","请立即回到应用进行专注力训练！");
                            utils.notifyed();
                        }
                }

                @Override
                public void onFinish() {

                }
            };
            timer2.start();
        }
    }
    /**
     * Formats seconds as mm:ss. At 3600 or below it divides directly: 75 gives 01:15 and 3600
     * gives 60:00. Above 3600 the hours are split off and left out of the result, so 3725 gives
     * 02:05 and 3630 gives 00:30.
     */
    public String change(int time){
        int hours =0 ;
        int minute = 0 ;
        int second = 0;
        if(time > 3600){
            hours = time/3600;
            second = time%3600;
            if(second != 0){
                if(second >= 60){
                    minute = second/60;
                    second = second%60;
                }
                else{
                    minute = 0;
                }
            }else{
                second = 0;
            }
        }
        else{
            minute = time/60;
            second = time%60;
        }

        String minute1 = "";
        String second1 = "";
        minute1 = minute+"";
        second1 = second +"";
        if(minute < 10){
            minute1 = "0"+minute;
        }
        if(second < 10){
            second1 = "0"+second;
        }
        return minute1+":"+second1;
    }

    /**
     * 不能用系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as not handled and super is not called, so Activity's default key
        // handling does not run.
        return false;
    }

    /**
     * isok picks the success or failure text and sound; jinbi is shown only on success. The dialog
     * cannot be cancelled, so its button is the only way out, and it closes the screen.
     */
    public void ShowDialog(boolean isok,int jinbi){
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setScreenWidthP(1)
                .setDialogView(R.layout.dialog_mindfulness_layout)
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int position) {
                        TextView tvText = view.findViewById(R.id.tv_text);
                        ImageView imageView = view.findViewById(R.id.tv_ok);
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        if(isok){
                            mAudioPlayer.play("挑战成功音效.mp3");
                            tvTitle.setText(" 恭喜您训练成功啦！");
                            // Minutes use integer division of the seconds, so a 90-second session
                            // reads as 1 minute.
                            tvText.setText("  恭喜您完成"+Integer.parseInt(time)/60+"分钟的训练，获得"+jinbi+"金币！");
                        }else{
                            mAudioPlayer.play("挑战失败音效.mp3");
                            tvTitle.setText(" 很遗憾，训练失败！");
                            tvText.setText("因您中途退出，训练失败，请重新开始！");
                        }
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                    }
                })
                .show();

    }

    /**
     * 记录退出理由
     */
    public void ShowDialogLiyou(){
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setScreenWidthP(1)
                .setDialogView(R.layout.dialog_write_reason_layout)
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(IDialog dialog, View view, int position) {
                       // The reason text is only checked to be non-empty before training resumes.
                       EditText et_liyou = view.findViewById(R.id.et_liyou);
                       TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                       TextView tvStudy = view.findViewById(R.id.tv_study);
                       tvReturnHome.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               dialog.dismiss();
                               finish();
                           }
                       });

                       tvStudy.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               if(et_liyou.getText().toString().equals("")){
                                   Toast.makeText(MindfulnessTrainingActivity.this,"请输入本次退出的理由",Toast.LENGTH_SHORT).show();
                               }else{
                                   // Clearing the flag before restarting stops reminder
                                   // notifications. CountDownTimer.start counts the full length
                                   // again, so the session restarts from the beginning, not from
                                   // where it paused.
                                   istrain = false;
                                   dialog.dismiss();
                                   timer.start();
                               }
                           }
                       });
                    }
                })
                .show();

    }
}
