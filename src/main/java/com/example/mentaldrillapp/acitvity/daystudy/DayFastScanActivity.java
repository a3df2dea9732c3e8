/*
 * Runs the daily quick-scan drill. onCreate reads the subType, type, day and grade extras, binds
 * views and fetches the question set, and the start button works only after that fetch has stored
 * getdczfyBase. Each round, initmanager flashes the question's text for show_time ms and then
 * lists its options, while initviewProgress runs a countdown of the question's second value. A tap
 * on an option stops the countdown, records in answerlist whether it matched the text, and either
 * advances schedule or, after the last question, scores and posts all answers. If the countdown
 * runs out, a failure dialog opens that can retry the same question.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.adapter.FastScanAdapter;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.FastScanBase;
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.base.TwentyOneGXYDBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.view.CountDownProgress;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 类名 【DayFastScanActivity】
 * 说明 【每日一练快眼扫描】
 * Each kysm question shows its item for show_time ms, then its options; a tap is judged against
 * the item. After the last question all answers are posted, and the screen closes on code 1.
 */
public class DayFastScanActivity extends BaseActivity implements FastScanAdapter.MyVoiceSupperzzleAdapter {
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
    /**
     * type, day and grade go both to the fetch and to the final post; subType goes only to the
     * post, as question_type.
     */
    private String type;
    private String day = "";
    private String grade = "";
    private String subType = "";
    /**
     * Countdown length in seconds, set from the current question before its countdown starts.
     */
    private int time = 5;
    /**
     * Rows shown by the adapter; cleared and refilled for each question.
     */
    private List<FastScanBase> list = new ArrayList<>();
    /**
     * Index of the current kysm question.
     */
    private int schedule = 0;
    /**
     * Null until the fetch returns code 1; the start button does nothing before that.
     */
    private TwentyOneGXYDBase getdczfyBase = null;
    /**
     * Index-aligned with questions(), so schedule indexes both lists.
     */
    private List<AnswerBase> answerlist = new ArrayList<>();//答案集合

    /**
     * 说明：启动本Activity方法
     */
    public static void actionStart(Context context, String subType, String type, String day, String grade) {
        // Each extra is read back under the same key in onCreate.
        Intent intent = new Intent(context, DayFastScanActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_scan);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        day = getIntent().getStringExtra("day");
        grade = getIntent().getStringExtra("grade");
        subType = getIntent().getStringExtra("subType");
        // Taps before a successful fetch are ignored, because questions() dereferences
        // getdczfyBase.
        tvGoSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getdczfyBase != null) {
                    initmanager();
                    initviewProgress();
                }
            }
        });
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The reply arrives asynchronously; until it does, the title is empty and the start button
        // does nothing.
        getdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownProgress.setStop();
    }

    /**
     * 联网请求    获取快眼扫描
     */
    private void getdata() {
        NetWorks.GetTwentyOneGXYDBase(type, day, grade, new Observer<TwentyOneGXYDBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TwentyOneBase", e.toString());
                Toast.makeText(DayFastScanActivity.this, "题目加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TwentyOneGXYDBase base) {
                // Only code 1 is accepted; any other code leaves getdczfyBase null, so the start
                // button stays inert and no message is shown.
                if (base.getCode() == 1) {
                    getdczfyBase = base;
                    resetAnswers();
                    // schedule is still 0 on this first load, so the first question's q_title is
                    // shown.
                    tv_title.setText(questions().get(schedule).getQ_info().getQ_title());
                }
            }
        });
    }

    private List<TwentyOneGXYDBase.ItemBean> questions() {
        // Walks the reply down to the kysm question list; it throws NullPointerException if called
        // before the fetch has succeeded.
        return getdczfyBase.getData().getQuestions().getLists().getKysm().getLists();
    }

    /**
     * One answer per question, all "0" (not correct) until answered right.
     */
    private void resetAnswers() {
        answerlist.clear();
        for (int i = 0; i < questions().size(); i++) {
            AnswerBase answerBase = new AnswerBase();
            // The + "" turns the id into a string whatever its type, and a null title becomes the
            // text "null".
            answerBase.setQ_id(questions().get(i).getQ_id() + "");
            answerBase.setIs_true("0");
            answerBase.setTitle(questions().get(i).getTitle() + "");
            answerlist.add(answerBase);
        }
    }

    /**
     * Shows the current question's item and hides the start button; after show_time ms the item
     * is replaced by the question's options.
     */
    private void initmanager() {
        // Guards against a schedule value past the end of the list.
        if (schedule < questions().size()) {
            TwentyOneGXYDBase.QInfoBean info = questions().get(schedule).getQ_info();
            // show_time is a decimal string taken as milliseconds; the cast truncates, so "1500.7"
            // gives a delay of 1500, and non-numeric text throws NumberFormatException.
            long showTime = (long) Double.parseDouble(info.getShow_time());
            // time must be set here, because the start button calls initviewProgress right after
            // this method.
            time = info.getSecond();
            tvGoSpeed.setVisibility(View.GONE);
            rv_fast_scan.setVisibility(View.GONE);
            tv_title.setText(info.getText());
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tv_title.setText("请选择你刚刚看到的内容");
                    rv_fast_scan.setVisibility(View.VISIBLE);
                    list.clear();
                    // schedule is read again when the delay ends, not when the task was posted.
                    List<String> options = questions().get(schedule).getQ_info().getOptions();
                    for (int i = 0; i < options.size(); i++) {
                        FastScanBase fastScanBase = new FastScanBase();
                        // id is the option's position; the answer check compares the option text
                        // instead.
                        fastScanBase.setId(i);
                        fastScanBase.setTitle(options.get(i));
                        list.add(fastScanBase);
                    }
                    // A new adapter is built each round, with this activity as its click callback.
                    fastScanAdapter = new FastScanAdapter(DayFastScanActivity.this, list, DayFastScanActivity.this);
                    rv_fast_scan.setLayoutManager(new LinearLayoutManager(DayFastScanActivity.this));
                    rv_fast_scan.setAdapter(fastScanAdapter);
                }
            }, showTime);
        }
    }

    /**
     * 倒计时
     */
    private void initviewProgress() {
        // Seconds become milliseconds: a second value of 5 gives 5000.
        countDownProgress.setCountdownTime(time * 1000);
        countDownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                // Fires when the countdown runs out, opening the failure dialog with its retry and
                // leave buttons.
                ShowDefeated();
            }
        });
    }

    @Override
    public void OnItemClickListener(String text, int position) {
        // Options are hidden at the first tap, so a second quick tap is not counted again.
        if (rv_fast_scan.getVisibility() != View.VISIBLE) {
            return;
        }
        countDownProgress.setCountdown();
        rv_fast_scan.setVisibility(View.GONE);
        // An option counts as right only if it equals the question's text exactly; a wrong tap
        // leaves "0" and still moves on.
        if (questions().get(schedule).getQ_info().getText().equals(text)) {
            answerlist.get(schedule).setIs_true("1");
        }
        // With 3 questions, a tap at schedule 2 ends the drill; taps at 0 and 1 advance to the
        // next q_title and show the start button again.
        if (schedule == questions().size() - 1) {
            ShowSucceed();
        } else {
            schedule++;
            tvGoSpeed.setVisibility(View.VISIBLE);
            tv_title.setText(questions().get(schedule).getQ_info().getQ_title());
        }
    }

    /**
     * 说明：提交结果，"100" only when every answer is right
     */
    private void ShowSucceed() {
        // One answer still at "0" makes the whole score "0"; there is no partial score.
        String point = "100";
        for (int i = 0; i < answerlist.size(); i++) {
            if (answerlist.get(i).getIs_true().equals("0")) {
                point = "0";
                break;
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("question_type", subType);
        map.put("grade", grade);
        map.put("day", day);
        // Sent as a JSON array string of the answers' q_id, is_true and title.
        map.put("question_lists", JSON.toJSONString(answerlist));
        map.put("point", point);
        Log.e("ShowSucceed", JSON.toJSONString(map));
        // The sound reflects the local score and plays before the server replies.
        if (point.equals("100")) {
            mAudioPlayer.play("挑战成功音效.mp3");
        } else {
            mAudioPlayer.play("挑战失败音效.mp3");
        }
        NetWorks.Posttwentyonetest(map, new Observer<PostTwentyOneBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("ShowSucceed", "onError:" + JSON.toJSONString(e));
                Toast.makeText(DayFastScanActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostTwentyOneBase postTwentyOneBase) {
                Log.e("ShowSucceed", "postAnswerBase：" + JSON.toJSONString(postTwentyOneBase));
                // The screen closes only on code 1; the server's msg is toasted in every case.
                if (postTwentyOneBase.getCode() == 1) {
                    finish();
                }
                Toast.makeText(DayFastScanActivity.this, postTwentyOneBase.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 显示失败的弹窗
     * */
    private void ShowDefeated() {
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
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        TextView get_moeny = view.findViewById(R.id.tv_get_moeny);
                        TextView get_text = view.findViewById(R.id.tv_text);
                        TextView return_home = view.findViewById(R.id.tv_return_home);
                        TextView tve_tye = view.findViewById(R.id.tv_tye);
                        get_moeny.setText("时间已到 挑战失败");
                        get_text.setText("失败是成功之母，不要气馁再试一次吧");
                        return_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        // A retry keeps schedule and the answers recorded so far.
                        tve_tye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The same question runs again with a new countdown.
                                countDownProgress.setCountdown();
                                initmanager();
                                initviewProgress();
                            }
                        });
                    }
                }).show();
    }
}
