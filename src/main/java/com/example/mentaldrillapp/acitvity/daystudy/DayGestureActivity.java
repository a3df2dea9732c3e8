/*
 * Runs one timed line-linking exercise. onCreate reads the launch extras, fetches the question
 * over the network and turns the screen width into a scale factor. A successful response scales
 * the question's point coordinates, saves them as JSON in shared preferences and calls addView,
 * which starts the countdown and places a fresh GestureView. The send button posts a full-score
 * answer only after the gesture view has flagged completion. If the countdown ends first, a
 * failure dialog offers leaving or retrying, and a retry rebuilds the view and restarts the timer.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.base.TwentyOntZZLBase;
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

/**
 * 类名 【DayGestureActivity】
 * 说明 【每日一练整指连线】
 */
public class DayGestureActivity extends BaseActivity {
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

    private int getwidth;
    private int getheight;
    /**
     * Multiplier applied to the server's left and top values; it stays 2 unless getScreenSize
     * matches one of its exact widths.
     */
    private int TIMES = 2;
    private double nLenStart;
    private double nLenEnd;
    private String id;
    private String type;
    private boolean ifcomplete = false;//记录是否完成连线
    Map<String, String> params = new HashMap<>();
    private AnswerBase answerBase = new AnswerBase();//答案表

    /**
     * Countdown length in seconds, taken from the first question's info; initviewProgress
     * multiplies it by 1000.
     */
    private int time = 0;

    /**
     * Holds the whole response, and ShowSucceed reads the first question's id and title from it.
     * The send path can only reach that read after this field is set, because completion is
     * flagged only by a view that addView creates after the assignment.
     */
    private TwentyOntZZLBase getldcxBase;
    private String day = "";
    private String grade = "";
    private String subType = "";
    /**
     * The answers ShowSucceed posts, serialized as JSON into the question_lists parameter.
     */
    private List<AnswerBase> answerlist = new ArrayList<>();//答案集合

    /**
     * 说明：启动本Activity方法
     */
    public static void actionStart(Context context, String subType, String type, String day, String grade) {
        // The extra keys must match the names onCreate reads back with getStringExtra.
        Intent intent = new Intent(context, DayGestureActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        ButterKnife.bind(this);
        // Starts looping background audio for the exercise; the success and failure sounds later
        // go through the same player.
        mAudioPlayer.playLoop("背景长音乐.mp3");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        day = getIntent().getStringExtra("day");
        grade = getIntent().getStringExtra("grade");
        subType = getIntent().getStringExtra("subType");
        // The fetch starts before getScreenSize runs, and onNext scales with whatever TIMES holds
        // when it runs, starting from 2.
        getdata();
        getScreenSize();
        ll_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ifcomplete is set only by the gesture view's onError callback in addView and is
                // cleared again on retry.
                if (ifcomplete) {
                    ShowSucceed();
                } else {
                    Toast.makeText(DayGestureActivity.this, "请完成连线", Toast.LENGTH_SHORT).show();
                }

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
     * 联网请求    获取整指连线
     */
    private void getdata() {
        // Only a code of 1 builds the exercise; codes -1001 and -1003 open the login screen, and
        // any other code changes nothing.
        NetWorks.GetTwentyonetestZZL(type, day, grade, new Observer<TwentyOntZZLBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TwentyOneBase", e.toString());
                Toast.makeText(DayGestureActivity.this, "题目加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TwentyOntZZLBase twentyOntZZLBase) {
                if (twentyOntZZLBase.getCode() == 1) {
                    getldcxBase = twentyOntZZLBase;
                    // Only the first entry of the ldcx list is used, here and in ShowSucceed.
                    time = getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0).getQ_info().getSecond();
                    // Points are scaled and the view drawn only for type "ys_question_ldcx"; for
                    // any other type no countdown starts and no view is added.
                    if (getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0).getType().equals("ys_question_ldcx")) {
                        for (int i = 0; i < getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0)
                                .getQ_info().getText().size(); i++) {
                            // Each point is scaled in place. With left 100, top 40 and TIMES 3 (a
                            // 1080-pixel-wide screen), the stored point becomes 300, 120.
                            int cz_left = getldcxBase.getData().getQuestions().getLists()
                                    .getLdcx().getLists().get(0).getQ_info().getText().get(i).getLeft() * TIMES;
                            int cz_top = getldcxBase.getData().getQuestions().getLists()
                                    .getLdcx().getLists().get(0).getQ_info().getText().get(i).getTop() * TIMES;
                            getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0)
                                    .getQ_info().getText().get(i).setLeft(cz_left);
                            getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0)
                                    .getQ_info().getText().get(i).setTop(cz_top);
                        }
                        // answerBase records the question as not yet correct; the submit path
                        // builds its own entry instead.
                        answerBase.setIs_true("0");
                        answerBase.setTitle(getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0).getTitle());
                        answerBase.setQ_id(getldcxBase.getData().getQuestions()
                                .getLists().getLdcx().getLists().get(0).getQ_id() + "");
                        // Saved after scaling, so the stored JSON holds the screen-adjusted
                        // coordinates.
                        SharedPrefUtil.putString(SharedPrefUtil.LDCX, JSON.toJSONString(getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0).getQ_info().getText()));
                        addView();
                    }
                } else if (twentyOntZZLBase.getCode() == -1001
                        || twentyOntZZLBase.getCode() == -1003) {
                    LoginActivity.actionStart(DayGestureActivity.this);
                }
            }
        });
    }

    /**
     * 绘制整指连线图层
     */
    public void addView() {
        // Each call restarts the countdown before the view is replaced, so a retry gets the full
        // time allowance again.
        initviewProgress();
        // Clearing old views first keeps exactly one GestureView in the container across retries.
        ll_ges_view.removeAllViews();
        GestureView drawView = new GestureView(this);
        ll_ges_view.addView(drawView);
        drawView.setListener(new GestureView.GestureListener() {
            @Override
            public void onDraw(int idx) {
            }

            @Override
            public void onFinish(List<Integer> selected) {
            }

            // This is the only callback that flags completion; onDraw, onFinish and onStart leave
            // all state unchanged.
            @Override
            public void onError() {
                ifcomplete = true;
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * 说明：成功方法
     */
    private void ShowSucceed() {
        // The one question's entry is built anew on each submit, so a repeated submit sends it
        // once.
        answerlist.clear();
        AnswerBase ans = new AnswerBase();
        // The entry is always marked correct ("1"), and the score below is fixed at "100".
        ans.setIs_true("1");
        ans.setQ_id(getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0).getQ_id() + "");
        ans.setTitle(getldcxBase.getData().getQuestions().getLists().getLdcx().getLists().get(0).getTitle());
        answerlist.add(ans);

        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("question_type", subType);
        params.put("grade", grade);
        params.put("day", day);
        params.put("question_lists", JSON.toJSONString(answerlist));
        params.put("point", "100");
        Log.e("ShowSucceed", JSON.toJSONString(params));
        mAudioPlayer.play("挑战成功音效.mp3");
        // On a code of 1 the screen closes; the server's message is toasted whatever the code.
        NetWorks.Posttwentyonetest(params, new Observer<PostTwentyOneBase>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ShowSucceed", "onError:" + JSON.toJSONString(e));
                Toast.makeText(DayGestureActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostTwentyOneBase postTwentyOneBase) {
                Log.e("ShowSucceed", "postAnswerBase：" + JSON.toJSONString(postTwentyOneBase));
                if (postTwentyOneBase.getCode() == 1) {
                    finish();
                }
                Toast.makeText(DayGestureActivity.this,
                        postTwentyOneBase.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取分辨率
     */
    private void getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getwidth = metrics.widthPixels;
        getheight = metrics.heightPixels;
        // Only exact widths match. 480 gives 1, 720 gives 2, 1080 gives 3 and 1440 gives 4, while
        // any other width, such as 1200, keeps the current value.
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
            default:
                break;
        }
    }

    /**
     * 倒计时
     */
    private void initviewProgress() {
        // Converts seconds to milliseconds, so a 60-second question gives 60000.
        countPrgoress.setCountdownTime(time * 1000);
        countPrgoress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                // When time runs out the failure dialog opens, whether or not the linking was
                // completed.
                ShowDefeated();
            }
        });
    }

    /***
     * 显示失败的弹窗
     * */
    private void ShowDefeated() {
        mAudioPlayer.play("挑战失败音效.mp3");
        // The dialog can't be closed with back or an outside tap, so one of its two buttons must
        // be used.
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
                        final TextView get_moeny = view.findViewById(R.id.tv_get_moeny);
                        TextView get_text = view.findViewById(R.id.tv_text);
                        TextView return_home = view.findViewById(R.id.tv_return_home);
                        TextView tve_tye = view.findViewById(R.id.tv_tye);
                        get_moeny.setText("时间已到 挑战失败");
                        get_text.setText("失败是成功之母，不要气馁再试一次吧");
                        return_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Leaving dismisses the dialog first and then closes the activity.
                                finish();
                            }
                        });
                        tve_tye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The progress is reset before addView starts a new countdown and
                                // a fresh drawing that must be linked again.
                                countPrgoress.setCountdown();
                                ifcomplete = false;
                                // Rebuilds from the already-scaled data; onNext isn't rerun, so
                                // the coordinates aren't scaled a second time.
                                addView();
                            }
                        });
                    }
                }).show();
    }
}
