/*
 * Runs a timed reading drill. It loads one question's text from the course test service, and the
 * start button starts a CountDownTimer that calls showPreview at a pace derived from the text
 * length and the question's seconds. showPreview colours the text chunk by chunk in a single
 * SpannableString. After 100 chars it starts a second timer that moves the shared off offset,
 * which handler turns into a scrollTo on scrView. When the cursor passes the end of the text, the
 * reading timer is cancelled, and ShowSucceed posts the answer list with a point of 100 and shows
 * a success dialog when the server answers with code 1.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.CZFYBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.view.ReadSlowScrollView;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * Holds the views bound by ButterKnife, plus the reading state (cursor, scroll offset, timers)
 * that the click handler, showPreview and handler share.
 */
public class SpeedReadActivity extends BaseActivity {

    @BindView(R.id.scr_view)
    ReadSlowScrollView scrView;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_go_speed)
    TextView tvGoSpeed;
    private String id;
    private String type;
    SpannableString  spannableString;
    /**
     * Serves two units: milliseconds for imageRunnable's repost delay, and pixels per scroll tick.
     * It becomes 1 once the question has loaded.
     */
    long delays=200;
    private Handler mHandler=new Handler();
    /**
     * Vertical scroll offset in pixels. The scroll timer writes it and handler reads it. It
     * returns to the top once it passes the text view's height.
     */
    private int off=0;
    private int height=0;
    private mThread mThread;
    private CZFYBase czfyBases;
    /**
     * The course id travels under the extra key "id" and the type under "type", and onCreate reads
     * both back.
     */
    public static void actionStart(Context context, String type,String cousid) {
        Intent intent = new Intent(context,SpeedReadActivity.class);
        intent.putExtra("id",cousid);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    /**
     * Messages carry no data. Each one scrolls scrView to whatever off holds at the moment it is
     * handled.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scrView.post(new Runnable() {
                @Override
                public void run() {
                    scrView.scrollTo(0, off);
                }
            });
        }
    };
    private boolean scrollNotStarted=true;
    /**
     * Start index of the next chunk to highlight. It grows by charsPerStep on each showPreview
     * call and may run past text.length(), which the span bounds clamp.
     */
    private int readCursor=0;
    private int charsPerStep=8;
    private long seeptime=100;//速度
    private boolean thenr;
    private String text="";
    /**
     * Gets one entry for the loaded question, marked with is_true "0". ShowSucceed sends it as
     * JSON.
     */
    private List<AnswerBase> answerlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_read);
        ButterKnife.bind(this);
        Intent i=getIntent();
         id = i.getStringExtra("id");
         type = i.getStringExtra("type");
        // Only the first question of the response is used. czfyBases, text and spannableString,
        // which the start button relies on, are set only here and only when the code is 1.
        NetWorks.Courseaftertest(type, id, new Observer<CZFYBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows its message. czfyBases stays null, so the start button then
                // does nothing.
                Toast.makeText(SpeedReadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CZFYBase czfyBase) {
                if (czfyBase.getCode()==1){
                    Log.e("CZFYBase",JSON.toJSONString(czfyBase));
                    AnswerBase answerBase=new AnswerBase();
                    // get(0) needs a non-empty question list; an empty list throws here.
                    answerBase.setQ_id(czfyBase.getData().getQLists().get(0).getQ_id()+"");
                    answerBase.setIs_true("0");
                    answerBase.setTitle(czfyBase.getData().getQLists().get(0).getTitle()+"");
                    answerlist.add(answerBase);
                    czfyBases=czfyBase;
                    text=czfyBase.getData().getQLists().get(0).getQuestion_info().getText();
                    spannableString=new SpannableString(text);
                    // From here on, each scroll tick moves the text by 1 pixel and imageRunnable
                    // reposts every 1 ms.
                    delays=1;
                    tvText.setText(text);
                    mThread = new mThread();
                }
            }
        });
    }
    CountDownTimer countDownTimer;
    @OnClick({R.id.iv_return, R.id.tv_go_speed})
    public void MyOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_go_speed:
                // The question has not arrived (or did not load): there is nothing to read yet.
                if (czfyBases == null) {
                    break;
                }
                tvGoSpeed.setVisibility(View.GONE);
                scrView.setVisibility(View.VISIBLE);
                // imageRunnable keeps rescheduling itself until onPause or the end of the text
                // removes it.
                mHandler.postDelayed(imageRunnable, 1000);
                // Integer arithmetic, multiplied before it is divided so that a text of fewer
                // chunks than seconds still gets a pace. For example, 2000 chars and 50 seconds
                // give 2000*400 = 800000, /8 = 100000, /50 = 2000 ms, so a chunk is coloured
                // every 1000 ms.
                long time= czfyBases.getData().getQLists().get(0).getQuestion_info().getText().length()*400/8/czfyBases.getData().getQLists().get(0).getQuestion_info().getSecond();
                Log.e("time","time:"+time);
                Log.e("time","Second:"+czfyBases.getData().getQLists().get(0).getQuestion_info().getSecond());
                // Ticks every time/2 ms, so with the example above showPreview runs every 1000 ms.
                // getSecond() must be non-zero because it is a divisor just above. The run is
                // ended by showPreview, which cancels this timer once the cursor passes the end of
                // the text.
                countDownTimer= new CountDownTimer(czfyBases.getData().getQLists().get(0).getQuestion_info().getSecond()*100000, time/2) {
                public void onTick(long millisUntilFinished) {
                showPreview();
                }
                public void onFinish() {

                }
            }.start();
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Only the repost loop stops here; the reading timer keeps ticking while the screen is in
        // the background.
        mHandler.removeCallbacks(imageRunnable);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reading timer would otherwise go on ticking, and finish the reading, after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    private Runnable imageRunnable=new Runnable() {
        @Override
        public void run() {
            // Does nothing but reschedule itself, so it runs until removeCallbacks is called.
            mHandler.postDelayed(this,delays);
        }
    };
    // Highlights the text read so far and the next chunk, then advances the position
    private void showPreview(){
                // A new span object is made on each call, because setting the same span instance
                // again would move it rather than add another.
                ForegroundColorSpan badSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.seepread));
                // The same SpannableString is reused and spans are never removed, so text already
                // read keeps this colour. Below 300 the span starts at 0; beyond that it covers
                // the last 100 chars up to the position (from 0 for a text shorter than 100).
                spannableString.setSpan(badSpan1, readCursor > text.length() ? Math.max(0, text.length() - 100) : readCursor < 300 ? 0 : readCursor - 100, readCursor > text.length() ? text.length() : readCursor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvText.setText(spannableString);
                tvText.setMovementMethod(LinkMovementMethod.getInstance());

                ForegroundColorSpan badSpan = new ForegroundColorSpan(getResources().getColor(R.color.colortext));
                // Marks the next charsPerStep chars, clamped to the text length.
                spannableString.setSpan(badSpan, readCursor > text.length() ? text.length() : readCursor, readCursor + charsPerStep > text.length() ? text.length() : readCursor + charsPerStep, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvText.setText(spannableString);
                tvText.setMovementMethod(LinkMovementMethod.getInstance());
            // The check runs before the cursor advances, so the end comes one call after the
            // cursor passes the length. A 20-char text, for example, sees 0, 8, 16 and ends on the
            // call that sees 24. onFinish is empty, so it is cancel that stops further ticks.
            if (readCursor > text.length()) {
                mHandler.removeCallbacks(imageRunnable);
                countDownTimer.onFinish();
                countDownTimer.cancel();
                ShowSucceed();
            }
            readCursor = readCursor + charsPerStep;
            // scrollNotStarted makes the scroll timer start only once, after more than 100 chars. The
            // non-short-circuit & still gives the boolean AND.
            if (readCursor > 100 & scrollNotStarted) {
                // Runs getSecond()*1000 ms with a tick every 10 ms. Each tick moves off down by
                // delays pixels, wraps it to 0 once it passes the text view's height, and asks
                // handler to scroll.
                new CountDownTimer(czfyBases.getData().getQLists().get(0).getQuestion_info().getSecond()*1000, 10) {

                    public void onTick(long millisUntilFinished) {
                        height=tvText.getHeight();
                        off += delays;
                        // With delays at 1 and a 500 px text, off climbs by 1 per tick and drops
                        // back to 0 when it reaches 501.
                        if (off > height) {
                            off = 0;
                        }
                        Message message = new Message();
                        handler.sendMessage(message);
                    }

                    public void onFinish() {
                    }
                }.start();
                scrollNotStarted = false;
            }
    }
    /**
     * Does the same scroll step as the timer in showPreview, but on its own thread after a sleep
     * of delays ms, and it wraps to 1 instead of 0. An interrupt is only printed, so the loop has
     * no exit. Its messages reach handler, which was created on the main thread.
     */
    class mThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    Thread.sleep(delays);
                    height=tvText.getHeight();
                    off = off + (int) delays;
                    if (off > height) {
                        off = 1;
                    }
                    Message message = new Message();
                    handler.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Reports the drill with point "100", the type, the course id and answerlist as JSON. On code
     * 1 it shows a full-width bottom dialog that neither an outside tap nor back can close, and it
     * plays the success sound.
     */
    private void ShowSucceed() {
        Map<String,String> map=new HashMap<>();
        map.put("type",type);
        map.put("course_id",id);
        map.put("question_lists",JSON.toJSONString(answerlist));
        map.put("point","100");
        Log.e("ShowSucceed",JSON.toJSONString(map));
        NetWorks.PostCoursebeforetest(map, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(SpeedReadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(PostAnswerBase postAnswerBase) {
                if (postAnswerBase.getCode()==1) {
                    new SYDialog.Builder(SpeedReadActivity.this)
                            .setCancelableOutSide(false)
                            .setCancelable(false)
                            .setGravity(Gravity.BOTTOM)
                            .setScreenWidthP(1.0f)
                            .setDialogView(R.layout.dialog_test_layout)//设置自定义的布局
                            .setAnimStyle(R.style.PracticeModeAnimation)
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                                    TextView tvText=view.findViewById(R.id.tv_text);
                                    TextView tv_return_home=view.findViewById(R.id.tv_return_home);
                                    TextView tv_tye=view.findViewById(R.id.tv_tye);
                                    TextView tv_title=view.findViewById(R.id.tv_title);
                                    tv_title.setText(" 恭喜您闯关成功啦！");
                                    tvText.setText("奖励" + postAnswerBase.getData().getCoin() + "金币!");
                                    mAudioPlayer.play("挑战成功音效.mp3");
                                    tv_return_home.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // Returning home closes both the dialog and the
                                            // screen, while tv_tye closes only the dialog and
                                            // leaves the coloured text in place.
                                            finish();
                                        }
                                    });
                                    tv_tye.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            })
                            .show();
                }
                // The server message is shown for every response, whether or not the code is 1.
                Toast.makeText(SpeedReadActivity.this,postAnswerBase.getMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
