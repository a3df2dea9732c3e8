/*
 * Runs a timed phrase-ordering quiz: each question's phrases are shown in shuffled order, and the
 * user taps them into an answer grid in the order they believe is right. getdata loads the
 * question set once and builds the per-question result list. MyOnClick grades the current question
 * against the unshuffled phrase order. Getnettext then advances, restarts or finishes, and
 * ShowSucceed posts the results and shows the outcome dialog. The fields schedule, answerlist,
 * listtype0/listtype1 and GetczfyBase are shared by all of these, and the countdown view calls
 * ShowDefeated when a question's time runs out.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class WordGroupRecoverActivity extends BaseActivity {
    @BindView(R.id.count_prgoress)
    CountDownProgress countPrgoress;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_q_title)
    TextView tv_q_title;
    @BindView(R.id.rv_word_answer)
    RecyclerView rvWordAnswer;
    @BindView(R.id.rv_wrod_topic)
    RecyclerView rvWrodTopic;
    @BindView(R.id.ll_send)
    LinearLayout llSend;
    @BindView(R.id.tv_title2)
    TextView tv_title2;

    /**
     * id and type come from the launching Intent, are sent with the load request, and are sent
     * again as course_id and type when results are posted.
     */
    private String id,type;
    /**
     * Adapter 0 drives the three-column answer grid and adapter 1 drives the horizontal pool of
     * phrases still to pick; each adapter's click listener moves the tapped phrase into the other
     * list.
     */
    private WordGroupTopAdapter wordGroupTopAdapter0,wordGroupTopAdapter1;
    /**
     * listtype0 starts empty and feeds the answer grid; listtype1 feeds the pool and is refilled
     * with the shuffled phrases of the current question.
     */
    private List<String>listtype0=new ArrayList<>();
    private List<String>listtype1=new ArrayList<>();
    /**
     * Time limit in seconds for the current question, copied from the question data before
     * initviewProgress turns it into milliseconds.
     */
    private int time=0;
    /**
     * Stays null until a load succeeds with code 1; the submit button checks this before grading.
     */
    private CZFYBase GetczfyBase=null;
    /**
     * Zero-based index of the current question, used to read the question list and answerlist.
     */
    private int schedule=0;
    /**
     * Handler for the two-second delay between a correct answer and the next question.
     */
    private Handler handler=new Handler();
    /**
     * One entry per question, in question order; is_true starts at "0" and is set by grading, then
     * the whole list is sent as question_lists.
     */
    private List<AnswerBase> answerlist=new ArrayList<>();


    /**
     * Puts both values into the Intent under the keys that onCreate reads back.
     */
    public static void actionStart(Context starter,String type,String id){
        Intent intent=new Intent(starter,WordGroupRecoverActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        starter.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_group_recover);
        ButterKnife.bind(this);
        id=getIntent().getStringExtra("id");
        type=getIntent().getStringExtra("type");
        Log.e("onCreate","id="+id);
        Log.e("onCreate","type="+type);

        // The views must be bound first, because the load callback writes to the bound text and
        // list views.
        getdata();
    }

    /**
     * Requests the question set, and on code 1 sets up the first question and both lists; on error
     * it only shows the message, so the screen stays empty and submit does nothing.
     */
    private void getdata() {
        NetWorks.Courseaftertest(type,id, new Observer<CZFYBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(WordGroupRecoverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CZFYBase czfyBase) {
                if (czfyBase.getCode()==1){


                    // Builds one unanswered entry per question up front, so that a question never
                    // reached is still counted as wrong when the score is worked out.
                    for (int i=0;i<czfyBase.getData().getQLists().size();i++){
                        AnswerBase answerBase=new AnswerBase();
                        answerBase.setQ_id(""+czfyBase.getData().getQLists().get(i).getQ_id());
                        answerBase.setIs_true("0");
                        answerBase.setTitle(""+czfyBase.getData().getQLists().get(i).getTitle());
                        answerlist.add(answerBase);
                    }



                    Log.e("CZFYBase", JSON.toJSONString(czfyBase));
                    GetczfyBase=czfyBase;


                    tv_title2.setText(
                            "词组复原说明：请根据题目要求，按顺序点击选择答案共"
                                    + GetczfyBase.getData().getQLists().size()+
                           "题，当前第" + (schedule + 1) + "题");

                    // The question at schedule, which is 0 here, becomes the one on screen.
                    tv_q_title.setText(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());

                    // Phrases arrive as one comma-separated string, so "a,b,c" becomes three
                    // tiles. Arrays.asList gives a fixed-size list, so the shuffled phrases are
                    // copied into listtype1, which the pool adds to and removes from.
                    List<String> list = Arrays.asList(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPhrases().split(","));
                    Collections.shuffle(list);

                    for (int i=0;i<list.size();i++){
                        listtype1.add(list.get(i));
                    }
                    // initviewProgress reads this field, so it must be set before the progress bar
                    // starts.
                    time=GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();

                    //进度条
                    initviewProgress();

                    //答案部分
                    GridLayoutManager manager = new GridLayoutManager(WordGroupRecoverActivity.this, 3);
                    wordGroupTopAdapter0 = new WordGroupTopAdapter(WordGroupRecoverActivity.this,listtype0,0);
                    rvWordAnswer.setLayoutManager(manager);
                    rvWordAnswer.setAdapter(wordGroupTopAdapter0);
                    // Tapping a grid tile sends it back to the pool. Both adapters are refreshed
                    // because both lists change.
                    wordGroupTopAdapter0.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int i,String w) {
                            listtype1.add(w);
                            wordGroupTopAdapter0.getList().remove(i);
                            wordGroupTopAdapter0.notifyDataSetChanged();
                            wordGroupTopAdapter1.notifyDataSetChanged();
                        }
                    });


                    //考题部分
                    LinearLayoutManager manager1=new LinearLayoutManager(WordGroupRecoverActivity.this);
                    manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                    wordGroupTopAdapter1 = new WordGroupTopAdapter(WordGroupRecoverActivity.this,listtype1,1);
                    rvWrodTopic.setLayoutManager(manager1);
                    rvWrodTopic.setAdapter(wordGroupTopAdapter1);
                    // Tapping a pool tile appends it to the end of the answer, so the order of
                    // taps is the order that gets graded.
                    wordGroupTopAdapter1.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int i,String w) {
                            listtype0.add(w);
                            wordGroupTopAdapter1.getList().remove(i);
                            wordGroupTopAdapter0.notifyDataSetChanged();
                            wordGroupTopAdapter1.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
    }


    @OnClick({R.id.iv_return, R.id.ll_send})
    public void MyOnClick(View view){
        switch (view.getId()){
            case R.id.iv_return:    finish();break;
            case R.id.ll_send:
                // no question loaded yet (or none could be): nothing to grade
                if (GetczfyBase==null){
                    break;
                }
                // Grading uses the unshuffled phrase string, so the expected order is the order
                // the server sent.
                String [] split0 = GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPhrases().split(",");
                Log.e("wordGroupTopAdapter0", "getList:" + wordGroupTopAdapter0.getList().size());
                Log.e("wordGroupTopAdapter0", "split:" + split0.length);
                // Grading runs only once the grid holds as many tiles as the question has phrases.
                // With 3 phrases and 2 placed, a toast asks the user to finish first.
                if (wordGroupTopAdapter0.getList().size()==split0.length){
                    //判断
                    int i=1;
                    // Compares position by position. Expected "a,b,c" against placed [a,c,b] fails
                    // at index 1, so i becomes 0. Any single mismatch marks the whole question
                    // wrong.
                    for (int j=0;j<wordGroupTopAdapter0.getList().size();j++){
                        if (!wordGroupTopAdapter0.getList().get(j).equals(split0[j])){
                            i=0;
                        }
                    }
                    // The result is recorded before branching, so the post made by ShowSucceed
                    // already includes this question.
                    answerlist.get(schedule).setIs_true(i==1?"1":"0");

                    // A wrong answer stops this question's countdown through setCountdown and goes
                    // straight to submitting results, with istrue false so the failure dialog
                    // shows.
                    if (i==0){
                        countPrgoress.setCountdown();
                        ShowSucceed(false);
                    }else {
                        Toast.makeText(WordGroupRecoverActivity.this, "回答正确，两秒后进入下一题！", Toast.LENGTH_SHORT).show();
                        // a second tap within the two seconds replaces the pending move, not adds one
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                countPrgoress.setCountdown();
                                Getnettext(false);
                            }
                        }, 2000);
                    }
                }else {
                    Toast.makeText(this, "请完成题目要求后再点击提交", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * With reset true it restarts from the first question and clears every recorded result. With
     * reset false it submits when the last question is done, or else moves on to the next
     * question.
     */
    private void Getnettext(boolean reset){
        // On the last index, for example schedule 4 of 5 questions, a correct answer ends the run
        // and submits with istrue true.
        if (!reset && schedule==GetczfyBase.getData().getQLists().size()-1){
            ShowSucceed(true);
        }else if (reset){
            countPrgoress.setCountdown();
            answerlist.clear();
            for (int s=0;s<GetczfyBase.getData().getQLists().size();s++){
                AnswerBase answerBase=new AnswerBase();
                answerBase.setQ_id(""+GetczfyBase.getData().getQLists().get(s).getQ_id());
                answerBase.setIs_true("0");
                answerBase.setTitle(""+GetczfyBase.getData().getQLists().get(s).getTitle());
                answerlist.add(answerBase);
            }
            schedule = 0;
            listtype1.clear();
            // Both lists are emptied before the pool is refilled, so no tiles from the previous
            // question remain in either view.
            wordGroupTopAdapter0.getList().clear();
            wordGroupTopAdapter1.getList().clear();
            time=GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();

            tv_title2.setText( "词组复原说明：请根据题目要求，按顺序点击选择答案共"
                            + GetczfyBase.getData().getQLists().size()+
                    "题，当前第" + (schedule + 1) + "题");

            tv_q_title.setText(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
            List<String> list = Arrays.asList(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPhrases().split(","));
            Collections.shuffle(list);
            for (int i=0;i<list.size();i++){
                listtype1.add(list.get(i));
            }
            time=GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
            initviewProgress();
            wordGroupTopAdapter0.notifyDataSetChanged();
            wordGroupTopAdapter1.notifyDataSetChanged();

        }else if (schedule < GetczfyBase.getData().getQLists().size()) {
            schedule++;
            listtype1.clear();
            wordGroupTopAdapter0.getList().clear();
            wordGroupTopAdapter1.getList().clear();
            time=GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();

            tv_title2.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共"
                            + GetczfyBase.getData().getQLists().size()+
                    "题，当前第" + (schedule + 1) + "题");

            tv_q_title.setText(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getQ_title());
            List<String> list = Arrays.asList(GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPhrases().split(","));
            Collections.shuffle(list);
            for (int i=0;i<list.size();i++){
                listtype1.add(list.get(i));
            }
            time=GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getSecond();
            initviewProgress();
            wordGroupTopAdapter0.notifyDataSetChanged();
            wordGroupTopAdapter1.notifyDataSetChanged();

        }else {
            ShowSucceed(true);
        }
    }

    /**
     * Restarts the countdown view with the current time limit, so a question value of 30 seconds
     * gives 30000 ms. When it runs out, the time-out dialog appears.
     */
    private void initviewProgress() {

        countPrgoress.setCountdownTime(time*1000);
        countPrgoress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {

            @Override
            public void countdownFinished() {
                ShowDefeated();
            }
        });
    }

    /**
     * Posts the whole answerlist with a score, then, if the post succeeds, shows a bottom dialog
     * chosen by istrue: success with the coin reward, or failure with the correct answer.
     */
    private void ShowSucceed(boolean istrue){
        // full score only when every answer is correct
        String point="100";
        // If any entry is "0", the loop breaks and point is "0". For example, results "1","0","1"
        // stop at index 1. With an empty list, point stays "100".
        for (int i=0;i<answerlist.size();i++){
            if (answerlist.get(i).getIs_true().equals("0")) {
                point = "0";
                break;
            }else {
                point ="100";
            }
        }

        Map<String ,String > data=new HashMap<>();
        data.put("type",type);
        data.put("course_id",id);
        // Each question's id, title and is_true flag are sent as one JSON string under
        // question_lists.
        data.put("question_lists",JSON.toJSONString(answerlist));
        data.put("point",point);

        NetWorks.PostCoursebeforetest(data, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(WordGroupRecoverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostAnswerBase postAnswerBase) {
                // The dialog appears only when the server returns code 1, so a rejected post shows
                // just the server's message toast below.
                if (postAnswerBase.getCode()==1){
                    new SYDialog.Builder(WordGroupRecoverActivity.this)
                            .setCancelableOutSide(false)
                            .setCancelable(false)
                            .setGravity(Gravity.BOTTOM)
                            .setScreenWidthP(1f)
                            .setDialogView(R.layout.dialog_test_layout)
                            .setAnimStyle(R.style.PracticeModeAnimation)
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View view, int i) {
                                    TextView tvText = view.findViewById(R.id.tv_text);
                                    final TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                                    final TextView tvTye = view.findViewById(R.id.tv_tye);
                                    final  TextView dialogTitle= view.findViewById(R.id.tv_title);

                                    // Sets the sound, title, message and button labels for the
                                    // chosen outcome; the click handlers below branch on these
                                    // same labels, so any change to a label must be made in both
                                    // places.
                                    if(istrue){
                                        mAudioPlayer.play("挑战成功音效.mp3");
                                        dialogTitle.setText(" 恭喜您闯关成功啦！");
                                        tvText.setText("奖励" + postAnswerBase.getData().getCoin() + "金币!");
                                        tvReturnHome.setText("返回首页");
                                        tvTye.setText("完成闯关");

                                    }else {
                                        mAudioPlayer.play("挑战失败音效.mp3");
                                        dialogTitle.setText(" 回答错误 闯关失败啦~");
                                        // The correct answer is the raw comma-separated phrase
                                        // string of the question at schedule, which is the
                                        // question just graded.
                                        tvText.setText("正确答案：" + GetczfyBase.getData().getQLists().get(schedule).getQuestion_info().getPhrases());
                                        tvReturnHome.setText("取消闯关");
                                        tvTye.setText("重新闯关");
                                    }

                                    tvReturnHome.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // With the success label, this button opens the main
                                            // screen without dismissing the dialog or finishing
                                            // this activity. With the failure label, it closes
                                            // both.
                                            if(tvReturnHome.getText().toString().equals("返回首页")){
                                                MainActivity.actionStart(WordGroupRecoverActivity.this);
                                            }else {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }
                                    });

                                    tvTye.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // With the success label, this button closes the
                                            // screen; otherwise it retries from the first question
                                            // through Getnettext(true).
                                            if(tvTye.getText().toString().equals("完成闯关")){
                                                dialog.dismiss();
                                               finish();
                                            }else {
                                                dialog.dismiss();
                                                Getnettext(true);
                                            }
                                        }
                                    });
                                }
                            })
                            .show();
                }
                // The server message is shown whether or not the code was 1.
                Toast.makeText(WordGroupRecoverActivity.this, postAnswerBase.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shown when the countdown finishes. The centered, non-cancelable dialog offers two choices:
     * leave the screen, or restart from the first question.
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
                    public void onBuildChildView(final IDialog dialog, View view, int i) {
                        TextView tvGetMoney = view.findViewById(R.id.tv_get_moeny);
                        TextView tvText = view.findViewById(R.id.tv_text);
                        TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                        final TextView tvTye = view.findViewById(R.id.tv_tye);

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
                                dialog.dismiss();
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
        // The countdown is paused while the activity is not in the foreground and resumed when it
        // returns, so time in the background does not count.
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
        // a pending move to the next question would otherwise run on the gone screen
        handler.removeCallbacksAndMessages(null);
    }
}
