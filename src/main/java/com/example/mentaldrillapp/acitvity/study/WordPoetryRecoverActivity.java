/*
 * Runs a timed quiz in which comma-separated pieces of each question's text are shuffled into a
 * pick row, and the learner taps them into an answer grid in order. getdata fetches the questions
 * once by type and id, then fills both lists and starts the countdown. Tapping a piece in either
 * list moves it to the other. Submitting compares the answer order with the original split: a
 * correct answer moves on after two seconds, and a wrong answer or the last correct one posts the
 * score and shows a result dialog. When time runs out, a dialog offers a restart from the first
 * question.
 */
package com.example.mentaldrillapp.acitvity.study;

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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.adapter.WordPoetryTopAdapter;
import com.example.mentaldrillapp.adapter.WordPoetryTopAdapterBf;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.CZFYBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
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
 * 句子恢复
 */
public class WordPoetryRecoverActivity extends BaseActivity {

    /**
     * Adapter for the answer grid (listtype0); its item clicks send pieces back to the pick row.
     */
    private WordPoetryTopAdapter wordGroupTopAdapter0;
    /**
     * Adapter for the horizontal pick row (listtype1); its item clicks move pieces into the answer
     * grid.
     */
    private WordPoetryTopAdapterBf wordGroupTopAdapter1;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.rv_word_answer)
    RecyclerView rvWordAnswer;//答案区
    @BindView(R.id.rv_wrod_topic)
    RecyclerView rvWrodTopic;//预选框
    /**
     * Pieces the learner has placed, in tap order; submitting compares this order with the
     * question's split text.
     */
    private List<String> listtype0 = new ArrayList<>();//答案区
    /**
     * Shuffled pieces not yet placed; it is refilled with a fresh copy of the split text whenever
     * a question is shown.
     */
    private List<String> listtype1 = new ArrayList<>();//预选框
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    /**
     * Both values come from the launching intent; getdata sends them with the fetch and
     * ShowSucceed sends them with the results.
     */
    private String id,type;
    @BindView(R.id.tv_q_title)
    TextView tv_q_title;
    @BindView(R.id.tv_title2)
    TextView tv_num_que;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Seconds allowed for the current question, read from the question data; initviewProgress
     * turns it into milliseconds.
     */
    private int time = 0;
    @BindView(R.id.count_prgoress)
    CountDownProgress countPrgoress;
    /**
     * Stays null until the first fetch returns code 1, so the submit handler checks it before
     * grading.
     */
    private CZFYBase GetczfyBase = null;
    /**
     * One result record per question, in server order, each starting at "0"; ShowSucceed
     * serialises it into the posted results.
     */
    private List<AnswerBase> questionlist = new ArrayList<>();
    /**
     * schedule is the zero-based index of the shown question. positionList2 is state carried
     * between span lookups and is reset to 0 whenever either list changes.
     */
    private int schedule = 0, positionList1, positionList2;
    /**
     * Runs the delayed move to the next question; onDestroy and repeated correct submits remove
     * its pending posts.
     */
    private Handler handler = new Handler();

    /**
     * Starts this screen with the extras "id" and "type", which onCreate reads back under the same
     * keys.
     */
    public static void actionStart(Context context, String type, String id) {
        Intent intent = new Intent(context, WordPoetryRecoverActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_pocover_recover);
        // Views must be bound before getdata, because its callback writes to them.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        getdata();
    }
    /**
     * Fetches the course questions. On error, a toast shows the message; on a response whose code
     * is not 1, nothing is set up and GetczfyBase stays null.
     */
    private void getdata() {
        NetWorks.Courseaftertest(type, id, new Observer<CZFYBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(WordPoetryRecoverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CZFYBase base) {
                Log.e("CZFYBase", JSON.toJSONString(base));
                if (base.getCode() == 1) {
                    // Builds the result list, one unanswered entry per question, before any
                    // grading can index it by schedule.
                    for (int i = 0; i < base.getData().getQLists().size(); i++) {
                        AnswerBase answerBase = new AnswerBase();
                        answerBase.setQ_id(base.getData().getQLists().get(i).getQ_id() + "");
                        answerBase.setIs_true("0");
                        answerBase.setTitle(base.getData().getQLists().get(i).getTitle() + "");
                        questionlist.add(answerBase);
                    }
                    GetczfyBase = base;
                    // Both counters show schedule + 1, so the first question reads as number 1,
                    // for example "当前第1题 共5题".
                    tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案" + "共" + GetczfyBase.getData().getQLists().size() + "题，当前第" + (schedule + 1) + "题");
                    tv_num_que.setText("当前第" + (schedule + 1) + "题 " + "共" + GetczfyBase.getData().getQLists().size() + "题");
                    tv_q_title.setText(base.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
                    String w = base.getData().getQLists().get(schedule).getQuestion_info().getPoetry();
                    // The expected answer is the comma-split text. For "a,b,c", the pieces are a,
                    // b and c, and only that order grades as correct.
                    String[] split = w.split(",");
                    // Arrays.asList gives a fixed-size view of the array, which can be shuffled in
                    // place but not shrunk. The pieces are copied into listtype1 because the click
                    // handlers remove items.
                    List<String> list = Arrays.asList(split);
                    Collections.shuffle(list);//打乱list
                    for (int i = 0; i < list.size(); i++) {
                        listtype1.add(list.get(i));
                    }
                    // Read after the lists are filled; initviewProgress then starts the timer with
                    // this value.
                    time = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
                    initviewProgress();
                    // Two spans per row: a long piece fills a whole row, and two short pieces can
                    // share one.
                    final GridLayoutManager gridLayoutManage = new GridLayoutManager(WordPoetryRecoverActivity.this, 2);
                    gridLayoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Earlier lookups store in positionList2 the index of a short piece
                            // paired with the one before it, so that piece gets one span here.
                            // Index 0 and the last index are excluded from this shortcut. Because
                            // the result depends on earlier calls, any list change resets
                            // positionList2.
                            if(positionList2==position&&positionList2!=0&&positionList2<(listtype0.size()-1)){
                                return 1;
                            }
                            // Pieces of 8 or more characters always take the whole row (2).
                            // Shorter ones are paired with a short neighbour when one exists.
                            if (listtype0.get(position).length() < 8) {
                                Log.i("test", "11111");
                                // spanCount=2,并列占一行的,也就是10多个字的
                                if ((position + 1) < listtype0.size()) {
                                    // 如果 当前position 下一个position列表还有数据
                                    if (listtype0.get(position + 1).length() < 8) {
                                        // Marks the next piece as this one's partner. For example,
                                        // with three 5-character pieces, position 0 returns 1 and
                                        // stores 1, so position 1 returns 1 through the first
                                        // check.
                                        positionList2 = position+1;
                                        return 1;
                                    } else {
                                        return 2;
                                    }
                                    // 不为下一个 并且上一个是小于8的"文字"也就是,缩为一行一个 return 1 其他情况都是一行占两个return 2
                                } else if ((position - 1) > 0 && listtype0.get(position - 1).length() < 8&&positionList2!=(position-1)) {
                                    // This is reached only for the last piece, when it is short
                                    // and so is the one before it. In the three-piece example,
                                    // position 2 fails here because positionList2 is 1, so it
                                    // returns 2 and sits on a row of its own.
                                    return 1;
                                } else {
                                    return 2;
                                }
                            } else {
                                // spanCount=2,因为个数大于7就一行占两个
                                Log.i("test", "22222");
                                return 2;
                            }
                        }
                    });
                    // The answer grid starts empty, since listtype0 has nothing in it until pieces
                    // are tapped.
                    wordGroupTopAdapter0 = new WordPoetryTopAdapter(WordPoetryRecoverActivity.this, listtype0);
                    rvWordAnswer.setLayoutManager(gridLayoutManage);
                    rvWordAnswer.setAdapter(wordGroupTopAdapter0);
                    wordGroupTopAdapter0.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int position, String data) {
                            // Tapping a placed piece returns it to the end of the pick row and
                            // removes it from the answer grid. Both adapters are refreshed because
                            // both lists changed.
                            listtype1.add(data);
                            // The span pairing is worked out again from scratch after any change,
                            // so its stored index is cleared first.
                            positionList2 =0 ;
                            positionList1 =0 ;
                            wordGroupTopAdapter0.getList().remove(position);
                            wordGroupTopAdapter0.notifyDataSetChanged();
                            wordGroupTopAdapter1.notifyDataSetChanged();
                        }
                    });
                    // One row scrolling sideways holds all the unplaced pieces.
                    StaggeredGridLayoutManager staggeredGridLayoutManage = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                    wordGroupTopAdapter1 = new WordPoetryTopAdapterBf(WordPoetryRecoverActivity.this, listtype1);
                    rvWrodTopic.setLayoutManager(staggeredGridLayoutManage);
                    rvWrodTopic.setAdapter(wordGroupTopAdapter1);
                    wordGroupTopAdapter1.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int position, String data) {
                            // Mirror of the answer-grid click: the tapped piece is appended to the
                            // answer list, so tap order decides the answer order.
                            listtype0.add(data);
                            positionList2 =0 ;
                            positionList1 =0 ;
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
            case R.id.iv_return: //退出当前页面
                finish();
                break;
            case R.id.ll_send: //提交答案
                // No question has loaded yet (or none could be): there is nothing to grade.
                if (GetczfyBase == null) {
                    break;
                }
                // The current question's text is split again to get the expected pieces. For
                // example, "床前明月光,疑是地上霜" gives two pieces in that order.
                String[] split = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPoetry().split(",");
                Log.e("wordGroupTopAdapter0","getList:"+wordGroupTopAdapter0.getList().size());
                Log.e("wordGroupTopAdapter0","split:"+split.length);
                // Grading happens only once the answer holds as many pieces as the split. A
                // partial answer just gets the toast below and nothing is recorded.
                if (wordGroupTopAdapter0.getList().size() == split.length) {
                    boolean istrue = true;
                    // Each position must equal the split piece at the same index. One mismatch
                    // anywhere, for example [a, c, b] against a, b, c, makes the answer wrong.
                    for (int i = 0; i < wordGroupTopAdapter0.getList().size(); i++) {
                        if (!wordGroupTopAdapter0.getList().get(i).equals(split[i])) {
                            istrue = false;
                        }
                    }
                    // Only the current question's entry changes; earlier entries keep what they
                    // were given.
                    questionlist.get(schedule).setIs_true(istrue?"1":"0");
                    if (istrue) {
                        Toast.makeText(WordPoetryRecoverActivity.this, "回答正确，两秒后进入下一题！", Toast.LENGTH_SHORT).show();
                        // After a correct answer, moving on waits 2000 ms so the toast can be read
                        // before the next question loads. A second tap in that time replaces the
                        // pending move instead of adding another.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                countPrgoress.setCountdown();
                                //2s后执行的方法
                                Getnettext(false);
                            }
                        }, 2000);
                    } else {
                        // A wrong answer posts results at once through ShowSucceed(false), which
                        // leads to the failure dialog showing the correct text.
                        countPrgoress.setCountdown();
                        ShowSucceed(false);
                    }
                }else{
                    Toast.makeText(this,"请完成题目要求后再点击提交",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Moves the quiz on. With reset false and the last question just answered, it posts the
     * results. With reset true, it rebuilds everything for question 1. Otherwise it shows the next
     * question.
     */
    private void Getnettext(boolean reset) {
        // The last-question check applies only without reset, so a restart requested from the
        // timeout dialog never posts results.
        if (schedule == (GetczfyBase.getData().getQLists().size() - 1)&&!reset) {
            ShowSucceed(true);
        } else if (reset) {
            // A restart discards earlier results and gives every question a fresh "0" entry, in
            // server order.
            questionlist.clear();
            for (int i = 0; i < GetczfyBase.getData().getQLists().size(); i++) {
                AnswerBase answerBase = new AnswerBase();
                answerBase.setQ_id(GetczfyBase.getData().getQLists().get(i).getQ_id() + "");
                answerBase.setIs_true("0");
                answerBase.setTitle(GetczfyBase.getData().getQLists().get(i).getTitle() + "");
                questionlist.add(answerBase);
            }
            // schedule must be back at 0 before the lines below read the question's text and time.
            schedule = 0;
            // Both lists are emptied before the new shuffle is added, so no pieces from the
            // previous attempt remain.
            listtype1.clear();
            wordGroupTopAdapter0.getList().clear();
            wordGroupTopAdapter1.getList().clear();
            time = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
            tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案" + "共" + GetczfyBase.getData().getQLists().size() + "题，当前第" + (schedule + 1) + "题");
            tv_num_que.setText("当前第" + (schedule + 1) + "题 " + "共" + GetczfyBase.getData().getQLists().size() + "题");
            tv_q_title.setText(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
            String w = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPoetry();
            String[] split = w.split(",");
            List<String> list = Arrays.asList(split);
            Collections.shuffle(list);//打乱list
            for (int i = 0; i < list.size(); i++) {
                listtype1.add(list.get(i));
            }
            time = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
            // Restarts the countdown with the first question's time.
            initviewProgress();
            // Span-pairing state is cleared before the grids are refreshed with the new lists.
            positionList1 =0 ;
            positionList2 =0 ;
            wordGroupTopAdapter0.notifyDataSetChanged();
            wordGroupTopAdapter1.notifyDataSetChanged();
        } else if (schedule < GetczfyBase.getData().getQLists().size()) {
            // The index moves forward before the question data is read, so all the text, time and
            // pieces below come from the new question.
            schedule++;
            listtype1.clear();
            wordGroupTopAdapter0.getList().clear();
            wordGroupTopAdapter1.getList().clear();
            time = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
            tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案" + "共" + GetczfyBase.getData().getQLists().size() + "题，当前第" + (schedule + 1) + "题");
            tv_num_que.setText("当前第" + (schedule + 1) + "题 " + "共" + GetczfyBase.getData().getQLists().size() + "题");
            tv_q_title.setText(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
            String w = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPoetry();
            String[] split = w.split(",");
            List<String> list = Arrays.asList(split);
            Collections.shuffle(list);//打乱list
            for (int i = 0; i < list.size(); i++) {
                listtype1.add(list.get(i));
            }
            time = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
            initviewProgress();
            positionList1 =0 ;
            positionList2 =0 ;
            wordGroupTopAdapter0.notifyDataSetChanged();
            wordGroupTopAdapter1.notifyDataSetChanged();
        } else {
            // This posts the results as a success, the same as finishing the last question.
            ShowSucceed(true);
        }
    }

    /**
     * Sets the countdown to time seconds, for example 30 becoming 30000 ms, and starts it. If it
     * runs out, the timeout dialog appears.
     */
    private void initviewProgress() {
        countPrgoress.setCountdownTime(time * 1000);
        countPrgoress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                //倒计时结束后回调这里
                ShowDefeated();
            }
        });

    }

    private void ShowSucceed(boolean is_true) {
        // The score is all or nothing: "100" only if every entry is "1". For entries "1","1","0",
        // the loop breaks at the third and gives "0". An empty list leaves "100".
        String point = "100";
        for (int i = 0; i < questionlist.size(); i++) {
            if (questionlist.get(i).getIs_true().equals("0")) {
                point = "0";
                break;
            } else {
                point = "100";
            }
        }
        // Sends the course type and id, every question's result as JSON, and the score in a single
        // request.
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("course_id", id);
        map.put("question_lists", JSON.toJSONString(questionlist));
        map.put("point", point);
        Log.e("ShowSucceed", JSON.toJSONString(map));
        // On error, a toast shows the message. On success, the dialog is shown, with its content
        // chosen by is_true.
        NetWorks.PostCoursebeforetest(map, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("ShowSucceed", "onError:" + JSON.toJSONString(e));
                Toast.makeText(WordPoetryRecoverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostAnswerBase postAnswerBase) {
                Log.e("ShowSucceed", "postAnswerBase：" + JSON.toJSONString(postAnswerBase));
                // The dialog is built only for a response code of 1. For any other code nothing
                // is shown.
                if (postAnswerBase.getCode() == 1) {
                    new SYDialog.Builder(WordPoetryRecoverActivity.this)
                            .setCancelableOutSide(false)
                            .setCancelable(false)
                            .setGravity(Gravity.BOTTOM)
                            .setScreenWidthP(1.0f)//设置弹窗占屏幕的宽度比例
                            .setDialogView(R.layout.dialog_test_layout)//设置弹窗的布局
                            .setAnimStyle(R.style.PracticeModeAnimation)//设置动画
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View view, int dialogLayoutRes) {//在此回调中可以获取弹窗内的子View，再此处处理子View的事件交互
                                    TextView tv_text = view.findViewById(R.id.tv_text);
                                    final TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                                    final TextView tv_tye = view.findViewById(R.id.tv_tye);
                                    final TextView tv_title = view.findViewById(R.id.tv_title);
                                    // The success layout shows the coin reward from the response.
                                    // The failure layout shows the correct text for the question
                                    // at schedule.
                                    if (is_true) {
                                        mAudioPlayer.play("挑战成功音效.mp3");
                                        tv_title.setText(" 恭喜您闯关成功啦！");
                                        tv_text.setText("奖励" + postAnswerBase.getData().getCoin() + "金币!");
                                        tv_return_home.setText("返回首页");
                                        tv_tye.setText("完成闯关");
                                    } else {
                                        mAudioPlayer.play("挑战失败音效.mp3");
                                        tv_title.setText(" 回答错误 闯关失败啦~");
                                        // schedule has not advanced after a wrong answer, so this
                                        // is the text of the question just missed.
                                        tv_text.setText("正确答案：" + GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPoetry());
                                        tv_return_home.setText("取消闯关");
                                        tv_tye.setText("重新闯关");
                                    }
                                    tv_return_home.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view1) {
                                            // The branch is chosen by the label set above: "返回首页"
                                            // appears only in the success layout and opens
                                            // MainActivity. The failure label dismisses the dialog
                                            // and finishes this screen.
                                            if (tv_return_home.getText().toString().equals("返回首页")) {
                                                MainActivity.actionStart(WordPoetryRecoverActivity.this);
                                            } else {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }
                                    });
                                    tv_tye.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view1) {
                                            // "完成闯关" appears only after success and closes the
                                            // screen. The failure label "重新闯关" restarts the quiz
                                            // from the first question.
                                            if (tv_tye.getText().toString().equals("完成闯关")) {
                                                dialog.dismiss();
                                                finish();
                                            } else {
                                                dialog.dismiss();
                                                countPrgoress.setCountdown();
                                                // Repeats the reset steps of Getnettext(true): new
                                                // result entries, schedule back to 0, new shuffled
                                                // pieces, timer restarted and pairing cleared. If
                                                // either copy changes, the other must be kept in
                                                // step.
                                                questionlist.clear();
                                                for (int i = 0; i < GetczfyBase.getData().getQLists().size(); i++) {
                                                    AnswerBase answerBase = new AnswerBase();
                                                    answerBase.setQ_id(GetczfyBase.getData().getQLists().get(i).getQ_id() + "");
                                                    answerBase.setIs_true("0");
                                                    answerBase.setTitle(GetczfyBase.getData().getQLists().get(i).getTitle() + "");
                                                    questionlist.add(answerBase);
                                                }
                                                schedule = 0;
                                                listtype1.clear();
                                                wordGroupTopAdapter0.getList().clear();
                                                wordGroupTopAdapter1.getList().clear();
                                                time = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
                                                tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案" + "共" + GetczfyBase.getData().getQLists().size() + "题，当前第" + (schedule + 1) + "题");
                                                tv_num_que.setText("当前第" + (schedule + 1) + "题 " + "共" + GetczfyBase.getData().getQLists().size() + "题");
                                                tv_q_title.setText(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
                                                String w = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPoetry();
                                                String[] split = w.split(",");
                                                List<String> list = Arrays.asList(split);
                                                Collections.shuffle(list);//打乱list
                                                for (int i = 0; i < list.size(); i++) {
                                                    listtype1.add(list.get(i));
                                                }
                                                time = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
                                                initviewProgress();
                                                positionList1 =0 ;
                                                positionList2 =0 ;
                                                wordGroupTopAdapter0.notifyDataSetChanged();
                                                wordGroupTopAdapter1.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Shown when the countdown ends. Its two buttons either close the screen or restart the quiz
     * from question 1 without posting anything.
     */
    private void ShowDefeated() {
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWindowBackgroundP(0.5f)//设置弹窗内容区域以外的背景透明度
                .setDialogView(R.layout.dialog_defeated_layout)//设置弹窗的布局
                .setAnimStyle(R.style.PracticeModeAnimation)//设置动画
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int dialogLayoutRes) {//在此回调中可以获取弹窗内的子View，再此处处理子View的事件交互
                        TextView tv_get_moeny = view.findViewById(R.id.tv_get_moeny);
                        TextView tv_text = view.findViewById(R.id.tv_text);
                        TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                        TextView tv_tye = view.findViewById(R.id.tv_tye);
                        // The text is fixed here rather than taken from the response, because no
                        // request is made on timeout.
                        tv_get_moeny.setText("时间已到 挑战失败");
                        tv_text.setText("失败是成功之母，不要气馁再试一次吧");
                        tv_return_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        tv_tye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // Passing true takes the reset path, which clears every result and
                                // shuffles the first question again.
                                Getnettext(true);
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen holds the countdown; onResume runs it on.
        countPrgoress.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Continues the countdown held in onPause, so time spent away from the screen is not
        // counted.
        countPrgoress.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending move to the next question would otherwise run on the gone screen.
        handler.removeCallbacksAndMessages(null);
    }
}
