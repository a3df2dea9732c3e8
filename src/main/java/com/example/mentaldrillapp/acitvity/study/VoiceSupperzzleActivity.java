/*
 * A timed sound-matching game: it fetches a course test, builds a shuffled 16-tile board from
 * eight sound sources, each used twice, and plays a tile's sound on every tap. Two different tiles
 * with the same sound tapped one after the other are both removed. The fields toptitle and id
 * carry the previous tap from one tap to the next. The countdown starts when the board is built.
 * Clearing the board posts a full-score result and shows a reward dialog; running out of time
 * shows a retry dialog that rebuilds the board from the saved response.
 */
package com.example.mentaldrillapp.acitvity.study;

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
import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.adapter.VoiceSupperzzleAdapter;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.CZFYBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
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

public class VoiceSupperzzleActivity extends BaseActivity implements VoiceSupperzzleAdapter.MyVoiceSupperzzleAdapter {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.count_prgoress)
    CountDownProgress countDownProgress;
    @BindView(R.id.rv_voice_zzle)
    RecyclerView rvVoiceZzle;
    /**
     * The board's 16 tiles; the same list is handed to the adapter, which is read back through
     * getList() for every check.
     */
    private List<VoiceBase> list = new ArrayList<>();
    private VoiceSupperzzleAdapter voiceSupperzzleAdapter;
    /**
     * Sound source of the previously tapped tile, compared with the next tap to detect a pair.
     */
    private String toptitle = "";
    /**
     * Countdown length in seconds, read from the question's data.
     */
    private int time;
    /**
     * Index of the question used to build the board; nothing in this class changes it from 0.
     */
    private int schedule = 0;
    /**
     * Saved test response, reused to rebuild the board on retry and to fill in the posted answer.
     */
    private CZFYBase myczfyBase;
    private MediaPlayer mPlayer = null;
    private String type = "";
    /**
     * Holds the course id from the intent until the first tap; after that it holds the id of the
     * last tapped tile, as text.
     */
    private String id = "";
    /**
     * Keeps the course id for posting, because id is overwritten by tile taps.
     */
    private String courseId = "";
    /**
     * Answers sent with the result; each successful clear appends one entry.
     */
    private List<AnswerBase> answerlist = new ArrayList<>();

    /**
     * Starts the game; id is the course id and type is passed through to both the fetch and the
     * result post.
     */
    public static void actionStart(Context context, String type, String id) {
        Intent intent = new Intent(context, VoiceSupperzzleActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_supperzzle);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // The course id is copied here because id is reused to track taps.
        courseId = id;
        type = getIntent().getStringExtra("type");
        NetWorks.Courseaftertest(type, id, new Observer<CZFYBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(VoiceSupperzzleActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CZFYBase czfyBase) {
                // The board and countdown are built only when the code is 1; an error (told in a
                // toast) or any other code leaves the screen empty with no timer running.
                if (czfyBase.getCode() == 1) {
                    myczfyBase = czfyBase;
                    initmanager(myczfyBase);
                }
            }
        });
    }

    @OnClick(R.id.iv_return)
    public void MyOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
        }
    }

    /**
     * Builds a fresh board from the saved response and starts the countdown; retry calls this
     * again, and the reshuffle gives a new layout.
     */
    private void initmanager(CZFYBase czfyBaseList) {
        // The countdown length comes from the same question as the sounds.
        time = czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getSecond();
        initviewProgress();
        list.clear();
        // A new board has no previous tap, so its first tap can't complete a pair.
        toptitle = "";
        // Each sound is added twice; the second copy's id is offset by 20 so the pair can be told apart
        for (int i = 0; i < 8; i++) {
            VoiceBase voiceBase = new VoiceBase();
            VoiceBase voiceBases = new VoiceBase();
            switch (i) {
                case 0:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_1());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_1());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
                case 1:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_2());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_2());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
                case 2:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_3());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_3());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
                case 3:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_4());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_4());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
                case 4:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_5());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_5());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
                case 5:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_6());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_6());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
                case 6:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_7());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_7());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
                case 7:
                    voiceBase.setId(i);
                    voiceBase.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_8());
                    voiceBase.setIfremove(false);
                    voiceBase.setIfswitchover(false);
                    voiceBases.setId(i + 20);
                    voiceBases.setTitle(czfyBaseList.getData().getQLists().get(schedule).getQuestion_info().getMp3_8());
                    voiceBases.setIfremove(false);
                    voiceBases.setIfswitchover(false);
                    break;
            }
            list.add(voiceBase);
            list.add(voiceBases);
        }
        // After the shuffle the two copies of each sound land in random cells.
        Collections.shuffle(list);
        // Four columns, so the 16 tiles form a 4 by 4 grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(VoiceSupperzzleActivity.this, 4);
        // A new adapter is created on every build; this activity receives its tile taps.
        voiceSupperzzleAdapter = new VoiceSupperzzleAdapter(VoiceSupperzzleActivity.this, list, this);
        rvVoiceZzle.setLayoutManager(gridLayoutManager);
        rvVoiceZzle.setAdapter(voiceSupperzzleAdapter);
    }

    /**
     * The countdown view takes milliseconds, so a 60-second question becomes 60000. When it runs
     * out, a cleared board only shows a success toast; otherwise the failure dialog opens.
     */
    private void initviewProgress() {
        countDownProgress.setCountdownTime(time * 1000);
        countDownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                if (isOver())
                    Toast.makeText(VoiceSupperzzleActivity.this, "挑战成功", Toast.LENGTH_SHORT).show();
                else
                    ShowDefeated();
            }
        });
    }

    /**
     * Returns true only when every tile is marked removed; a board with one pair left returns
     * false. An empty list returns true.
     */
    private boolean isOver() {
        boolean ifover = true;
        for (int i = 0; i < voiceSupperzzleAdapter.getList().size(); i++) {
            if (!voiceSupperzzleAdapter.getList().get(i).isIfremove()) ifover = false;
        }
        return ifover;
    }

    /**
     * Handles one tap: it plays the tile's sound, then either removes a pair or makes this tile
     * the only selected one.
     */
    @Override
    public void OnItemClickListener(String title, int position) {
        PlayMp3(title);
        if (id.equals("")) {
            voiceSupperzzleAdapter.getList().get(position).setIfswitchover(true);
        }
        // A pair needs the same sound as the previous tap and a different tile id. Example: tiles
        // 2 and 22 share a sound; tapping 2 and then 22 matches, but tapping 2 twice fails the id
        // test and only reselects tile 2. Both sides are always evaluated, because a single & is
        // used.
        if (voiceSupperzzleAdapter.getList().get(position).getTitle().equals(toptitle)
                & !id.equals(voiceSupperzzleAdapter.getList().get(position).getId() + "")) {
            // Every tile with the matched sound is marked removed, which covers both copies, and
            // all selections are cleared.
            for (int i = 0; i < voiceSupperzzleAdapter.getList().size(); i++) {
                if (voiceSupperzzleAdapter.getList().get(i).getTitle().equals(toptitle))
                    voiceSupperzzleAdapter.getList().get(i).setIfremove(true);
                voiceSupperzzleAdapter.getList().get(i).setIfswitchover(false);
            }
        } else {
            // No match: selection moves to the tapped tile alone, so at most one tile is
            // highlighted.
            for (int i = 0; i < voiceSupperzzleAdapter.getList().size(); i++)
                voiceSupperzzleAdapter.getList().get(i).setIfswitchover(false);
            voiceSupperzzleAdapter.getList().get(position).setIfswitchover(true);
        }
        voiceSupperzzleAdapter.notifyDataSetChanged();
        // The current tap becomes the previous tap, including right after a match.
        toptitle = title;
        id = voiceSupperzzleAdapter.getList().get(position).getId() + "";
        // The check runs after every tap, so removing the last pair finishes the game at once,
        // without waiting for the timer.
        if (isOver()) {
            Toast.makeText(this, "挑战成功", Toast.LENGTH_SHORT).show();
            ShowPostSucceed();
        }
    }

    /**
     * Stops the countdown view, records one correct answer for the first question, posts it with a
     * fixed score of 100 and plays a success sound. If the server replies with code 1, a bottom
     * dialog shows the coin reward.
     */
    private void ShowPostSucceed() {
        countDownProgress.setCountdown();
        AnswerBase answerBase = new AnswerBase();
        answerBase.setIs_true("1");
        answerBase.setQ_id(myczfyBase.getData().getQLists().get(0).getQ_id() + "");
        answerBase.setTitle(myczfyBase.getData().getQLists().get(0).getTitle());
        answerlist.add(answerBase);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("course_id", courseId);
        // The whole accumulated answer list is sent as one JSON string.
        params.put("question_lists", JSON.toJSONString(answerlist));
        params.put("point", "100");
        mAudioPlayer.play("挑战成功音效.mp3");
        NetWorks.PostCoursebeforetest(params, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ShowPostSucceed", e.toString());
                Toast.makeText(VoiceSupperzzleActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostAnswerBase postAnswerBase) {
                Log.e("ShowPostSucceed", JSON.toJSONString(postAnswerBase));
                if (postAnswerBase.getCode() == 1)
                    new SYDialog.Builder(VoiceSupperzzleActivity.this)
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
                                    tv_title.setText(" 恭喜您闯关成功啦！");
                                    tv_text.setText("奖励" + postAnswerBase.getData().getCoin() + "金币!");
                                    tv_return_home.setText("返回首页");
                                    tv_tye.setText("完成闯关");
                                    tv_return_home.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The label was set to this value just above, so this
                                            // tap opens the main screen.
                                            if (tv_return_home.getText().toString().equals("返回首页")) {
                                                MainActivity.actionStart(VoiceSupperzzleActivity.this);
                                            } else {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }
                                    });
                                    tv_tye.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // This label was also set above, so this tap closes
                                            // the dialog and the game.
                                            if (tv_tye.getText().toString().equals("完成闯关")) {
                                                dialog.dismiss();
                                                finish();
                                            } else {
                                                dialog.dismiss();
                                                initviewProgress();
                                                initmanager(myczfyBase);
                                            }
                                        }
                                    });
                                }
                            })
                            .show();
                Toast.makeText(VoiceSupperzzleActivity.this, postAnswerBase.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Plays a failure sound and shows a centred, non-cancelable dialog over a half-dimmed window.
     * Its two buttons either close the game or restart it.
     */
    private void ShowDefeated() {
        //创建并显示Dialog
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
                        TextView tv_get_moeny = view.findViewById(R.id.tv_get_moeny);
                        TextView tv_text = view.findViewById(R.id.tv_text);
                        TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                        TextView tv_tye = view.findViewById(R.id.tv_tye);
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
                                // Retry reuses the saved response, so there is no new network
                                // request; the board is rebuilt and reshuffled.
                                initviewProgress();
                                initmanager(myczfyBase);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    protected void onPause() {
        // The player is released when the screen leaves the foreground so audio does not keep
        // playing in the background. A closing screen's countdown is stopped, so it can't open
        // a dialog over it.
        super.onPause();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (isFinishing()) {
            countDownProgress.setStop();
        }
    }

    /**
     * Releasing any earlier player first means a new tap cuts off the sound still playing, so only
     * one sound plays at a time. The tile's stored sound source is used as the data source.
     */
    public void PlayMp3(String name) {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(name);
            // The sound loads off the UI thread and starts once it is prepared. An IOException
            // is swallowed, and that tap plays no sound.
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

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped again when the screen is destroyed, which also covers paths
        // where onPause did not see isFinishing().
        countDownProgress.setStop();
    }
}
