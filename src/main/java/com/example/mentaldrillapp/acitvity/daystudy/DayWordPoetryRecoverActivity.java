/*
 * Runs one timed daily-training drill in which the user rebuilds each phrase by tapping its
 * shuffled words into the right order. onCreate reads type, day, grade and subType from the
 * intent, and getdata fetches the question set. The response is kept in GetczfyBase and drives
 * every later screen update, with schedule as the index of the current question. Taps move words
 * between the shuffled source list (listtype1) and the answer grid (listtype0). Submitting
 * compares the answer with the comma-split phrase: a wrong answer ends the session, and a right
 * one moves on after two seconds through Getnettext. ShowSucceed scores questionlist and posts the
 * result, and a countdown that runs out opens a failure dialog from which the drill can restart.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.adapter.WordPoetryTopAdapter;
import com.example.mentaldrillapp.adapter.WordPoetryTopAdapterBf;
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

//每日特训班  词组复原
public class DayWordPoetryRecoverActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.count_prgoress)
    CountDownProgress countPrgoress; //进度条
    @BindView(R.id.rv_wrod_topic)
    RecyclerView rvWrodTopic;//词组题目
    @BindView(R.id.rv_word_answer)
    RecyclerView rvWordAnswer;//词组答案
    @BindView(R.id.tv_title)
    TextView tvTitle; //词组复原说明
    @BindView(R.id.ll_send)
    LinearLayout llSend; //提交按钮
    /**
     * Shows "当前第n题 共m题", rewritten each time a question is loaded.
     */
    @BindView(R.id.tv_title2)
    TextView tv_num_que;
    /**
     * Shows the q_title of the question at index schedule.
     */
    @BindView(R.id.tv_q_title)
    TextView tv_q_title;


    private WordPoetryTopAdapter wordGroupTopAdapter0; // 选择的词语列表
    private WordPoetryTopAdapterBf wordGroupTopAdapter1; //   原本的词语排列列表
    private List<String> listtype0 = new ArrayList<>();  //保存选择出来的0
    private List<String> listtype1 = new ArrayList<>();  //保存给定的1

    private int positionList1; //控制添加词语单位
    /**
     * Index that the span lookup marks as the partner of the short word before it, so that both
     * share one grid row; 0 means no mark and it is reset whenever either word list changes.
     */
    private int positionList2;

    private String type;

    /**
     * In seconds, read from the current question; initviewProgress multiplies it by 1000.
     */
    private int time = 0; //倒计时的时间
    /**
     * Stays null until a response with code 1 arrives; the submit handler and Getnettext read all
     * question data from it.
     */
    private TwentyOneBase GetczfyBase = null;

    /**
     * One entry per question in server order; is_true is "0" until that question is answered
     * correctly, and the whole list is sent as JSON in ShowSucceed.
     */
    private List<AnswerBase> questionlist =new ArrayList<>(); //作答的试题
    /**
     * Zero-based index of the question on screen; shown to the user as schedule + 1.
     */
    private int schedule =0; //进度

    private String day="";
    private String grade="";
    private String subType="";
    ArrayList<Boolean> is_two = new ArrayList<>();
    // Holds the move to the next question after a right answer; advancing is true while it waits.
    private Handler handler = new Handler();
    private boolean advancing = false;

    /**
     * Each extra put here is read back by the same key in onCreate, so renaming a key means
     * changing both places.
     */
    public static void actionStart(Context context, String subType, String type,String day,String grade) {
        Intent intent = new Intent(context, DayWordPoetryRecoverActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_pocover_recover);
        ButterKnife.bind(this);
        //数据类 type测试类型   grade年级
        type =getIntent().getStringExtra("type");//获取上个页面的type
        day =getIntent().getStringExtra("day");//获取上个页面的day
        grade =getIntent().getStringExtra("grade");//获取上个页面的grade
        subType =getIntent().getStringExtra("subType");//获取上个页面的subType
        // The request is asynchronous, so the lists, titles and countdown stay empty until onNext
        // runs.
        getdata(); //请求网络并更新UI
    }


    private void getdata() {
        NetWorks.GetTwentyonetest(type, day, grade, new Observer<TwentyOneBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TwentyOneBase", e.toString());
                // GetczfyBase stays null after a failure, so the submit button does nothing.
                Toast.makeText(DayWordPoetryRecoverActivity.this, "题目加载失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(TwentyOneBase TwentyOneBase) {
                Log.e("TwentyOneBase",JSON.toJSONString(TwentyOneBase));
                // Any other code leaves the screen empty, with no countdown started.
                if (TwentyOneBase.getCode()==1) {
                    // Builds the answer record for every question up front; the + "" turns each id
                    // and title into a String.
                    for (int i = 0; i < TwentyOneBase.getData().getQuestions().getLists().getGsfx().getLists().size(); i++) {
                        AnswerBase answerBase = new AnswerBase();
                            answerBase.setQ_id(TwentyOneBase.getData().getQuestions().getLists().getGsfx().getLists().get(i).getQ_id() + "");
                            answerBase.setIs_true("0");
                            answerBase.setTitle(TwentyOneBase.getData().getQuestions().getLists().getGsfx().getLists().get(i).getTitle() + "");
                            questionlist.add(answerBase);
                        }
                    GetczfyBase =TwentyOneBase;
                    tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共" +GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()+
                            "题，当前第"+ (schedule + 1)+"题");
                    tv_num_que.setText("当前第"+ (schedule + 1) +"题 共" +GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()+
                            "题");
                    // At this point schedule is still 0, so the first question is shown.
                    tv_q_title.setText(TwentyOneBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getQ_title());

                        // The correct order is the comma-separated poetry string; for "a,b,c" the
                        // three words are shuffled and copied into listtype1, which must be a
                        // growable list because taps add words back to it, unlike the fixed-size
                        // Arrays.asList view.
                        List<String> strings =Arrays.asList((TwentyOneBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getPoetry()).split(","));
                        Collections.shuffle(strings);//随机的打乱集合中元素的顺序
                        for (int i=0;i<strings.size();i++){
                            listtype1.add(strings.get(i));
                        }
                    time = TwentyOneBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getSecond();

                    // The countdown starts before the two lists are built, so loading time already
                    // counts against the question.
                    initviewProgress(); //开启进度条
                    //网格布局，实现手动换行效果
                    GridLayoutManager layoutManager0 = new GridLayoutManager(DayWordPoetryRecoverActivity.this, 2);
                    layoutManager0.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Example for ["春风","明月","江南水乡的美好时光"]: position 0 is short and so is
                            // position 1, so positionList2 becomes 1 and 0 gets 1 span. Position 1
                            // then matches here and also gets 1. Position 2 has at least 8 chars
                            // and gets 2.
                            if (positionList2 == position && positionList2 != 0 && positionList2 < listtype0.size() - 1) {
                                return 1;
                            } else {
                                // The threshold is String.length(), so a word counts as short when
                                // it has fewer than 8 chars.
                                if (listtype0.get(position).length() < 8) {
                                    Log.i("test", "11111");
                                    if (position + 1 < listtype0.size()) {
                                        if (listtype0.get(position + 1).length() < 8) {
                                            positionList2 = position + 1;
                                            return 1;
                                        } else {
                                            return 2;
                                        }
                                    } else {
                                        // Last item: it gets a whole row when the word before it
                                        // was already taken as a pair partner, otherwise it joins
                                        // the short word before it.
                                        if (position - 1 > 0) {
                                            if (listtype0.get(position - 1).length() < 8) {
                                                if (positionList2 == position - 1) {
                                                    return 2;
                                                } else {
                                                    return 1;
                                                }
                                            } else {
                                                return 2;
                                            }
                                        } else {
                                            return 2;
                                        }
                                    }
                                } else {
                                    Log.i("test", "22222");
                                    return 2;
                                }
                            }
                        }
                    });

                    wordGroupTopAdapter0 = new WordPoetryTopAdapter(DayWordPoetryRecoverActivity.this, listtype0);
                    rvWordAnswer.setLayoutManager(layoutManager0);
                    rvWordAnswer.setAdapter(wordGroupTopAdapter0);
                    //选择词语
                    wordGroupTopAdapter0.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int position, String text) {
                            listtype1.add(text);
                            // The span lookup reads positionList2 as it lays items out, so the
                            // mark is cleared before the changed list is laid out again.
                            positionList2 = 0;
                            positionList1 = 0;
                            wordGroupTopAdapter0.getList().remove(position);
                            wordGroupTopAdapter0.notifyDataSetChanged();
                            wordGroupTopAdapter1.notifyDataSetChanged();
                        }
                    });

                    //词语列表
                    StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL);
                    wordGroupTopAdapter1 = new WordPoetryTopAdapterBf(DayWordPoetryRecoverActivity.this, listtype1);
                    rvWrodTopic.setLayoutManager(layoutManager1);
                    rvWrodTopic.setAdapter(wordGroupTopAdapter1);
                    // Tapping a source word appends it to the answer, so the tap order becomes the
                    // answer order.
                    wordGroupTopAdapter1.setOnItemPositionClickListen(new OnItemPositionClickListen() {
                        @Override
                        public void onClick(int position, String text) {
                            listtype0.add(text);
                            positionList1 = 0;
                            positionList2 = 0;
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
    public void MyOnClick(View view){
        switch (view.getId()){
            case R.id.iv_return://关闭

                finish();
                break;
            case R.id.ll_send://提交答案    // 是否弹出错误提示页面
                // Nothing is judged before the questions have loaded, nor again while a right
                // answer waits to move on.
                if (GetczfyBase == null || advancing) {
                    break;
                }
                // The unshuffled split is the expected order to compare against.
                String[] strs = GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getPoetry().split(",");// 可选词语
                Log.e("wordGroupTopAdapter0", "getList:"+wordGroupTopAdapter0.getList().size() );
                Log.e("wordGroupTopAdapter0", "split:"+strs.length );
                // An answer is judged only once every word is placed; with "a,b,c" and two words
                // chosen, the toast below is shown instead.
                if (wordGroupTopAdapter0.getList().size() == strs.length){
                    boolean is_true = true;
                        // Compares position by position and stops at the first difference;
                        // ["b","a","c"] against "a,b,c" fails at index 0.
                        for (int x=0;x<wordGroupTopAdapter0.getList().size();x++){
                            if (!(wordGroupTopAdapter0.getList().get(x).equals(strs[x]))) {
                                is_true =false;
                                break;
                            }
                        }
                    // The mark for the current question is written before branching, so
                    // ShowSucceed sees this result.
                    questionlist.get(schedule).setIs_true(is_true==true?"1":"0");
                    // A wrong answer leaves a "0" in questionlist, so ShowSucceed scores 0, shows
                    // 训练失败 and closes the screen.
                    if (is_true == false) {//回答错误
                            countPrgoress.setCountdown();
                            ShowSucceed();
                        } else {//回答正确
                            Toast.makeText(this, "回答正确，两秒后进入下一题！", Toast.LENGTH_SHORT).show();
                            // The next question loads after a 2000 ms delay. The timer is stopped
                            // now, so it can't run out during the delay.
                            countPrgoress.setCountdown();
                            advancing = true;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    advancing = false;
                                    countPrgoress.setCountdown();
                                    Getnettext(false);
                                }
                            }, 2000);
                        }
                    } else {//提示用户完成题目
                        Toast.makeText(this, "请完成题目要求后再点击提交", Toast.LENGTH_SHORT).show();
                    }
                break;
        }
    }

    /**
     * With b true it restarts from the first question; with b false it moves on from the one just
     * answered correctly.
     */
    private void Getnettext(boolean b) {
        // A correct answer on the last question goes to scoring; since any wrong answer has
        // already closed the screen, every entry is "1" here and the score is 100.
        if (schedule==GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()-1&& b==false){ //1测试完成了
            ShowSucceed();
        }else{
            if (b){  //2重新开始
                // A restart rebuilds every record with is_true "0", so earlier correct answers do
                // not count.
                questionlist.clear();
                for (int i=0;i< GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size();i++){
                    AnswerBase answerBase =new AnswerBase();
                    answerBase.setQ_id(GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(i).getQ_id()+"");
                    answerBase.setIs_true("0");
                    answerBase.setTitle(GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(i).getTitle()+"");
                    questionlist.add(answerBase);
                }
                 schedule =0;
                listtype1.clear();
                // Both word lists are emptied before the new words are added, so nothing is left
                // over from the previous question.
                wordGroupTopAdapter0.getList().clear();
                wordGroupTopAdapter1.getList().clear();
                time = GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getSecond();
                tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共" +GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()+
                        "题，当前第"+ (schedule + 1)+"题");
                tv_num_que.setText("当前第"+ (schedule + 1) +"题 共" +GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()+
                        "题");
                tv_q_title.setText(GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getQ_title());
                List<String> strings =Arrays.asList((GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getPoetry()).split(","));
                Collections.shuffle(strings);//随机的打乱集合中元素的顺序
                for (int i=0;i<strings.size();i++){
                    listtype1.add(strings.get(i));
                }
                time = GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getSecond();
                // The countdown is started again with the new time after the dialog that ended the
                // last one.
                initviewProgress();
                positionList1 = 0;
                positionList2 = 0;
                wordGroupTopAdapter0.notifyDataSetChanged();
                wordGroupTopAdapter1.notifyDataSetChanged();
            }else{//3正常进度
                // Moves schedule on by one, then reloads the titles, shuffled words and time for
                // that question in the same order as getdata.
                if ((schedule) < GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()) {
                    schedule++;
                    listtype1.clear();
                    wordGroupTopAdapter0.getList().clear();
                    wordGroupTopAdapter1.getList().clear();
                    time = GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getSecond();
                    tvTitle.setText("词组复原说明：请根据题目要求，按顺序点击选择答案共" +GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()+
                            "题，当前第"+ (schedule + 1)+"题");
                    tv_num_que.setText("当前第"+ (schedule + 1) +"题 共" +GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().size()+
                            "题");
                    tv_q_title.setText(GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getQ_title());

                    List<String> strings =Arrays.asList((GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getPoetry()).split(","));
                    Collections.shuffle(strings);//随机的打乱集合中元素的顺序
                    for (int i=0;i<strings.size();i++){
                        listtype1.add(strings.get(i));
                    }
                    time = GetczfyBase.getData().getQuestions().getLists().getGsfx().getLists().get(schedule).getQ_info().getSecond();
                    initviewProgress();
                    positionList1 = 0;
                    positionList2 = 0;
                    wordGroupTopAdapter0.notifyDataSetChanged();
                    wordGroupTopAdapter1.notifyDataSetChanged();
                }else {
                    ShowSucceed();
                }
            }
        }
    }

    //初始化进度条
    private void initviewProgress() {
        Log.i("time", "" + time);
        // Seconds become milliseconds: a question with 30 seconds sets 30000.
        countPrgoress.setCountdownTime(time * 1000);
        countPrgoress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                // When time runs out the current answer is not judged; the failure dialog opens at
                // once.
                ShowDefeated(); //答题失败
            }
        });
    }


    /**
     * Scores the run and either closes it as a failure or posts the result.
     */
    private void ShowSucceed() {
        // 没有作答记录或有答错的题都算失败
        String point="0";
        // The score is "100" only if the list is non-empty and no entry is "0"; three questions
        // marked "1","1","0" give "0".
        if (questionlist.size()>0) {
            point="100";
            for (int i = 0; i < questionlist.size(); i++) {
                if (questionlist.get(i).getIs_true().equals("0")) {
                    point = "0";
                    break;
                }
            }
        }
        // The request sends the intent values back with the score and the per-question records as
        // a JSON string.
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        map.put("question_type",subType);
        map.put("grade",grade);
        map.put("day",day);
        map.put("question_lists", JSON.toJSONString(questionlist));
        map.put("point",point);
        // A failed run is not posted; the screen just closes with a toast.
        if (point.equals("0")){
            finish();
            Toast.makeText(this, "训练失败", Toast.LENGTH_SHORT).show();
        }else{
            mAudioPlayer.play("挑战成功音效.mp3");
            // The post is asynchronous; the screen stays open until the response arrives.
            NetWorks.Posttwentyonetest(map, new Observer<PostTwentyOneBase>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("ShowSucceed", "onError:"+JSON.toJSONString(e));
                    Toast.makeText(DayWordPoetryRecoverActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(PostTwentyOneBase postTwentyOneBase) {
                    Log.e("ShowSucceed", "postAnswerBase："+JSON.toJSONString(postTwentyOneBase));
                    // The screen closes only when the server answers with code 1, but its message
                    // is shown either way. A request error shows 提交失败 and the answer can be
                    // submitted again.
                    if (postTwentyOneBase.getCode()==1){
                        finish();
                    }
                    Toast.makeText(DayWordPoetryRecoverActivity.this, postTwentyOneBase.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Holds the countdown while the screen is paused; onResume runs it on.
        countPrgoress.pause(); //暂停计时
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the countdown that onPause held.
        countPrgoress.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A move to the next question still waiting would otherwise run on the closed screen.
        handler.removeCallbacksAndMessages(null);
    }
    //挑战失败
    private void ShowDefeated() {
        // Plays the failure sound, then shows a dialog that can't be dismissed with the back
        // button or by tapping outside, so the user must choose one of its two buttons.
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
                    public void onBuildChildView(IDialog iDialog, View view, int i) {
                        TextView textView = view.findViewById(R.id.tv_get_moeny);
                        TextView textView1 = view.findViewById(R.id.tv_text);
                        // The button that dismisses the dialog and leaves the screen.
                        TextView textView2 = view.findViewById(R.id.tv_return_home);
                        // The button that dismisses the dialog and starts the drill again.
                        TextView tv_tye = view.findViewById(R.id.tv_tye);

                        textView.setText("时间已到 挑战失败");
                        textView1.setText("失败是成功之母，不要气馁再试一次吧");
                        textView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iDialog.dismiss();
                                finish();
                            }
                        });

                        tv_tye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iDialog.dismiss();
                                // The restart reuses the stored response; the questions are not
                                // fetched again.
                                Getnettext(true); ///重新开始
                            }
                        });


                    }
                })
                .show();
    }
}
