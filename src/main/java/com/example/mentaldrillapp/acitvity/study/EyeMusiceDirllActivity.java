/*
 * Runs a timed color-counting drill over the questions of one course test. onCreate fetches the
 * test, and each tap on ll_send either starts the current question or submits the typed answer;
 * schedule indexes both the fetched QLists and answerlist. addView asks getdata for a shuffled
 * sequence of colored dots, laid out by the question's direction, and hands it to EyeDrillView.
 * When that view calls onError, the answer field and a countdown appear. A correct answer moves to
 * the next question; a correct last answer or any wrong answer posts all results and opens a
 * result dialog, and a countdown that ends while istime is set opens a time-out dialog.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.BaseList;
import com.example.mentaldrillapp.base.CZFYBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.util.KeyBoardUtils;
import com.example.mentaldrillapp.view.CountDownProgress;
import com.example.mentaldrillapp.view.EyeDrillView;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Observer;

/**
 * mAudioPlayer is inherited from BaseActivity and plays both the looping background track and the
 * result sounds.
 */
public class EyeMusiceDirllActivity extends BaseActivity {

    @BindView(R.id.count_prgoress)
    CountDownProgress countDownProgress;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.tv_issue)
    TextView tvIssue;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.ll_top_go)
    LinearLayout llTopGo;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    /**
     * Only allocated in onCreate; addView fills it from the window before getdata turns it into
     * dot coordinates.
     */
    DisplayMetrics displayMetrics;
    /**
     * Replaced on each addView call, after llView drops the previous one.
     */
    EyeDrillView gestureView;//手势View
    private View view;
    private String id;
    private String type;
    /**
     * time is the current question's show_second and is handed to EyeDrillView; time_mark is its
     * second value, the answer countdown length in seconds.
     */
    private int time, time_mark;
    /**
     * Gates the countdown-finish handler: true while an answer is awaited, cleared after a correct
     * non-final answer.
     */
    private boolean istime = true;
    /**
     * Index of the current question, shared by QLists and answerlist; reset to 0 on every restart.
     */
    private int schedule = 0;
    /**
     * The fetched test, null until a response with code 1 arrives.
     */
    private CZFYBase getdczfyBase = null;
    /**
     * Fixed palette of seven colors; a question's color field is a 1-based position in it, so "1"
     * picks the first entry and "7" the last.
     */
    List<String> listcolor = new ArrayList<>();
    /**
     * Rebuilt by getdata: every palette color except the target.
     */
    List<String> list = new ArrayList<>();
    /**
     * Rebuilt by getdata: the shuffled color sequence whose first size entries become dots.
     */
    List<String> list2 = new ArrayList<>();
    /**
     * Total dots for the current question: show_count times four, eight or ten, depending on
     * direction.
     */
    private int size;
    private int frequency;
    /**
     * One entry per question with q_id, title and is_true ("0" or "1"), posted as JSON by
     * ShowSucceed.
     */
    private List<AnswerBase> answerlist = new ArrayList<>();

    /**
     * The extras go back out in onCreate; type is sent to both server calls and id becomes
     * course_id in the posted results.
     */
    public static void actionStart(Context context, String type, String id) {
        Intent intent = new Intent(context, EyeMusiceDirllActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_musice_dirll);
        ButterKnife.bind(this);

        mAudioPlayer.playLoop("背景长音乐.mp3");
        // The metrics object is empty here; getMetrics in addView fills it before getdata reads
        // it.
        displayMetrics = new DisplayMetrics();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Order matters: getdata maps color N to the entry at index N - 1.
        listcolor.add("#FF9600");
        listcolor.add("#F44C9F");
        listcolor.add("#000000");
        listcolor.add("#FF0000");
        listcolor.add("#0084F4");
        listcolor.add("#00DB1A");
        listcolor.add("#7200FF");

        Log.e("Collections", "listcolor:" + JSON.toJSONString(listcolor));
        // Results arrive on the Observer; nothing else reads the test until onNext stores it.
        NetWorks.Courseaftertest(type, id, new Observer<CZFYBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(EyeMusiceDirllActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CZFYBase czfyBase) {
                // answerlist is built in QLists order with every answer at "0", so schedule
                // indexes both lists alike. Other codes and errors (told in a toast) leave
                // getdczfyBase null, and ll_send stays inert.
                if (czfyBase.getCode() == 1) {
                    for (int i = 0; i < czfyBase.getData().getQLists().size(); i++) {
                        AnswerBase answerBase = new AnswerBase();
                        answerBase.setQ_id("" + czfyBase.getData().getQLists().get(i).getQ_id());
                        answerBase.setIs_true("0");
                        answerBase.setTitle("" + czfyBase.getData().getQLists().get(i).getTitle());
                        answerlist.add(answerBase);
                    }
                    getdczfyBase = czfyBase;
                    // The first question's title is shown at once, with schedule still 0, while
                    // the drill itself waits for the start tap.
                    tvIssue.setText(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
                    tvTitle2.setText("当前第" + (schedule + 1) + "题 " + "共" + getdczfyBase.getData().getQLists().size() + "题");
                    Log.e("getdczfyBase:", JSON.toJSONString(getdczfyBase));
                }
            }
        });
    }

    @OnClick({R.id.iv_return, R.id.ll_send})
    public void MyOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_send:
                //发送
                if (getdczfyBase != null) {
                    // tvGo's label is the phase flag: "开始挑战" starts drawing the current question,
                    // and any other label treats the tap as a submission.
                    if (tvGo.getText().toString().equals("开始挑战")) {
                        // Re-arms the time-out handler for this question's countdown.
                        istime = true;
                        //第一次进来开始动画
                        llTopGo.setVisibility(View.GONE);
                        llTwo.setVisibility(View.VISIBLE);
                        countDownProgress.setVisibility(View.GONE);
                        // Only draws the sequence; the answer phase begins when EyeDrillView calls
                        // onError, as wired in addView.
                        addView();
                    } else {
                        Log.i("schedule", schedule + "");
                        //不是第一次开始
                        if (!etResult.getText().toString().trim().isEmpty()) {
                            countDownProgress.setCountdown();
                            // Exact string match against count: with a count of 5, "5" passes but
                            // "05" or "5 " fails.
                            if (etResult.getText().toString().equals(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getCount() + "")) {
                                //回答正确
                                if (schedule < getdczfyBase.getData().getQLists().size() - 1) {
                                    Log.i("schedule", "11111");
                                    // Clears istime so that a countdown finish arriving now opens
                                    // no time-out dialog; the next start tap sets it again.
                                    istime = false;
                                    llTopGo.setVisibility(View.VISIBLE);
                                    llTwo.setVisibility(View.GONE);
                                    etResult.setVisibility(View.INVISIBLE);
                                    tvGo.setText("开始挑战");
                                    etResult.setText("");
                                    // The mark is set before schedule moves on, so it lands on the
                                    // question just answered.
                                    answerlist.get(schedule).setIs_true("1");
                                    schedule++;
                                    tvTitle2.setText("当前第" + (schedule + 1) + "题 " + "共" + getdczfyBase.getData().getQLists().size() + "题");
                                    tvIssue.setText(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
                                    // The field is hidden above, so the keyboard is closed by
                                    // hand.
                                    KeyBoardUtils.closeKeybord(etResult, this);
                                } else {
                                    // The final entry is marked before ShowSucceed reads the list,
                                    // so an all-correct run reaches point "100".
                                    answerlist.get(schedule).setIs_true("1");
                                    //完成闯关
                                    ShowSucceed(true);
                                }


                            } else {
                                //回答错误 闯关失败
                                ShowSucceed(false);
                            }
                        } else {
                            Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
        }
    }

    /**
     * Posts all answers. point is all or nothing: "100" only when no entry is "0". The dialog
     * appears only when the server returns code 1; an error is told in a toast, and other codes
     * show nothing.
     */
    private void ShowSucceed(boolean istrue) {
        // Full marks only if every question was answered correctly
        String point = "100";
        for (int i = 0; i < answerlist.size(); i++) {
            if (answerlist.get(i).getIs_true().equals("0")) {
                point = "0";
                break;
            }
        }

        // Sends type, course_id from the id extra, the whole answer list as JSON and the point,
        // for success and failure alike.
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("course_id", id);
        param.put("question_lists", JSON.toJSONString(answerlist));
        param.put("point", point);

        NetWorks.PostCoursebeforetest(param, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(EyeMusiceDirllActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostAnswerBase postAnswerBase) {
                if (postAnswerBase.getCode() == 1) {
                    // The dialog can't be cancelled by back or an outside tap; one of its two
                    // buttons must be used to leave it.
                    new SYDialog.Builder(EyeMusiceDirllActivity.this)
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
                                    // istrue picks the wording, and the button labels set here
                                    // decide what each click handler below does.
                                    if (istrue) {
                                        //恭喜完成闯关
                                        mAudioPlayer.play("挑战成功音效.mp3");
                                        tv_title.setText(" 恭喜您闯关成功啦！");
                                        // The coin reward comes from the post response, not from
                                        // the fetched test.
                                        tv_text.setText("奖励" + postAnswerBase.getData().getCoin() + "金币!");
                                        tv_return_home.setText("返回首页");
                                        tv_tye.setText("完成闯关");
                                    } else {
                                        //闯关失败
                                        mAudioPlayer.play("挑战失败音效.mp3");
                                        tv_title.setText(" 回答错误 闯关失败啦~");
                                        // schedule still points at the question answered wrongly,
                                        // so its count is shown as the right answer.
                                        tv_text.setText("正确答案：" + getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getCount());
                                        tv_return_home.setText("取消闯关");
                                        tv_tye.setText("重新闯关");
                                    }
                                    // Branches on its own label, so these strings must match those
                                    // set above: "返回首页" opens MainActivity without dismissing or
                                    // finishing, and "取消闯关" dismisses and finishes.
                                    tv_return_home.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (tv_return_home.getText().toString().equals("返回首页")) {
                                                MainActivity.actionStart(EyeMusiceDirllActivity.this);
                                            } else {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }
                                    });

                                    // "完成闯关" leaves the screen; "重新闯关" restarts the whole test
                                    // from the first question.
                                    tv_tye.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (tv_tye.getText().toString().equals("完成闯关")) {
                                                dialog.dismiss();
                                                finish();
                                            } else {
                                                dialog.dismiss();
                                                // Rebuilt with every entry at "0", so marks from the
                                                // failed run can't raise the next point.
                                                answerlist.clear();
                                                for (int i = 0; i < getdczfyBase.getData().getQLists().size(); i++) {
                                                    AnswerBase answerBase = new AnswerBase();
                                                    answerBase.setQ_id("" + getdczfyBase.getData().getQLists().get(i).getQ_id());
                                                    answerBase.setIs_true("0");
                                                    answerBase.setTitle("" + getdczfyBase.getData().getQLists().get(i).getTitle());
                                                    answerlist.add(answerBase);
                                                }
                                                // Must be reset before addView, which reads schedule
                                                // for the question's timings and colors.
                                                schedule = 0;
                                                istime = true;
                                                llTopGo.setVisibility(View.GONE);
                                                llTwo.setVisibility(View.VISIBLE);
                                                countDownProgress.setVisibility(View.GONE);
                                                // The retry skips the start screen and draws at
                                                // once, so tvGo keeps its earlier label until
                                                // onError sets it.
                                                addView();
                                                etResult.setText("");
                                                tvIssue.setText(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
                                                tvTitle2.setText("当前第" + (schedule + 1) + "题 " + "共" + getdczfyBase.getData().getQLists().size() + "题");
                                            }
                                        }
                                    });
                                }
                            }).show();
                }
            }
        });


    }

    /**
     * Time-out dialog, opened only by the countdown; unlike ShowSucceed it posts nothing and
     * offers only leave or restart.
     */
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
                    public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                        TextView tvGetMoeny = view.findViewById(R.id.tv_get_moeny);
                        TextView tv_text = view.findViewById(R.id.tv_text);
                        TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                        TextView tv_tye = view.findViewById(R.id.tv_tye);
                        tvGetMoeny.setText("时间已到 挑战失败");
                        tv_text.setText("失败是成功之母，不要气馁再试一次吧");
                        tv_return_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                finish();
                            }
                        });

                        // The restart runs the same steps as the "重新闯关" button in ShowSucceed:
                        // fresh all-"0" answers, schedule 0, istime set, immediate drawing.
                        tv_tye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                answerlist.clear();
                                for (int i = 0; i < getdczfyBase.getData().getQLists().size(); i++) {
                                    AnswerBase answerBase = new AnswerBase();
                                    answerBase.setQ_id("" + getdczfyBase.getData().getQLists().get(i).getQ_id());
                                    answerBase.setIs_true("0");
                                    answerBase.setTitle("" + getdczfyBase.getData().getQLists().get(i).getTitle());
                                    answerlist.add(answerBase);
                                }
                                schedule = 0;
                                istime = true;
                                llTopGo.setVisibility(View.GONE);
                                llTwo.setVisibility(View.VISIBLE);
                                countDownProgress.setVisibility(View.GONE);
                                addView();
                                etResult.setText("");
                                tvIssue.setText(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
                                tvTitle2.setText("当前第" + (schedule + 1) + "题 " + "共" + getdczfyBase.getData().getQLists().size() + "题");
                            }
                        });

                    }
                }).show();
    }

    /**
     * CountDownProgress takes milliseconds, so time_mark seconds are multiplied by 1000; addView
     * must have set time_mark first.
     */
    private void initviewProgress() {
        //初始化甜甜圈
        countDownProgress.setCountdownTime(time_mark * 1000);
        //开始计时
        countDownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                // A finish that arrives after a correct non-final answer finds istime false and is
                // ignored.
                if (istime) {
                    ShowDefeated();
                }
            }
        });
    }

    /**
     * Rebuilds the drill for the current question: reads its timings, replaces the previous
     * EyeDrillView with one fed by getdata, and sizes llView to full width by three quarters of
     * the screen height, the same height the dj and hx layouts divide.
     */
    public void addView() {
        time = getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getShow_second();
        Log.i("second", "" + getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond());
        time_mark = getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
        llView.removeAllViews();
        // Metrics are refreshed before getdata, which builds every coordinate from them.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        gestureView = new EyeDrillView(this);
        gestureView.setBaseLists(getdata(), time);
        llView.addView(gestureView);
        llView.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels * 3 / 4));
        // Only onError has an effect: it shows the answer field and countdown and relabels tvGo
        // "提交答案", so the next tap submits.
        gestureView.setListener(new EyeDrillView.GestureListener() {
            @Override
            public void onFinish(List<Integer> results) {
            }

            @Override
            public void onError() {
                Log.i("onError", "onError");
                countDownProgress.setVisibility(View.VISIBLE);
                llTopGo.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                etResult.setVisibility(View.VISIBLE);
                tvGo.setText("提交答案");
                initviewProgress();
            }

            @Override
            public void onDraw(int ss) {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Builds the dot sequence: count entries of the target color plus size - count fillers,
     * shuffled. For example, color "3", show_count 2, direction "bj" and count 3 give size 8, five
     * fillers drawn from the six other colors, and three entries of the third palette color.
     */
    public List<BaseList> getdata() {
        // Both lists are fields reused across questions, so they are emptied before refilling.
        list.clear();
        list2.clear();

        // Colors other than the target color
        for (int i = 0; i < listcolor.size(); i++) {
            if (Integer.parseInt(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getColor()) - 1 == i) {
            } else {
                list.add(listcolor.get(i));
            }
        }

        // frequency is the number of rounds; the per-round size chosen here matches the loop
        // bounds in the switch below.
        frequency = getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getShow_count();

        if (getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getDirection().equals("bj")) {
            size = frequency * 4;
        } else if (getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getDirection().equals("dj")) {
            size = frequency * 8;
        } else {
            size = frequency * 10;
        }

        // If count exceeds size, siz is negative, no fillers are added, and list2 holds only
        // target entries, of which the switch uses the first size.
        int siz = size - getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getCount();
        Random random = new Random();
        for (int i = 0; i < siz; i++) {
            // Filler colors are drawn from every entry of list, the colors other than the target.
            int ra = random.nextInt(list.size());
            list2.add(list.get(ra));
        }
        for (int j = 0; j < getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getCount(); j++) {
            list2.add(listcolor.get(Integer.parseInt(getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getColor()) - 1));
        }
        Collections.shuffle(list2);

        Log.e("Collections", getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getShow_count() + "");

        List<BaseList> baseList = new ArrayList<>();
        // A direction other than zx, bj, dj or hx still gets ten dots per round in size, but it
        // matches no case, so the returned list is empty.
        switch (getdczfyBase.getData().getQLists().get(schedule).getQuestion_info().getDirection()) {
            case "zx":
                // Pairs share a column: even j sits at top 200 and odd j at top 700, one column
                // step left. With a width of 1100 (step 100), j = 0 and 1 both land at left 100, j
                // = 2 and 3 at 300, and j = 8 and 9 at 900, then the next round repeats.
                for (int j = 0; j < frequency * 10; j++) {
                    BaseList baseList1 = new BaseList();
                    if (j % 2 == 0) {
                        baseList1.setLeft(displayMetrics.widthPixels / 11 * (j % 10) + 100);
                        baseList1.setTop(200);
                        baseList1.setColor(list2.get(j));
                        baseList.add(baseList1);
                    } else {
                        baseList1.setLeft(displayMetrics.widthPixels / 11 * (j % 10 - 1) + 100);
                        baseList1.setTop(700);
                        baseList1.setColor(list2.get(j));
                        baseList.add(baseList1);
                    }
                }
                break;
            case "bj":
                // Cycles four corners per round: top-left, top-right, then the lower pair, whose
                // top is widthPixels - 50, taken from the screen width.
                for (int i = 0; i < frequency * 4; i++) {
                    BaseList baseList2 = new BaseList();
                    if (i % 4 == 0) {
                        baseList2.setLeft(100);
                        baseList2.setTop(200);
                        baseList2.setColor(list2.get(i));
                        baseList.add(baseList2);
                    } else if (i % 4 == 1) {
                        baseList2.setLeft(displayMetrics.widthPixels - 100);
                        baseList2.setTop(200);
                        baseList2.setColor(list2.get(i));
                        baseList.add(baseList2);
                    } else if (i % 4 == 2) {
                        baseList2.setLeft(100);
                        baseList2.setTop(displayMetrics.widthPixels - 50);
                        baseList2.setColor(list2.get(i));
                        baseList.add(baseList2);
                    } else if (i % 4 == 3) {
                        baseList2.setLeft(displayMetrics.widthPixels - 100);
                        baseList2.setTop(displayMetrics.widthPixels - 50);
                        baseList2.setColor(list2.get(i));
                        baseList.add(baseList2);
                    }
                }
                break;
            case "dj":
                // Centre of llView (full width, three quarters of the height), with steps of one
                // seventh of the width and one eighth of the height. With 1080 x 1920 that is
                // centre (540, 720) and steps 154 and 240.
                int left = displayMetrics.widthPixels / 2;
                int top = displayMetrics.heightPixels * 3 / 4 / 2;
                int x = displayMetrics.widthPixels / 7;
                int y = displayMetrics.heightPixels / 8;
                for (int j = 1; j <= frequency; j++) {
                    Log.i("frequency", j + "");
                    for (int i = (j - 1) * 8; i < j * 8; i++) {
                        Log.i("frequency22", i + "");
                        BaseList baseList2 = new BaseList();

                        // The first four dots of each block of eight go along one diagonal (+1,
                        // -1, +2 and -2 steps on both axes); the last four use the other diagonal,
                        // with x and y offsets of opposite sign.
                        if (i < (j - 1) * 8 + 4 && i >= (j - 1) * 8) {
                            if (i % 8 == 0) {
                                baseList2.setLeft(left + x);
                                baseList2.setTop(top + y);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            } else if (i % 8 == 1) {
                                baseList2.setLeft(left - x);
                                baseList2.setTop(top - y);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            } else if (i % 8 == 2) {
                                baseList2.setLeft(left + x * 2);
                                baseList2.setTop(top + y * 2);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            } else {
                                baseList2.setLeft(left - x * 2);
                                baseList2.setTop(top - y * 2);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            }
                        } else {
                            if (i % 8 == 4) {
                                baseList2.setLeft(left + x);
                                baseList2.setTop(top - y);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            } else if (i % 8 == 5) {
                                baseList2.setLeft(left - x);
                                baseList2.setTop(top + y);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            } else if (i % 8 == 6) {
                                baseList2.setLeft(left + x * 2);
                                baseList2.setTop(top - y * 2);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            } else {
                                baseList2.setLeft(left - x * 2);
                                baseList2.setTop(top + y * 2);
                                baseList2.setColor(list2.get(i));
                                baseList.add(baseList2);
                            }
                        }

                    }
                }
                break;
            case "hx":
                // Two columns at 200 and width - 200, with pairs sharing a row. With H =
                // heightPixels * 3 / 4 = 1440, rows start at H / 8 = 180 and step H / 10 = 144, so
                // i = 0 and 1 sit at 180, i = 2 and 3 at 468, and i = 8 and 9 at 1332.
                for (int i = 0; i < frequency * 10; i++) {
                    BaseList baseList2 = new BaseList();
                    if (i % 2 == 0) {
                        baseList2.setLeft(200);
                        // The special case yields the same value as the formula with i % 10 = 0;
                        // likewise i % 10 = 1 on the right column.
                        if (i % 10 == 0) {
                            baseList2.setTop(displayMetrics.heightPixels * 3 / 4 / 8);
                        } else {
                            baseList2.setTop((displayMetrics.heightPixels * 3 / 4 / 10) * (i % 10) + displayMetrics.heightPixels * 3 / 4 / 8);
                        }
                        baseList2.setColor(list2.get(i));
                        baseList.add(baseList2);
                    } else {
                        baseList2.setLeft(displayMetrics.widthPixels - 200);
                        if (i % 10 == 1) {
                            baseList2.setTop(displayMetrics.heightPixels * 3 / 4 / 8);
                        } else {
                            baseList2.setTop((displayMetrics.heightPixels * 3 / 4 / 10) * (i % 10 - 1) + displayMetrics.heightPixels * 3 / 4 / 8);
                        }
                        baseList2.setColor(list2.get(i));
                        baseList.add(baseList2);
                    }
                }

                break;
        }

        return baseList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A closing screen's countdown is stopped, so it can't open a dialog over it.
        if (isFinishing()) {
            countDownProgress.setStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped on every destroy, not only on a finishing pause, so no countdown outlives the
        // screen.
        countDownProgress.setStop();
    }
}
