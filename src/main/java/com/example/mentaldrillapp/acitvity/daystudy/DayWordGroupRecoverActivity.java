/*
 * Runs a timed drill in which the user rebuilds each question's phrase order by tapping shuffled
 * phrases. getdata loads the question set, and each question's comma-separated phrases are
 * shuffled into a pool grid. Taps move phrases between the pool grid and an answer grid.
 * Submitting compares the answer order with the original order and then advances, scores, or shows
 * the failure dialog; a countdown that runs out shows a separate defeat dialog. GetczfyBase,
 * schedule, answerlist and the two phrase lists are shared state that getdata, Getnettext and the
 * retry handler in ShowSYDialog all rebuild in the same order.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.adapter.WordGroupTopAdapter;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.base.TwentyOneBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.util.listen.OnItemPositionClickListen;
import com.example.mentaldrillapp.view.CountDownProgress;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * describe :词组复原
 */
public class DayWordGroupRecoverActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_q_title)
    TextView tv_q_title;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    /**
     * Per-question countdown; initviewProgress starts it, and ShowDefeated runs when it finishes.
     */
    @BindView(R.id.count_prgoress)
    CountDownProgress countPrgoress;
    /**
     * Answer grid, showing the phrases in the order the user tapped them.
     */
    @BindView(R.id.rv_word_answer)
    RecyclerView rvWordAnswer;
    /**
     * Pool grid, showing the shuffled phrases not yet placed.
     */
    @BindView(R.id.rv_wrod_topic)
    RecyclerView rvWrodTopic;
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    private WordGroupTopAdapter wordGroupTopAdapter0;
    private WordGroupTopAdapter wordGroupTopAdapter1;
    /**
     * listtype0 backs the answer grid and listtype1 the pool; the span lookups index these lists
     * by adapter position, so they must stay in step with what the adapters show.
     */
    private List<String> listtype0 = new ArrayList();
    private List<String> listtype1 = new ArrayList();
    /**
     * Seconds allowed for the current question; initviewProgress turns it into milliseconds.
     */
    private int time = 0;
    /**
     * Stays null until a load returns code 1, and the submit handler bails out while it is null.
     */
    private TwentyOneBase GetczfyBase = null;
    /**
     * Zero-based index of the current question in the loaded list, also used to index answerlist.
     */
    private int schedule = 0;
    private String type = "";
    /**
     * One result per question, in question order, each marked "0" or "1"; ShowSucceed scores from
     * it and sends it as JSON.
     */
    private List<AnswerBase> answerlist = new ArrayList<>();
    /**
     * Holds the move to the next question after a right answer; advancing is true while it waits.
     */
    private Handler handler = new Handler();
    private boolean advancing = false;

    /**
     * day, grade and subType come from the launching Intent and are sent both with the load
     * request and the score submission.
     */
    private String day = "";
    private String grade = "";
    private String subType = "";

    /**
     * 页面跳转
     *
     * @param context 上下文
     */
    public static void actionStart(Context context, String subType,String type, String day, String grade) {
        // The extra keys must match the ones read in onCreate, or those fields come back null.
        Intent intent = new Intent(context, DayWordGroupRecoverActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_group_recover);

        ButterKnife.bind(this);
        // Read after ButterKnife.bind so the views are ready by the time getdata's callback fills
        // them.
        type = getIntent().getStringExtra("type");
        day = getIntent().getStringExtra("day");
        grade = getIntent().getStringExtra("grade");
        subType = getIntent().getStringExtra("subType");
        Log.e("onCreate", "type=" + type);
        Log.e("onCreate", "day=" + day);
        Log.e("onCreate", "grade=" + grade);
        getdata();
    }

    private void getdata() {
        // The callback fills the views directly, so the views are used from the callback thread
        // the network helper delivers on.
        NetWorks.GetTwentyonetest(type, day, grade, new Observer<TwentyOneBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TwentyOneBase", e.toString());
                // On failure GetczfyBase stays null, so submit does nothing and no countdown is
                // started.
                Toast.makeText(DayWordGroupRecoverActivity.this, "题目加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TwentyOneBase twentyOneBase) {
                Log.e("TwentyOneBase", JSON.toJSONString(twentyOneBase));
                // Any other code leaves the screen empty and GetczfyBase null.
                if (twentyOneBase.getCode() == 1) {

                    // Pre-fills one unanswered entry per question so a failed set can still be
                    // scored as "0".
                    for (int i = 0; i < twentyOneBase.getData().getQuestions().getLists().getCzfx().getLists().size(); i++) {
                        AnswerBase answerBase = new AnswerBase();
                        answerBase.setQ_id(twentyOneBase.getData().getQuestions().getLists().getCzfx().getLists().get(i).getQ_id() + "");
                        answerBase.setIs_true("0");
                        answerBase.setTitle(twentyOneBase.getData().getQuestions().getLists().getCzfx().getLists().get(i).getTitle() + "");
                        answerlist.add(answerBase);
                    }


                    // Set only after answerlist is built, so the submit guard never sees a set
                    // without its result list.
                    GetczfyBase = twentyOneBase;
                    tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共" + twentyOneBase.getData().getQuestions().getLists().getCzfx().getLists().size() + "题，当前第" + (schedule + 1) + "题");
                    tv_q_title.setText(twentyOneBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getQ_title());
                    // Arrays.asList wraps the split array, so shuffle reorders it in place while
                    // the stored phrase string keeps the correct order.
                    List<String> arrlist = Arrays.asList(twentyOneBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getPhrases().split(","));
                    Collections.shuffle(arrlist);
                    // Copied into listtype1 because the asList list is fixed-size and the tap
                    // handlers must remove from it.
                    for (int i = 0; i < arrlist.size(); i++) {
                        listtype1.add(arrlist.get(i));
                    }
                    time = GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getSecond();
                    // Starts the countdown only after time is set for the current question.
                    initviewProgress();


                    // Three columns; the span lookup below makes long phrases take a wider cell.
                    GridLayoutManager mag0 = new GridLayoutManager(DayWordGroupRecoverActivity.this, 3);
                    mag0.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Longer phrases take more columns, e.g. up to 3 characters take one
                            // column, 4 or 5 take two, 6 or more take all three.
                            int length = listtype0.get(position).length();
                            if (3 < length && length < 6) {
                                return 2;
                            } else if (5 < length) {
                                return 3;
                            }
                            return 1;
                        }
                    });
                    wordGroupTopAdapter0 = new WordGroupTopAdapter(DayWordGroupRecoverActivity.this, listtype0, 0);
                    rvWordAnswer.setLayoutManager(mag0);
                    rvWordAnswer.setAdapter(wordGroupTopAdapter0);
                    // Tapping a placed phrase returns it to the end of the pool and removes it
                    // from the answer grid; both grids are refreshed because both lists changed.
                    wordGroupTopAdapter0.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int position, String value) {
                            listtype1.add(value);
                            wordGroupTopAdapter0.getList().remove(position);
                            wordGroupTopAdapter0.notifyDataSetChanged();
                            wordGroupTopAdapter1.notifyDataSetChanged();
                        }
                    });


                    // Same span rule as the answer grid, applied to the pool list.
                    GridLayoutManager mag = new GridLayoutManager(DayWordGroupRecoverActivity.this, 3);
                    mag.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int length = listtype1.get(position).length();
                            if (3 < length && length < 6) {
                                return 2;
                            } else if (5 < length) {
                                return 3;
                            }
                            return 1;
                        }
                    });
                    wordGroupTopAdapter1 = new WordGroupTopAdapter(DayWordGroupRecoverActivity.this, listtype1, 1);
                    rvWrodTopic.setLayoutManager(mag);
                    rvWrodTopic.setAdapter(wordGroupTopAdapter1);
                    // Tapping a pool phrase appends it to the end of the answer list, so the tap
                    // order becomes the answer order checked on submit.
                    wordGroupTopAdapter1.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int position, String value) {
                            listtype0.add(value);
                            wordGroupTopAdapter1.getList().remove(position);
                            wordGroupTopAdapter0.notifyDataSetChanged();
                            wordGroupTopAdapter1.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.iv_return, R.id.ll_send})
    public void MyOnClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_return:
                finish();
                break;
            //提交
            case R.id.ll_send:
                // Nothing is judged before the questions have loaded, nor again while a right
                // answer waits to move on.
                if (GetczfyBase == null || advancing) {
                    break;
                }
                // Re-split from the stored string to get the correct order, since only the copies
                // in the lists were shuffled.
                String[] split = GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getPhrases().split(",");
                Log.e("wordGroupTopAdapter0", "getList:" + wordGroupTopAdapter0.getList().size());
                Log.e("wordGroupTopAdapter0", "split:" + split.length);

                // Every phrase must be placed before judging; e.g. with 4 phrases and 3 placed,
                // only a toast is shown.
                if (wordGroupTopAdapter0.getList().size() == split.length) {


                    boolean correct = true;
                    // Compares position by position: for phrases "a,b,c", answers [a,b,c] pass,
                    // while [b,a,c] fails at index 0 and later matches don't undo that.
                    for (int is = 0; is < wordGroupTopAdapter0.getList().size(); is++) {
                        if (!wordGroupTopAdapter0.getList().get(is).equals(split[is])) {
                            correct = false;
                        }
                    }
                    // Records this question's result before any branch, so ShowSucceed scores the
                    // latest answer.
                    answerlist.get(schedule).setIs_true(correct ? "1" : "0");
                    // A single wrong answer ends the set: ShowSucceed then finds a "0" and shows
                    // the failure dialog with the correct order.
                    if (!correct) {
                        countPrgoress.setCountdown();
                        ShowSucceed(false);
                    } else {
                        // On the last question a right answer scores at once instead of waiting
                        // two seconds.
                        if (schedule == (GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size() - 1)) {
                            countPrgoress.setCountdown();
                            ShowSucceed(true);

                        } else {
                            Toast.makeText(this, "回答正确，两秒后进入下一题！", Toast.LENGTH_SHORT).show();
                            // The countdown stops now, so it can't run out during these 2000 ms.
                            countPrgoress.setCountdown();
                            advancing = true;
                            // advancing blocks resubmission during the delay; the runnable clears
                            // it before loading the next question.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    advancing = false;
                                    countPrgoress.setCountdown();
                                    // false means move forward, not restart.
                                    Getnettext(false);
                                }
                            }, 2000);

                        }
                    }

                } else {
                    // Shown when the answer list is shorter or longer than the phrase count.
                    Toast.makeText(this, "请完成题目要求后再点击提交", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * When istrue is true the set restarts from the first question with all results reset; when
     * false it moves to the next question, or scores the set after the last one.
     */
    private void Getnettext(boolean istrue) {
        // islastone is true when schedule is the final index, e.g. schedule 2 of 3 questions.
        boolean islastone = false;
        Log.e("Getnettext", "schedule" + schedule);
        Log.e("Getnettext", "size" + GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size());
        if (schedule == (GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size() - 1)) {
            islastone = true;
        }

        // Moving forward past the last question scores the set instead of loading more.
        if (islastone && !istrue) {
            ShowSucceed(true);
            return;
        }
        // Restart path, used after the countdown runs out: results, index, lists and timer are all
        // rebuilt from the stored set without a new network load.
        if (istrue) {
            countPrgoress.setCountdown();
            answerlist.clear();
            for (int i = 0; i < GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size(); i++) {
                AnswerBase answerBase = new AnswerBase();
                answerBase.setQ_id(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(i).getQ_id() + "");
                answerBase.setIs_true("0");
                answerBase.setTitle(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(i).getTitle() + "");
                answerlist.add(answerBase);
            }

            // Reset before reading time and titles, which all index by schedule.
            schedule=0;
            listtype1.clear();
            // Both adapter lists are cleared so no phrases from the earlier question remain in
            // either grid.
            wordGroupTopAdapter0.getList().clear();
            wordGroupTopAdapter1.getList().clear();
            time=GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getSecond();
            tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共" + GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size() + "题，当前第" + (schedule + 1) + "题");
            tv_q_title.setText(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getQ_title());
            List<String> arrlist = Arrays.asList(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getPhrases().split(","));
            Collections.shuffle(arrlist);
            for (int i = 0; i < arrlist.size(); i++) {
                listtype1.add(arrlist.get(i));
            }
            time = GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getSecond();
            initviewProgress();
            wordGroupTopAdapter0.notifyDataSetChanged();
            wordGroupTopAdapter1.notifyDataSetChanged();
        } else {

            // Advances the index, then rebuilds the lists, titles and countdown for the new
            // question in the same order getdata uses.
            if (schedule < GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size()) {

                schedule++;
                listtype1.clear();
                wordGroupTopAdapter0.getList().clear();
                wordGroupTopAdapter1.getList().clear();
                time=GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getSecond();

                tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共" + GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size() + "题，当前第" + (schedule + 1) + "题");
                tv_q_title.setText(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getQ_title());
                List<String> arrlist = Arrays.asList(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getPhrases().split(","));
                Collections.shuffle(arrlist);
                for (int i = 0; i < arrlist.size(); i++) {
                    listtype1.add(arrlist.get(i));
                }
                time = GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getSecond();
                initviewProgress();
                wordGroupTopAdapter0.notifyDataSetChanged();
                wordGroupTopAdapter1.notifyDataSetChanged();

            } else {
                ShowSucceed(true);
            }
        }
    }

    private void initviewProgress() {
        // time is in seconds; e.g. 30 becomes 30000 ms.
        countPrgoress.setCountdownTime(time * 1000);
        countPrgoress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                // Running out of time shows the defeat dialog, whose retry calls Getnettext(true).
                ShowDefeated();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen holds the countdown so it can't expire in the background; onResume
        // runs it on.
        countPrgoress.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        countPrgoress.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A move to the next question still waiting would otherwise run on the closed screen.
        handler.removeCallbacksAndMessages(null);
    }


    private void ShowSucceed(boolean istrue) {
        // Scoring is all or nothing: "100" only when every entry is "1".
        String point = "0";
        // The loop stops at the first "0"; e.g. results "1","0","1" give "0" at index 1, while an
        // empty list keeps "0".
        if (answerlist.size() > 0) {
            for (int i = 0; i < answerlist.size(); i++) {
                if (answerlist.get(i).getIs_true().equals("0")) {
                    point = "0";
                    break;
                } else {
                    point = "100";
                }
            }
        } else {
            point = "0";
        }
        // The form sent with the results; question_lists carries every entry of answerlist as
        // JSON.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("question_type", subType);
        map.put("grade", grade);
        map.put("day", day);
        map.put("question_lists", JSON.toJSONString(answerlist));
        map.put("point", point);

        // A failed set is never submitted; only the failure dialog is shown.
        if (point.equals("0")) {
            ShowSYDialog(false);
        } else {
            mAudioPlayer.play("挑战成功音效.mp3");
            // Only a full score is posted, and the success dialog waits on the server reply.
            NetWorks.Posttwentyonetest(map, new Observer<PostTwentyOneBase>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("ShowSucceed", "onError:" + JSON.toJSONString(e));
                    Toast.makeText(DayWordGroupRecoverActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(PostTwentyOneBase postAnswerBase) {
                    Log.e("ShowSucceed", "postAnswerBase：" + JSON.toJSONString(postAnswerBase));
                    // Code 1 opens the success dialog; the server message is shown as a toast
                    // either way.
                    if (postAnswerBase.getCode() == 1) {
                        ShowSYDialog(true);
                    }
                    Toast.makeText(DayWordGroupRecoverActivity.this, postAnswerBase.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 闯关失败
     */
    private void ShowDefeated() {
        mAudioPlayer.play("挑战失败音效.mp3");
        // Cannot be dismissed by tapping outside or by Back, so the user must pick one of its two
        // actions.
        new SYDialog.Builder(this)//1、传入上下文
                .setCancelableOutSide(false)//4、点击外部不可取消
                .setCancelable(false) // 5、按返回建不可取消
                .setGravity(Gravity.CENTER) //6、设置对话框显示的位置
                .setWindowBackgroundP(0.5F)//7、设置窗口的背景透明度，取值0~1，1为完全不透明
                .setDialogView(R.layout.dialog_defeated_layout)//② 自定义的对话框布局
                .setAnimStyle(R.style.PracticeModeAnimation)//9、设置显示隐藏动画
                .setBuildChildListener(new IDialog.OnBuildListener() {//⑧ 执行建造子view
                    @Override
                    public void onBuildChildView(IDialog iDialog, View view, int layoutRes) {
                        TextView tvGetMoeny = view.findViewById(R.id.tv_get_moeny);
                        TextView tvtext = view.findViewById(R.id.tv_text);
                        TextView tvreturnhome = view.findViewById(R.id.tv_return_home);
                        TextView tvTye = view.findViewById(R.id.tv_tye);
                        tvGetMoeny.setText("时间已到 挑战失败");
                        tvtext.setText("失败是成功之母，不要气馁再试一次吧");
                        tvreturnhome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing the dialog before finish keeps it from outliving the
                                // screen.
                                iDialog.dismiss();
                                finish();
                            }
                        });
                        tvTye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iDialog.dismiss();
                                // Restarts the whole set from the first question with fresh
                                // results.
                                Getnettext(true);
                            }
                        });
                    }
                }).show();
    }

    private void ShowSYDialog(boolean istrue) {
        // Bottom sheet at full screen width, used for both the success and wrong-answer outcomes.
        new SYDialog.Builder(this)//1、传入上下文
                .setCancelableOutSide(false)//4、点击外部不可取消
                .setCancelable(false) // 5、按返回建不可取消
                .setGravity(Gravity.BOTTOM) //6、设置对话框显示的位置
                .setScreenWidthP(1.0f)//2、对话框宽度占屏幕宽度的比例，取值在0~1
                .setDialogView(R.layout.dialog_test_layout)//② 自定义的对话框布局
                .setAnimStyle(R.style.PracticeModeAnimation)//9、设置显示隐藏动画
                .setBuildChildListener(new IDialog.OnBuildListener() {//⑧ 执行建造子view
                    @Override
                    public void onBuildChildView(IDialog iDialog, View view, int layoutRes) {
                        TextView tvText = view.findViewById(R.id.tv_text);
                        TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                        TextView tvTye = view.findViewById(R.id.tv_tye);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        // The labels set here also pick what each button does below, since the
                        // click handlers compare them.
                        if (istrue) {
                            mAudioPlayer.play("挑战成功音效.mp3");
                            tv_title.setText(" 恭喜您训练成功啦！");
                            tvText.setText("奖励0金币!");
                            tvReturnHome.setText("返回首页");

                            tvTye.setText("完成训练");
                        } else {
                            mAudioPlayer.play("挑战失败音效.mp3");
                            tv_title.setText(" 回答错误 训练失败啦~");
                            // Shows the stored phrase string for the current question, which holds
                            // the correct order.
                            tvText.setText("正确答案：" + GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getPhrases());
                            tvReturnHome.setText("取消训练");
                            tvTye.setText("重新训练");
                        }
                        tvReturnHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Matches the label set in the success branch; the other label
                                // closes the screen.
                                if (tvReturnHome.getText().toString().equals("返回首页")) {
                                    MainActivity.actionStart(DayWordGroupRecoverActivity.this);
                                } else {
                                    iDialog.dismiss();
                                    finish();
                                }
                            }
                        });
                        tvTye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Matches the success label; otherwise this is a retry.
                                if (tvTye.getText().toString().equals("完成训练")) {
                                    iDialog.dismiss();
                                    finish();
                                } else {
                                    iDialog.dismiss();
                                    // Retry rebuilds the same state as Getnettext(true): results
                                    // reset to "0", schedule 0, both lists cleared, first question
                                    // reshuffled and a new countdown.
                                    countPrgoress.setCountdown();
                                    answerlist.clear();
                                    for (int i = 0; i < GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size(); i++) {
                                        AnswerBase answerBase = new AnswerBase();
                                        answerBase.setQ_id(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(i).getQ_id() + "");
                                        answerBase.setIs_true("0");
                                        answerBase.setTitle(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(i).getTitle() + "");
                                        answerlist.add(answerBase);
                                    }
                                    schedule = 0;
                                    listtype1.clear();
                                    wordGroupTopAdapter0.getList().clear();
                                    wordGroupTopAdapter1.getList().clear();
                                    time = GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getSecond();
                                    tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共" + GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().size() + "题，当前第" + (schedule + 1) + "题");
                                    tv_q_title.setText(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getQ_title());
                                    List<String> arrlist = Arrays.asList(GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getPhrases().split(","));
                                    Collections.shuffle(arrlist);
                                    for (int i = 0; i < arrlist.size(); i++) {
                                        listtype1.add(arrlist.get(i));
                                    }
                                    time = GetczfyBase.getData().getQuestions().getLists().getCzfx().getLists().get(schedule).getQ_info().getSecond();
                                    initviewProgress();
                                    wordGroupTopAdapter0.notifyDataSetChanged();
                                    wordGroupTopAdapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }).show();
    }
}
