/*
 * Runs a timed sound-matching game. onCreate requests a question set by type, day and grade, and a
 * reply with code 1 is stored and turned into 16 shuffled cards, two per audio clip, shown in a
 * four-column grid under a countdown. Each tap plays a clip, and taps on two different cards with
 * the same clip set ifremove on that pair; when every card has it, the result is posted as a
 * success. If the countdown ends first, a dialog offers a retry on a fresh shuffle or a failure
 * post. toptitle and id carry the previous tap from one call to the next.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.adapter.VoiceSupperzzleAdapter;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.base.TwentyOntZZLBase;
import com.example.mentaldrillapp.base.VoiceBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.view.CountDownProgress;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 声音拼图页面
 */
public class DayVoiceSupperzzleActivity extends BaseActivity implements VoiceSupperzzleAdapter.MyVoiceSupperzzleAdapter {
    /**
     * Kept after a code-1 reply so that a retry can rebuild the board, and sendpost can read the
     * question's id and title, without a new request.
     */
    private TwentyOntZZLBase myczfyBase;

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.count_prgoress)
    CountDownProgress countDownProgress;
    @BindView(R.id.rv_voice_zzle)
    RecyclerView rvVoiceZzle;

    /**
     * Holds the 16 cards that are handed to the adapter; the rest of the class reads and changes
     * the cards through voiceSupperzzleAdapter.getList().
     */
    private List<VoiceBase> list = new ArrayList<>();
    private VoiceSupperzzleAdapter voiceSupperzzleAdapter;

    /**
     * Clip of the previous tap; a tapped card pairs only if its title equals this value. It is
     * reset to "" for each new board.
     */
    private String toptitle = "";
    /**
     * Id of the previously tapped card as a string, "" before the first tap. It stops a second tap
     * on the same card from counting as a pair. Unlike toptitle, it is not reset for a new board.
     */
    private String id = "";
    /**
     * Index of the question used to build the board; nothing in this class assigns it, so it stays
     * 0.
     */
    private int schedule = 0;   //进度
    /**
     * Time limit in seconds, read from the question's info.
     */
    private int time;
    private MediaPlayer mPlayer = null;
    private String type; //类型
    private String day = "";
    private String grade = "";
    private String subType = "";
    private List<AnswerBase> answerlist = new ArrayList<>();

    /**
     * The extra keys written here are the same four that onCreate reads back.
     */
    public static void actionStart(Context context, String subType, String type,
                                   String day, String grade) {
        Intent intent = new Intent(context, DayVoiceSupperzzleActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_supperzzle);
        ButterKnife.bind(this);

        // getStringExtra returns null for a missing extra, so a missing day or grade replaces its
        // "" default with null, and that null then goes into both the request and the post map.
        type = getIntent().getStringExtra("type");
        day = getIntent().getStringExtra("day");
        grade = getIntent().getStringExtra("grade");
        subType = getIntent().getStringExtra("subType");
        // The board is built only after this asynchronous reply. On an error (told in a toast) or
        // a code other than 1 it is never built.
        NetWorks.GetTwentyonetestZZL(type,day,grade,new Observer<TwentyOntZZLBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TwentyOneBase",e.toString());
                Toast.makeText(DayVoiceSupperzzleActivity.this, "题目加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TwentyOntZZLBase twentyOntZZLBase) {
                if (twentyOntZZLBase.getCode() == 1){
                    myczfyBase = twentyOntZZLBase;
                    initmanager(myczfyBase);
                }
            }
        });
    }

    /**
     * The return icon closes the screen without posting any result.
     */
    @OnClick({R.id.iv_return})
    public void MyOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * Builds a fresh board from the stored reply: it restarts the countdown and then makes two
     * cards per clip. An empty question list makes get(schedule) throw.
     */
    private void initmanager(TwentyOntZZLBase mybaseZF) {
        // Seconds for the countdown, taken from the question at index schedule.
        time = mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getSecond();
        initviewProgress();
        list.clear();
        // A new board has no previous tap, so its first tap can't complete a pair.
        toptitle = "";
        // Pass i uses clip getMp3_(i+1) and makes two cards with ids i and i+20. The eight pairs
        // therefore carry ids 0–7 and 20–27, and no two cards share an id. For example, i = 3
        // gives cards 3 and 23, both titled with getMp3_4(). Each card starts with ifremove and
        // ifswitchover false.
        for (int i = 0; i < 8; i++) {
            VoiceBase voiceBase1 = new VoiceBase();
            VoiceBase voiceBase2 = new VoiceBase();

            switch (i) {
                case 0:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_1());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_1());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);

                    break;
                case 1:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_2());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_2());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);

                    break;
                case 2:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_3());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_3());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);

                    break;
                case 3:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_4());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_4());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);
                    break;
                case 4:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_5());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_5());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);
                    break;
                case 5:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_6());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_6());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);
                    break;
                case 6:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_7());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_7());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);
                    break;
                case 7:
                    voiceBase1.setId(i);
                    voiceBase1.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_8());
                    voiceBase1.setIfremove(false);
                    voiceBase1.setIfswitchover(false);
                    voiceBase2.setId(i + 20);
                    voiceBase2.setTitle(mybaseZF.getData().getQuestions().getLists().getSyddp().getLists().get(schedule).getQ_info().getMp3_8());
                    voiceBase2.setIfremove(false);
                    voiceBase2.setIfswitchover(false);
                    break;
            }

            list.add(voiceBase1);
            list.add(voiceBase2);
        }

        // Shuffling decides where each card lands; 16 cards in 4 columns fill 4 rows.
        Collections.shuffle(list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);

        // A new adapter is made for each board, so a retry shows the rebuilt cards.
        voiceSupperzzleAdapter = new VoiceSupperzzleAdapter(this, list, this);
        rvVoiceZzle.setLayoutManager(gridLayoutManager);
        rvVoiceZzle.setAdapter(voiceSupperzzleAdapter);
    }

    private void initviewProgress() {
        // Converts seconds to milliseconds: a 60-second limit becomes 60000.
        countDownProgress.setCountdownTime(time * 1000);
        countDownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                countDownProgress.setCountdown();
                // A timeout counts as a loss only when some card is left. If the last pair was
                // matched first, sendpost has already been called from the tap handler.
                if (!isOver()) {
                    ShowDefeated();
                }
            }
        });
    }

    /**
     * Returns true only if every card has ifremove set; one card without it makes the result
     * false. The loop does not stop early.
     */
    private boolean isOver() {
        boolean ifover = true;
        for (int i = 0; i < voiceSupperzzleAdapter.getList().size(); i++) {
            if (!voiceSupperzzleAdapter.getList().get(i).isIfremove()) {
                ifover = false;
            }
        }
        return ifover;
    }

    /**
     * Handles a tap on the card at position, with mp3url as the clip the adapter passed in. The
     * comparison with toptitle and id has to run before both are overwritten with this tap at the
     * end.
     */
    @Override
    public void OnItemClickListener(String mp3url, int position) {
        PlayMp3(mp3url);
        // id is "" only before the first tap since the screen opened.
        if (id.equals("")) {
            voiceSupperzzleAdapter.getList().get(position).setIfswitchover(true);
        }
        // A pair forms when this card's title equals the previous clip and the card is not the one
        // tapped before. Example: tapping card 3 stores toptitle = mp3_4 and id "3". Tapping card
        // 23 next makes a match, while tapping card 3 again fails the id check and only keeps its
        // ifswitchover set.
        if (voiceSupperzzleAdapter.getList().get(position).getTitle().equals(toptitle) & !id.equals("" + voiceSupperzzleAdapter.getList().get(position).getId())) {
            //消除配对项
            for (int i = 0; i < voiceSupperzzleAdapter.getList().size(); i++) {
                // Sets ifremove on every card carrying that clip, which means both cards of the
                // pair, and clears ifswitchover on all cards.
                if (voiceSupperzzleAdapter.getList().get(i).getTitle().equals(toptitle)) {
                    voiceSupperzzleAdapter.getList().get(i).setIfremove(true);
                }
                voiceSupperzzleAdapter.getList().get(i).setIfswitchover(false);
            }
        }else {
            // No pair: only the tapped card keeps ifswitchover, so the next tap is compared with
            // it.
            for (int i = 0; i < voiceSupperzzleAdapter.getList().size(); i++) {
                voiceSupperzzleAdapter.getList().get(i).setIfswitchover(false);
            }
            voiceSupperzzleAdapter.getList().get(position).setIfswitchover(true);
        }
        voiceSupperzzleAdapter.notifyDataSetChanged();
        // This tap becomes the reference for the next one. After a match it holds the matched
        // clip, so a following tap on another card does not pair with it.
        toptitle = mp3url;
        id = voiceSupperzzleAdapter.getList().get(position).getId()+"";
        // Checked after every tap, so the success post happens on the tap that completes the last
        // pair.
        if (isOver()) {
            Toast.makeText(this,"挑战成功",Toast.LENGTH_SHORT).show();
            sendpost(true);
        }
    }

    /**
     * Reports a result for the first question in the list. The score is 100 and the answer right
     * on success, 0 and wrong otherwise.
     */
    private void sendpost(boolean ifsuccess) {
        // answerlist keeps every answer ever added. A second call, for example after a failed
        // submission, therefore sends a two-element question_lists.
        AnswerBase answerBase = new AnswerBase();
        answerBase.setIs_true(ifsuccess ? "1" : "0");
        answerBase.setQ_id( myczfyBase.getData().getQuestions().getLists().getSyddp().getLists().get(0).getQ_id()+"");
        answerBase.setTitle(myczfyBase.getData().getQuestions().getLists().getSyddp().getLists().get(0).getTitle());
        answerlist.add(answerBase);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("question_type",subType);
        map.put("grade", grade);
        map.put("day", day);
        // fastjson turns the answer list into a JSON array string, which is sent as a single form
        // value.
        map.put("question_lists", JSON.toJSONString(answerlist));
        map.put("point", ifsuccess?"100":"0");
        Log.e("ShowSucceed",JSON.toJSONString(map));
        // This is true exactly when ifsuccess is true, so the success sound plays on success and
        // the failure sound otherwise.
        if ((ifsuccess?"100":"0").equals("100")) {
            mAudioPlayer.play("挑战成功音效.mp3");
        } else {
            mAudioPlayer.play("挑战失败音效.mp3");
        }
        NetWorks.Posttwentyonetest(map,new Observer<PostTwentyOneBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("ShowSucceed","onError:"+JSON.toJSONString(e));
                Toast.makeText(DayVoiceSupperzzleActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostTwentyOneBase postTwentyOneBase) {
                Log.e("ShowSucceed", "postAnswerBase："+JSON.toJSONString(postTwentyOneBase));
                // The activity closes only on code 1. The server message is shown either way; a
                // network error shows 提交失败 and the screen stays open.
                if (postTwentyOneBase.getCode() == 1){
                    finish();
                }
                Toast.makeText(DayVoiceSupperzzleActivity.this, postTwentyOneBase.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shown when time runs out with cards left. Back and outside taps are both disabled, so the
     * player must pick one of the two buttons.
     */
    private void ShowDefeated() {
        mAudioPlayer.play("挑战失败音效.mp3");
        new SYDialog.Builder(this)
                .setCancelableOutSide(false)    //点击dialog外部，true:dismiss 弹窗，false：不dismiss弹窗
                .setCancelable(false)
                .setGravity(Gravity.CENTER)//居中
                .setWindowBackgroundP(0.5f)//背景透明度0-1f
                .setDialogView(R.layout.dialog_defeated_layout)//设置view
                .setAnimStyle(R.style.PracticeModeAnimation)//设置动画
                .setBuildChildListener(new IDialog.OnBuildListener() {//绑定view元素
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        TextView tvGetMoney = view.findViewById(R.id.tv_get_moeny);
                        TextView tvText = view.findViewById(R.id.tv_text);
                        TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                        TextView tvTye = view.findViewById(R.id.tv_tye);
                        tvGetMoney.setText("时间已到 挑战失败");
                        tvText.setText("失败是成功之母，不要气馁再试一次吧");
                        tvReturnHome.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Giving up posts a score of 0; the screen then closes only if the
                                // server replies with code 1.
                                dialog.dismiss();
                                sendpost(false);
                            }
                        });
                        tvTye.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry rebuilds a freshly shuffled board from the stored reply
                                // without a new request. initmanager also restarts the countdown.
                                initviewProgress();
                                initmanager(myczfyBase);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();    //显示dialog
    }

    private void ShowSucceed() {
        new SYDialog.Builder(this)
                .setCancelableOutSide(true)    //点击dialog外部，true:dismiss 弹窗，false：不dismiss弹窗
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)//底部
                .setScreenWidthP(1f)//屏幕宽度0-1f
                .setDialogView(R.layout.dialog_test_layout)//设置view
                .setAnimStyle(R.style.PracticeModeAnimation)//设置动画
                .setBuildChildListener(new IDialog.OnBuildListener() {//绑定view元素
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        TextView tvText = view.findViewById(R.id.tv_text);
                        TextView tvReturnHome = view.findViewById(R.id.tv_return_home);
                        TextView tvTye = view.findViewById(R.id.tv_tye);
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        tvTitle.setText(" 恭喜您闯关成功啦！");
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
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Releasing the player when the screen leaves the foreground stops any clip that is playing.
     * PlayMp3 creates a new player on the next tap.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }


    /**
     * Only one player exists at a time: the previous one is released first, so a new tap cuts off
     * any clip still playing.
     */
    public void PlayMp3(String mp3url) {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mp3url);
            // The source loads off the UI thread; the clip starts once it is ready.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.prepareAsync();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        } catch (IOException e) {
            // If setDataSource throws, the error is logged and no clip plays; the game state is
            // not affected.
            Log.e("PlayMp3", e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownProgress.setStop();
    }
}
