/*
 * Runs a timed recognition quiz: each question's text is flashed for a set time, then replaced by
 * a list of options to pick from while a countdown runs. onCreate fetches the question set and
 * builds one answer record per question, all marked wrong ("0"), and the start button does nothing
 * until that fetch succeeds. initmanager shows the question at index schedule and, after its show
 * time, fills the list. The adapter reports a pick to OnItemClickListener, which marks the answer
 * and either moves schedule on or, on the last question, hands off to ShowSucceed to post the
 * answers. A countdown that runs out opens a failure dialog instead.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.adapter.FastScanAdapter;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.CZFYBase;
import com.example.mentaldrillapp.base.FastScanBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.view.CountDownProgress;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class FastScanActivity extends BaseActivity implements FastScanAdapter.MyVoiceSupperzzleAdapter{

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.count_prgoress)
    CountDownProgress countDownProgress;
    @BindView(R.id.tv_go_speed)
    TextView tvGoSpeed;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_fast_scan)
    RecyclerView rv_fast_scan;
    private FastScanAdapter fastScanAdapter;
    private String id;
    private String type;

    /**
     * Countdown length in seconds; initmanager overwrites it with the current question's second
     * value before each countdown starts, so 5 is used only if nothing has set it yet.
     */
    private   int time=5;
    /**
     * Options of the current question, rebuilt each time the options are shown.
     */
    private List<FastScanBase>list=new ArrayList<>();
    /**
     * Zero-based index of the current question; OnItemClickListener increments it after each
     * non-final answer, and a retry from the result dialog resets it to 0.
     */
    private   int schedule=0;
    /**
     * Stays null until a fetch returns code 1; the start button checks it so no question is shown
     * before data exists.
     */
    private CZFYBase getdczfyBase=null;
     /**
      * Holds one record per question, in the same order as the question list, so
      * answerlist.get(schedule) is the current question's record.
      */
     private List<AnswerBase> answerlist=new ArrayList<>();

    /**
     * The type and id passed here go with both the question fetch and the result post.
     */
    public static void actionStart(Context context, String type, String id) {
        Intent intent = new Intent(context, FastScanActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_scan);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // initmanager runs first because it sets time from the current question; initviewProgress
        // then starts the countdown with that value.
        tvGoSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getdczfyBase!=null){
                initmanager();
                initviewProgress();
                }
            }
        });
          ivReturn.setOnClickListener(new     View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  finish();
              }
          });
        // A failed fetch is told in a toast and leaves the start button without effect.
        NetWorks.Courseaftertest(type, id, new Observer<CZFYBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(FastScanActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CZFYBase getdczfyBase) {
                // Only code 1 is taken; any other code leaves getdczfyBase null, so the start
                // button stays inert and no message is shown.
                if (getdczfyBase.getCode()==1){
                    FastScanActivity.this.getdczfyBase=getdczfyBase;
                    for (int i=0;i<FastScanActivity.this.getdczfyBase.getData().getQLists().size();i++){
                        AnswerBase answerBase=new AnswerBase();
                        // Appending "" turns the id and title into strings; a null title becomes
                        // "null".
                        answerBase.setQ_id(FastScanActivity.this.getdczfyBase.getData().getQLists().get(i).getQ_id()+"");
                        // Every answer begins as wrong, so a question left unanswered counts
                        // against the score.
                        answerBase.setIs_true("0");
                        answerBase.setTitle(FastScanActivity.this.getdczfyBase.getData().getQLists().get(i).getTitle()+"");
                        answerlist.add(answerBase);
                    }
                }
            }
        });
    }
    /**
     * Shows the current question's item to recognise and hides the start button. After show_time
     * milliseconds, it replaces the title with that question's options.
     */
    private void initmanager() {
        // show_time arrives as a decimal string and is cut to whole milliseconds, e.g. "1500.7"
        // gives a 1500 ms delay.
        long showTime=new Double(Double.parseDouble(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getShow_time())).longValue();

        // Past the last question nothing is shown and no delayed task is posted.
        if (schedule<getdczfyBase.getData().getQLists().size()){
              // Sets the countdown length for this question, read by the initviewProgress call
              // that follows.
              time=getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
            tvGoSpeed.setVisibility(View.GONE);
            tv_title.setText(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getText());
            // Show the options once the question's display time has passed
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tv_title.setText("请选择你刚刚看到的内容");
                    rv_fast_scan.setVisibility(View.VISIBLE);
                    // Cleared so no options from the previous question remain; each option's id is
                    // its position in the list.
                    list.clear();
                    for (int i=0;i<getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getOptions().size();i++){
                        FastScanBase fastScanBase=new FastScanBase();
                        fastScanBase.setId(i);
                        fastScanBase.setTitle(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getOptions().get(i));
                        list.add(fastScanBase);
                    }
                    LinearLayoutManager layoutManager=new LinearLayoutManager(FastScanActivity.this);
                    // A new adapter is built for every question, with this activity passed in to
                    // receive the picked option.
                    fastScanAdapter=new FastScanAdapter(FastScanActivity.this,list,FastScanActivity.this);
                    rv_fast_scan.setLayoutManager(layoutManager);
                    rv_fast_scan.setAdapter(fastScanAdapter);
                }
            }, showTime);
        }
    }
    private void initviewProgress() {
        // Converts seconds to milliseconds, e.g. a second value of 8 gives an 8000 ms countdown.
        countDownProgress.setCountdownTime(time * 1000);
        // The listener fires only when the countdown reaches its end, leading to the failure
        // dialog.
        countDownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                ShowDefeated();
            }
        });
    }
    /**
     * The dialog can't be closed by a back press or an outside tap, so the user must choose
     * between going home and retrying.
     */
    private void ShowDefeated() {
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)//点击外部区域是否可以取消dialog
                .setCancelable(false) //是否可以取消Dialog
                .setGravity(Gravity.CENTER)//默认居中
                .setWindowBackgroundP(0.5f)  //dialog屏幕背景不透明度0-1
                .setDialogView(R.layout.dialog_defeated_layout) //装载view
                .setAnimStyle(R.style.PracticeModeAnimation)  //动画
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int i) {
                        TextView tvGetMoney = view.findViewById(R.id.tv_get_moeny);
                        TextView tvText = view.findViewById(R.id.tv_text);
                        TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                        TextView tvTye = view.findViewById(R.id.tv_tye);
                        tvGetMoney.setText("时间已到 挑战失败");
                        tvText.setText("失败是成功之母，不要气馁再试一次吧");
                        tvReturnHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        tvTye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // schedule is unchanged, so the retry shows the same question
                                // again; time still holds that question's seconds, which is why
                                // starting the countdown first gives the same length.
                                initviewProgress();
                                initmanager();
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void OnItemClickListener(String text, int position) {

        countDownProgress.setCountdown();
        // On the last question, the result is posted at once. The flag passed on reflects only
        // this answer; ShowSucceed also checks the score, which depends on every answer.
        if (schedule==getdczfyBase.getData().getQLists().size()-1){
            if (getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getText().equals(text)){
                answerlist.get(schedule).setIs_true("1");
                ShowSucceed(true);
            }else {
                ShowSucceed(false);
            }

        }else {
            // A wrong pick leaves the record at "0".
            if (getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getText().equals(text)){
               answerlist.get(schedule).setIs_true("1");
            }
            rv_fast_scan.setVisibility(View.GONE);
            tvGoSpeed.setVisibility(View.VISIBLE);
            // Between questions the title shows the question's q_title and the start button comes
            // back; tapping it shows the question at the new index.
            tv_title.setText(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
           // Incremented only after the current index has been used for marking and for the title
           // above.
           schedule++;
        }

    }
    /**
     * Posts all answers and shows the result dialog. It is the success dialog only when istrue and
     * every answer is right.
     */
    private void ShowSucceed(final boolean istrue){
        // The score is all or nothing: "100" only if no record is "0", e.g. with three questions
        // and one wrong the point sent is "0".
        String point="100";
        for (int i=0;i<answerlist.size();i++){
            if (answerlist.get(i).getIs_true().equals("0")){
                point="0";
                break;
            }
        }
        // Made final so the dialog callbacks below can read it.
        final boolean passed=istrue&&point.equals("100");
        Map<String, String>map=new HashMap<>();
        map.put("type",type);
        map.put("course_id",id);
       // The answer records are sent as one JSON string produced by fastjson.
       map.put("question_lists", JSON.toJSONString(answerlist));
        map.put("point",point);
        NetWorks.PostCoursebeforetest(map, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(FastScanActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(final PostAnswerBase postAnswerBase) {
                // The result dialog appears only for code 1; the server's message is shown as a
                // toast in every case.
                if (postAnswerBase.getCode()==1){
                    new SYDialog.Builder(FastScanActivity.this)
                            .setCancelableOutSide(false)//点击外部区域是否可以取消dialog
                            .setCancelable(false) //是否可以取消Dialog
                            .setGravity(Gravity.BOTTOM)
                            .setScreenWidthP(1.0f)//0-1
                            .setDialogView(R.layout.dialog_test_layout) //装载view
                            .setAnimStyle(R.style.PracticeModeAnimation)  //动画
                            .setBuildChildListener(new IDialog.OnBuildListener() {

                                @Override
                                public void onBuildChildView(final IDialog dialog, View view, int i) {
                                    TextView tvText = view.findViewById(R.id.tv_text);
                                    final TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                                    final TextView tvTye = view.findViewById(R.id.tv_tye);
                                    TextView tvTitle = view.findViewById(R.id.tv_title);


                                    if (passed){
                                        mAudioPlayer.play("挑战成功音效.mp3");
                                        tvTitle.setText( " 恭喜您闯关成功啦！");
                                        // The coin count comes from the server's reply to this
                                        // post.
                                        tvText.setText("奖励"+postAnswerBase.getData().getCoin()+"金币!");
                                        tvReturnHome.setText("返回首页");
                                        tvTye.setText("完成闯关");
                                    }else {
                                        mAudioPlayer.play("挑战失败音效.mp3");
                                        tvTitle.setText( " 回答错误 闯关失败啦~");
                                        // schedule still points at the last question here, so its
                                        // text is shown as the answer.
                                        tvText.setText("正确答案：" + getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getText());
                                        tvReturnHome.setText("取消闯关");
                                        tvTye.setText("重新闯关");
                                    }

                                    tvReturnHome.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Branches on the label set above from passed.
                                            if ( tvReturnHome.getText().toString().equals("返回首页")){
                                                // The dialog is not dismissed and this activity is
                                                // not finished before MainActivity starts.
                                                MainActivity.actionStart( FastScanActivity.this);
                                            }else {
                                                dialog.dismiss();
                                                finish();
                                            }

                                        }
                                    });
                                    tvTye.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The label was set from passed above, so it tells the
                                            // two outcomes apart.
                                            if ( tvTye.getText().toString().equals("完成闯关")){
                                                dialog.dismiss();
                                                finish();
                                            }else {
                                                dialog.dismiss();
                                                // A retry rebuilds the records exactly as onCreate
                                                // does, all marked wrong, and starts again from the
                                                // first question.
                                                answerlist.clear();
                                                for (int i=0;i<getdczfyBase.getData().getQLists().size();i++){
                                                    AnswerBase answerBase=new AnswerBase();
                                                    answerBase.setQ_id(getdczfyBase.getData().getQLists().get(i).getQ_id()+"");
                                                    answerBase.setIs_true("0");
                                                    answerBase.setTitle(getdczfyBase.getData().getQLists().get(i).getTitle()+"");
                                                    answerlist.add(answerBase);
                                                }
                                                schedule=0;
                                                // initmanager runs before initviewProgress so time
                                                // holds the first question's seconds when the
                                                // countdown starts.
                                                initmanager();
                                                initviewProgress();
                                            }

                                        }
                                    });

                                }
                            })
                            .show();
                }
                // Shown for every reply, whether or not the code was 1.
                Toast.makeText(FastScanActivity.this, postAnswerBase.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A closing screen's countdown is stopped, so it can't open a dialog over it.
        if (isFinishing()) {
            countDownProgress.setStop();
        }
    }
}
