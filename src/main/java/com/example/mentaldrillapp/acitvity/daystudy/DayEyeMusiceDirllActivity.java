/*
 * Runs a timed counting drill. Questions are fetched for the given type, day and grade, and for
 * each one a shuffled sequence of colored items is built and given to an EyeDrillView; the user
 * then types how many items had the question's color. Control passes from the 开始挑战 button to
 * addView and getdata, then from the view's onError callback to an answer phase with a countdown,
 * then from the 提交答案 button to either the next question or ShowSucceed. The fields schedule,
 * getdczfyBase and answerlist are shared by every step: schedule indexes both the fetched question
 * list and answerlist, and getdczfyBase must be loaded before the button does anything. A wrong
 * answer or an expired countdown ends the run with a dialog whose retry option rebuilds answerlist
 * and restarts at the first question.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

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
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.BaseList;
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.base.TwentyOneGXYDBase;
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

public class DayEyeMusiceDirllActivity extends BaseActivity {
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.ll_top_go)
    LinearLayout llTopGo;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    @BindView(R.id.ll_two)
    LinearLayout llTwo;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    private View view;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_issue)
    TextView tvIssue;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.count_prgoress)
    CountDownProgress countDownProgress;
    /**
     * Total number of colored items for the current question, set in getdata: show_count times 4
     * for "bj", times 8 for "dj", and times 10 for any other direction.
     */
    private int size;
    EyeDrillView gestureView;
    DisplayMetrics displayMetrics;
    /**
     * time is the question's show_second, passed to EyeDrillView with the items; time_mark is its
     * second field, the answer countdown in seconds, converted to milliseconds in
     * initviewProgress.
     */
    private int time, time_mark;
    /**
     * type, day and grade select the question set, and together with subType (sent as
     * question_type) they are echoed back in the result post.
     */
    private String type;
    private String day = "";
    private String grade = "";
    private String subType = "";
    private String id;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownProgress.setStop();
    }

    /**
     * Puts the four extras under the same keys that onCreate reads back.
     */
    public static void actionStart(Context context, String subType, String type, String day, String grade) {
        Intent intent = new Intent(context, DayEyeMusiceDirllActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_musice_dirll);
        ButterKnife.bind(this);
        mAudioPlayer.playLoop("背景长音乐.mp3");
        // Left empty here; addView fills it through getMetrics before getdata reads widthPixels
        // and heightPixels.
        displayMetrics = new DisplayMetrics();
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        day = getIntent().getStringExtra("day");
        grade = getIntent().getStringExtra("grade");
        subType =getIntent().getStringExtra("subType");
        // The order matters: a question's color field is a 1-based position in this list, so color
        // "1" selects #FF9600 and color "7" selects #7200FF.
        listcolor.add("#FF9600");
        listcolor.add("#F44C9F");
        listcolor.add("#000000");
        listcolor.add("#FF0000");
        listcolor.add("#0084F4");
        listcolor.add("#00DB1A");
        listcolor.add("#7200FF");
        Log.e("Collections", "listcolor:" + JSON.toJSONString(listcolor));
        // The load is asynchronous, and until onNext stores getdczfyBase, clicks on tv_go are
        // ignored.
        NetWorks.GetTwentyOneGXYDBase(type, day, grade, new Observer<TwentyOneGXYDBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TwentyOneBase", e.toString());
                Toast.makeText(DayEyeMusiceDirllActivity.this, "题目加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TwentyOneGXYDBase base) {
                // Only code 1 is accepted; with any other code getdczfyBase stays null and no
                // message is shown.
                if (base.getCode() == 1) {
                    // One answer record per question, each starting at "0"; ShowSucceed derives
                    // the score from these flags.
                    for (int i = 0; i < base.getData().getQuestions().getLists().getYjxl().getLists().size(); i++) {
                        AnswerBase answerBase = new AnswerBase();
                        answerBase.setQ_id(base.getData().getQuestions().getLists().getYjxl().getLists().get(i).getQ_id() + "");
                        answerBase.setIs_true("0");
                        answerBase.setTitle(base.getData().getQuestions().getLists().getYjxl().getLists().get(i).getTitle() + "");
                        answerlist.add(answerBase);
                    }
                    getdczfyBase = base;
                    // schedule is still 0 here, so the first question's title and 当前第1题 are shown.
                    tvIssue.setText(base.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getQ_title());
                    Log.e("getdczfyBase:", JSON.toJSONString(getdczfyBase));
                    tvTitle2.setText("当前第" + (schedule + 1) + "题 共" + getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().size() + "题");
                }

            }
        });

    }

    private boolean istime = true;

    /**
     * tv_go has two roles, chosen by its own label: 开始挑战 starts the display phase for the current
     * question, and 提交答案, which the view's onError sets, makes the click check the typed answer.
     */
    @OnClick({R.id.iv_return, R.id.tv_go})
    public void MyOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_go:
                // Clicks before the question set has loaded fall through without effect.
                if (getdczfyBase != null)
                    if (tvGo.getText().toString().equals("开始挑战")) {
                        // The button area is hidden and the drawing area shown; the countdown
                        // stays hidden until EyeDrillView reports onError.
                        istime = true;
                        llTopGo.setVisibility(View.GONE);
                        llTwo.setVisibility(View.VISIBLE);
                        countDownProgress.setVisibility(View.GONE);
                        addView();
                    } else {
                        // Blank or all-space input only shows the 请输入答案 toast and leaves the state
                        // unchanged.
                        if (!etResult.getText().toString().trim().isEmpty()) {
                            countDownProgress.setCountdown();
                            // Both the empty check and this comparison ignore surrounding spaces.
                            if (etResult.getText().toString().trim().equals(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getCount() + "")) {
                                // If this is not the last question, it is marked correct, schedule
                                // advances, and the screen returns to the 开始挑战 state with a
                                // cleared, hidden input. With 3 questions, for example, schedules
                                // 0 and 1 advance, while a correct answer at schedule 2 goes to
                                // ShowSucceed(true).
                                if (schedule < getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().size() - 1) {
                                    istime = false;
                                    llTopGo.setVisibility(View.VISIBLE);
                                    llTwo.setVisibility(View.GONE);
                                    etResult.setVisibility(View.INVISIBLE);
                                    tvGo.setText("开始挑战");
                                    etResult.setText("");
                                    answerlist.get(schedule).setIs_true("1");
                                    schedule++;
                                    // The title and the progress text now refer to the incremented
                                    // schedule.
                                    tvIssue.setText(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getQ_title());
                                    tvTitle2.setText("当前第" + (schedule + 1) + "题 共" + getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().size() + "题");
                                    KeyBoardUtils.closeKeybord(etResult, this);
                                } else {
                                    // On the last question every flag is now "1", so ShowSucceed
                                    // posts point 100.
                                    answerlist.get(schedule).setIs_true("1");
                                    ShowSucceed(true);
                                }

                            } else {

                                // A wrong answer ends the run at once. The current flag stays "0",
                                // so the posted point is "0".
                                ShowSucceed(false);

                            }
                        } else {
                            Toast.makeText(this, "请输入答案", Toast.LENGTH_SHORT).show();
                        }
                    }

                break;
        }
    }

    /**
     * Posts the run result and shows the result dialog only when the server replies with code 1
     * while the screen is still open; on any other reply, no dialog appears, and an error shows
     * 提交失败. Because the run stops at the first wrong answer, the score is only ever 100 or 0.
     */
    private void ShowSucceed(boolean istrue) {
        // full score only when no answer is still marked wrong
        String point = "100";
        for (int i = 0; i < answerlist.size(); i++) {
            if (answerlist.get(i).getIs_true().equals("0")) {
                point = "0";
                break;
            }
        }
        // question_type carries subType, and question_lists is the JSON of every AnswerBase,
        // including later questions still at "0".
        final Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("question_type", subType);
        map.put("grade", grade);
        map.put("day", day);
        map.put("question_lists", JSON.toJSONString(answerlist));
        map.put("point", point);
        // This sound plays before the post, whatever the upload's outcome; the dialog plays its
        // own sound again when it is built.
        if (point.equals("100")){
            mAudioPlayer.play("挑战成功音效.mp3");
        }else {
            mAudioPlayer.play("挑战失败音效.mp3");
        }
        NetWorks.Posttwentyonetest(map, new Observer<PostTwentyOneBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("ShowSucceed", "onError:" + JSON.toJSONString(e));
                Toast.makeText(DayEyeMusiceDirllActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostTwentyOneBase postAnswerBase) {
                Log.e("ShowSucceed", "postAnswerBase：" + JSON.toJSONString(postAnswerBase));
                // A reply that comes after the user has left the screen shows no dialog.
                if (postAnswerBase.getCode() == 1 && !isFinishing()) {

                    new SYDialog.Builder(DayEyeMusiceDirllActivity.this)
                            .setCancelableOutSide(false)
                            .setCancelable(false)
                            .setGravity(Gravity.BOTTOM)
                            .setScreenWidthP(1.0f)
                            .setDialogView(R.layout.dialog_test_layout)
                            .setAnimStyle(R.style.PracticeModeAnimation)
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View view, int dialogLayoutRes) {
                                    TextView tv_text = view.findViewById(R.id.tv_text);
                                    TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                                    TextView tv_tye = view.findViewById(R.id.tv_tye);
                                    TextView title = view.findViewById(R.id.tv_title);
                                    // istrue, not point, picks the dialog text. On failure the
                                    // correct count shown comes from the current schedule, which
                                    // is the question answered wrongly.
                                    if (istrue) {

                                        mAudioPlayer.play("挑战成功音效.mp3");
                                        title.setText(" 恭喜您训练完成啦！");
                                        tv_text.setText("训练没有金币奖励");
                                        tv_return_home.setText("放弃训练");
                                        // On success the cancel option is hidden, so 完成训练 is the
                                        // only way out.
                                        tv_return_home.setVisibility(View.GONE);
                                        tv_tye.setText("完成训练");
                                    } else {
                                        mAudioPlayer.play("挑战失败音效.mp3");
                                        title.setText(" 回答错误 训练失败啦~");
                                        tv_text.setText("正确答案："+getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getCount());
                                        tv_return_home.setText("取消训练");
                                        tv_return_home.setVisibility(View.VISIBLE);
                                        tv_tye.setText("重新训练");
                                    }
                                    // Cancel closes both the dialog and the screen.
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
                                            // The button's own label decides what happens: 完成训练,
                                            // set only on success, closes the screen, and 重新训练
                                            // restarts the run.
                                            if (tv_tye.getText().toString().equals("完成训练")) {
                                                dialog.dismiss();
                                                finish();
                                            } else {
                                                dialog.dismiss();
                                                // The restart rebuilds every flag as "0", resets
                                                // schedule to 0, and goes straight into the first
                                                // question's display phase, skipping the 开始挑战 step.
                                                answerlist.clear();
                                                for (int i = 0; i < getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().size(); i++) {
                                                    AnswerBase answerBase = new AnswerBase();
                                                    answerBase.setQ_id(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(i).getQ_id() + "");
                                                    answerBase.setIs_true("0");
                                                    answerBase.setTitle(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(i).getTitle() + "");
                                                    answerlist.add(answerBase);
                                                }
                                                schedule = 0;
                                                istime = true;
                                                llTopGo.setVisibility(View.GONE);
                                                llTwo.setVisibility(View.VISIBLE);
                                                countDownProgress.setVisibility(View.GONE);
                                                addView();
                                                etResult.setText("");
                                                tvIssue.setText(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getQ_title());
                                                tvTitle2.setText("当前第" + (schedule + 1) + "题 共" + getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().size() + "题");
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
     * Opens when the answer countdown finishes. Unlike ShowSucceed it posts nothing, and its retry
     * button resets the run in the same way as the 重新训练 path of the result dialog.
     */
    private void ShowDefeated() {
        mAudioPlayer.play("挑战失败音效.mp3");
        new SYDialog.Builder(DayEyeMusiceDirllActivity.this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)
                .setDialogView(R.layout.dialog_defeated_layout)
                .setAnimStyle(R.style.PracticeModeAnimation)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int dialogLayoutRes) {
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
                                // The steps match the 重新训练 branch in ShowSucceed: rebuild flags,
                                // set schedule to 0, then build the first question's view
                                // directly.
                                dialog.dismiss();
                                answerlist.clear();
                                for (int i = 0; i < getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().size(); i++) {
                                    AnswerBase answerBase = new AnswerBase();
                                    answerBase.setQ_id(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(i).getQ_id() + "");
                                    answerBase.setIs_true("0");
                                    answerBase.setTitle(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(i).getTitle() + "");
                                    answerlist.add(answerBase);
                                }
                                schedule = 0;
                                istime = true;
                                llTopGo.setVisibility(View.GONE);
                                llTwo.setVisibility(View.VISIBLE);
                                countDownProgress.setVisibility(View.GONE);
                                addView();
                                etResult.setText("");
                                tvIssue.setText(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getQ_title());
                                tvTitle2.setText("当前第" + (schedule + 1) + "题 共" + getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().size() + "题");

                            }
                        });
                    }
                }).show();
    }

    /**
     * The countdown lasts time_mark seconds, so a second of 15 becomes 15000 ms; its finish
     * callback opens ShowDefeated.
     */
    private void initviewProgress() {
        countDownProgress.setCountdownTime(time_mark * 1000);
        countDownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                ShowDefeated();
                Log.e("initviewProgress", "time:" + time_mark);

            }
        });
    }

    /**
     * Stays null until the first successful load; the tv_go handler checks it before doing
     * anything.
     */
    private TwentyOneGXYDBase getdczfyBase = null;
    /**
     * Index of the current question in both the fetched list and answerlist; it returns to 0 on
     * every retry.
     */
    private int schedule = 0;

    /**
     * Rebuilds the drawing area for the question at schedule. It reads that question's timing
     * fields, measures the screen, generates the item list through getdata, and hands it to a
     * fresh EyeDrillView.
     */
    public void addView() {
        time = getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getShow_second();
        time_mark = getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getSecond();
        // Removing the previous question's view keeps a single EyeDrillView in llView.
        llView.removeAllViews();
        // This must come before getdata, which positions items from widthPixels and heightPixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);//测量屏幕
        gestureView = new EyeDrillView(this);
        gestureView.setBaseLists(getdata(), time);
        llView.addView(gestureView);
        // The drawing area is full width and three quarters of the screen height, the same 3/4
        // height that getdata uses for "hx" and "dj"; a 1080x2000 screen gives 1080x1500.
        llView.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels * 3 / 4));
        gestureView.setListener(new EyeDrillView.GestureListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onDraw(int size) {


            }

            @Override
            public void onFinish(List<Integer> path) {

            }

            // This is the only callback that acts. It reveals the countdown and the answer input,
            // relabels tv_go as 提交答案 so the next click checks the answer, and starts the
            // countdown.
            @Override
            public void onError() {
                countDownProgress.setVisibility(View.VISIBLE);
                llTopGo.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                etResult.setVisibility(View.VISIBLE);
                tvGo.setText("提交答案");
                initviewProgress();

            }
        });

    }


    List<String> listcolor = new ArrayList<String>();
    /**
     * list holds the candidate filler colors, every palette entry except the target; list2 holds
     * the shuffled color sequence, one entry per item.
     */
    List<String> list = new ArrayList<String>();
    List<String> list2 = new ArrayList<String>();
    /**
     * One record per question, with is_true "0" or "1", serialized as question_lists in the result
     * post.
     */
    private List<AnswerBase> answerlist = new ArrayList<AnswerBase>();

    /**
     * Builds the item sequence for the question at schedule. Exactly count items carry the target
     * color, the rest get random other colors, and each item is given a screen position by the
     * direction code. For example, with color "3", show_count 2, direction "dj" and count 5, the
     * target is #000000, there are 6 filler colors, size is 16, and 11 fillers plus 5 targets are
     * shuffled and then laid out as two rounds of 8.
     */
    public List<BaseList> getdata() {
        // Both lists are cleared on each call, so repeated questions and retries don't pile up
        // entries.
        list.clear();
        list2.clear();
        for (int i = 0; i < listcolor.size(); i++) {
            // The 1-based color is shifted to a 0-based index to skip the target. A color that is
            // not a number makes parseInt throw NumberFormatException.
            if (Integer.parseInt(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getColor()) - 1 != i) {
                list.add(listcolor.get(i));
            }
        }

        // frequency is the number of rounds, and each direction's layout loop below runs frequency
        // times its per-round item count.
        frequency = getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getShow_count();
        if (getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getDirection().equals("bj")) {
            size = frequency * 4;
        } else if (getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getDirection().equals("dj")) {
            size = frequency * 8;
        } else {
            size = frequency * 10;
        }

        // Fillers fill whatever count doesn't cover; with size 16 and count 5 that makes 11.
        int sum = size - getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getCount();
        Random random = new Random();
        for (int i = 0; i < sum; i++) {
            // Fillers are drawn from every entry of list, with repeats allowed.
            list2.add(list.get(random.nextInt(list.size())));
        }
        // The target entries are appended after the fillers, and the shuffle that follows mixes
        // their positions.
        for (int i = 0; i < getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getCount(); i++) {

            list2.add(listcolor.get(Integer.parseInt(getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getColor()) - 1));
        }
        Collections.shuffle(list2);
        Log.e("Collections", JSON.toJSONString(list2));
        List<BaseList> lists = new ArrayList<BaseList>();
        Log.e("dierction", getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getShow_count() + "");
        // Any direction other than these four returns an empty list, even though size was computed
        // as frequency * 10.
        switch (getdczfyBase.getData().getQuestions().getLists().getYjxl().getLists().get(schedule).getQ_info().getDirection()) {
            case "zx":
                // Items alternate between a top row at 200 and a bottom row at 700, and each
                // even/odd pair shares one x. With a width of 1100, the step is 100, so i=4 and
                // i=5 are both at left 500, first at the top and then at the bottom, across five
                // columns per round.
                for (int i = 0; i < frequency * 10; i++) {
                    BaseList list1 = new BaseList();
                    if (i % 2 == 0) {
                        list1.setLeft((displayMetrics.widthPixels / 11) * (i % 10) + 100);
                        list1.setTop(200);
                        list1.setColor(list2.get(i));
                        lists.add(list1);
                    } else {
                        list1.setLeft((displayMetrics.widthPixels / 11) * ((i % 10) - 1) + 100);
                        list1.setTop(700);
                        list1.setColor(list2.get(i));
                        lists.add(list1);
                    }
                }
                break;
            case "hx":
                // Items alternate between a left column at 200 and a right column at width-200,
                // and each pair shares one top. With a height of 2000 the area is 1500, the base
                // is 187 and the step is 150, so i=2 and i=3 both sit at 487.
                for (int i = 0; i < frequency * 10; i++) {
                    BaseList list1 = new BaseList();

                    if (i % 2 == 0) {
                        list1.setLeft(200);
                        // This branch gives the same value as the general formula, because the
                        // multiplier is 0 when i % 10 is 0.
                        if (i % 10 == 0) {
                            list1.setTop(displayMetrics.heightPixels * 3 / 4 / 8);
                        } else {
                            list1.setTop(displayMetrics.heightPixels * 3 / 4 / 8 + (displayMetrics.heightPixels * 3 / 4 / 10 * (i % 10)));
                        }
                        list1.setColor(list2.get(i));
                        lists.add(list1);
                    } else {
                        list1.setLeft(displayMetrics.widthPixels - 200);
                        if ((i % 10) == 1) {
                            list1.setTop(displayMetrics.heightPixels * 3 / 4 / 8);
                        } else {
                            list1.setTop(displayMetrics.heightPixels * 3 / 4 / 8 + (displayMetrics.heightPixels * 3 / 4 / 10 * ((i % 10) - 1)));
                        }
                        list1.setColor(list2.get(i));
                        lists.add(list1);
                    }
                }
                break;
            case "bj":
                // Four corners in order: top-left, top-right, bottom-left, bottom-right. The
                // bottom row's top is derived from widthPixels, so a width of 1080 gives 1030.
                for (int i = 0; i < frequency * 4; i++) {
                    BaseList list1 = new BaseList();
                    switch (i % 4) {
                        case 0:
                            list1.setLeft(100);
                            list1.setTop(200);
                            list1.setColor(list2.get(i));
                            lists.add(list1);
                            break;
                        case 1:
                            list1.setLeft(displayMetrics.widthPixels - 100);
                            list1.setTop(200);
                            list1.setColor(list2.get(i));
                            lists.add(list1);
                            break;
                        case 2:
                            list1.setLeft(100);
                            list1.setTop(displayMetrics.widthPixels - 50);
                            list1.setColor(list2.get(i));
                            lists.add(list1);
                            break;
                        case 3:
                            list1.setLeft(displayMetrics.widthPixels - 100);
                            list1.setTop(displayMetrics.widthPixels - 50);
                            list1.setColor(list2.get(i));
                            lists.add(list1);
                            break;
                    }
                }
                break;
            case "dj":
                // The center is the middle of the 3/4-height drawing area, and the steps are a
                // seventh of the width and an eighth of the full height. For 1050x1600 that gives
                // center (525, 600) and steps 150 and 200, so i=0 lands at (675, 800).
                int centerx = displayMetrics.widthPixels / 2;
                int centery = (displayMetrics.heightPixels * 3 / 4) / 2;
                int spacex = (displayMetrics.widthPixels / 7);
                int spacey = (displayMetrics.heightPixels / 8);
                for (int f = 1; f <= frequency; f++) {
                    Log.i("frequency", f + "");
                    for (int i = (f - 1) * 8; i < f * 8; i++) {
                        Log.i("frequency22", i + "");
                        BaseList list1 = new BaseList();
                        // The first four slots of each round of 8 lie on one diagonal, stepping ±1
                        // and then ±2 from the center with x and y moving together. The last four
                        // lie on the crossing diagonal, where x and y move in opposite directions.
                        if (i < (f - 1) * 8 + 4 && i >= (f - 1) * 8) {
                            switch (i % 8) {
                                case 0:

                                    list1.setLeft(centerx + spacex);
                                    list1.setTop(centery + spacey);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;
                                case 1:

                                    list1.setLeft(centerx - spacex);
                                    list1.setTop(centery - spacey);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;
                                case 2:

                                    list1.setLeft(centerx + spacex * 2);
                                    list1.setTop(centery + spacey * 2);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;
                                // This default catches i % 8 == 3, the outer up-left point of the
                                // first diagonal.
                                default:

                                    list1.setLeft(centerx - spacex * 2);
                                    list1.setTop(centery - spacey * 2);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;

                            }
                        } else {
                            switch (i % 8) {
                                case 4:

                                    list1.setLeft(centerx + spacex);
                                    list1.setTop(centery - spacey);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;
                                case 5:

                                    list1.setLeft(centerx - spacex);
                                    list1.setTop(centery + spacey);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;
                                case 6:

                                    list1.setLeft(centerx + spacex * 2);
                                    list1.setTop(centery - spacey * 2);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;
                                // This default catches i % 8 == 7, the outer down-left point of
                                // the second diagonal.
                                default:

                                    list1.setLeft(centerx - spacex * 2);
                                    list1.setTop(centery + spacey * 2);
                                    list1.setColor(list2.get(i));
                                    lists.add(list1);
                                    break;
                            }
                        }
                    }
                }
                break;
        }

        // For the four known directions the list holds exactly size items, one for each entry of
        // list2 in shuffled order.
        return lists;
    }

    /**
     * The question's show_count, stored by getdata and reused by the layout loops in the same
     * call.
     */
    private int frequency;
}
