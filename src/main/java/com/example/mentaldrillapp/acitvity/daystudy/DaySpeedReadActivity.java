/*
 * Loads one speed-reading text for the type, day and grade extras and shows it. On the start
 * button, a countdown calls showPreview, which colours the next chunk and moves readCursor. Past
 * 100 characters, showPreview also starts a scroll timer that moves the scroll view through off
 * and handler. When readCursor reaches the text length, showPreview stops the countdown and posts
 * the result with the single loaded question and a point of 100, closing the screen on code 1. The
 * start button does nothing until a load succeeds and sets czfyBases.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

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
import com.example.mentaldrillapp.base.PostTwentyOneBase;
import com.example.mentaldrillapp.base.TwentyOneGXYDBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.view.ReadSlowScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class DaySpeedReadActivity extends BaseActivity {

    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_go_speed)
    TextView tvGoSpeed;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.scr_view)
    ReadSlowScrollView scrView;

    private String id;
    private String type;
    private String day = "";
    private String grade = "";
    private String subType = "";
    /**
     * Server response holding the text; null until onNext receives code 1, and that null is what
     * gates the start button.
     */
    private TwentyOneGXYDBase czfyBases;
    private int testsize;
    private boolean thenr;

    /**
     * Reading countdown, created on the start tap; it is null before then, which onDestroy checks.
     */
    CountDownTimer countDownTimer;
    SpannableString spannableString;

    public static void actionStart(Context context, String subType, String type, String day, String grade) {
        Intent intent = new Intent(context, DaySpeedReadActivity.class);
        intent.putExtra("subType", subType);
        intent.putExtra("type", type);
        intent.putExtra("day", day);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_read);
        ButterKnife.bind(this);

        id = getIntent().getStringExtra("id");

        type = getIntent().getStringExtra("type");
        day = getIntent().getStringExtra("day");
        grade = getIntent().getStringExtra("grade");
        subType = getIntent().getStringExtra("subType");

        NetWorks.GetTwentyOneGXYDBase(type, day, grade, new Observer<TwentyOneGXYDBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TwentyOneBase", e.toString());
                Toast.makeText(DaySpeedReadActivity.this, "题目加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(TwentyOneGXYDBase czfyBase) {
                // Only a code of 1 is used, and only the first item of the sdxl list; an empty
                // list throws. czfyBases stays null if loading fails, and the start button does
                // nothing until it is set.
                if (czfyBase.getCode() == 1) {
                    Log.e("CZFYBase", JSON.toJSONString(czfyBase));

                    AnswerBase answerBase = new AnswerBase();
                    // The single answer entry records the first sdxl item's id and title with
                    // is_true "0"; it is all that question_lists carries at submission.
                    answerBase.setQ_id(czfyBase.getData().getQuestions().getLists().getSdxl().getLists().get(0).getQ_id() + "");
                    answerBase.setIs_true("0");
                    answerBase.setTitle(czfyBase.getData().getQuestions().getLists().getSdxl().getLists().get(0).getTitle() + "");
                    answerlist.add(answerBase);

                    czfyBases = czfyBase;
                    // text and spannableString hold the same string: showPreview measures its
                    // ranges against text and paints spans on spannableString.
                    text = czfyBase.getData().getQuestions().getLists().getSdxl().getLists().get(0).getQ_info().getText();
                    spannableString = new SpannableString(text);
                    // From here, each scroll tick moves the view by 1 pixel and imageRunnable
                    // reposts every 1 ms.
                    delays = 1;
                    tvText.setText(text);
                    mThread = new mThread();
                }

            }
        });
    }

    /**
     * Used both as a delay in milliseconds and as the pixel step added to off; it is 200 until a
     * text loads.
     */
    long delays = 200;
    private Handler mHandler = new Handler();
    private Runnable imageRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, delays);
        }
    };

    private mThread mThread;
    //滚动条总距离
    private int off = 0;
    private int height = 0;
    /**
     * Message contents are ignored. Each message just posts scrollTo(0, off) to the scroll view,
     * so the scroll runs on the UI thread whichever thread changed off.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scrView.post(new Runnable() {
                public void run() {
                    scrView.scrollTo(0, off);
                }
            });
        }
    };

    /**
     * Latches once the scroll timer has started, so showPreview starts only one.
     */
    private boolean scrollNotStarted = true;
    /**
     * Index of the next character to highlight. It grows by charsPerStep per tick and can pass the
     * end, which is why the span bounds clamp to text.length().
     */
    private int readCursor = 0;
    //控制速度
    private int charsPerStep = 8;
    //控制快慢
    private long seeptime = 100;

    private String text = "";

    /**
     * Advances readCursor by charsPerStep characters per tick. Example with cursor 400 and
     * charsPerStep 8: characters 300 to 400 get the seepread colour, 400 to 408 get colortext, then the
     * cursor moves to 408. While the cursor is below 300 the first span starts at 0. Spans pile up
     * on the same SpannableString and are never removed.
     */
    private void showPreview() {
        // With 2000 characters and a step of 8 there are 250 highlight ticks; the 251st tick, with
        // readCursor at 2000, takes the else branch.
        if (tvText.getText().length() > readCursor) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.seepread));
            spannableString.setSpan(foregroundColorSpan, readCursor > text.length() ? Math.max(0, text.length() - 100) : readCursor < 300 ? 0 : readCursor - 100, readCursor > text.length() ? text.length() : readCursor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.setText(spannableString);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());

            ForegroundColorSpan foregroundColorSpanColor = new ForegroundColorSpan(getResources().getColor(R.color.colortext));
            spannableString.setSpan(foregroundColorSpanColor, readCursor > text.length() ? text.length() : readCursor, readCursor + charsPerStep > text.length() ? text.length() : readCursor + charsPerStep, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.setText(spannableString);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());
            readCursor = readCursor + charsPerStep;
            // scrollNotStarted lets this scroll timer start once, when the cursor first passes 100
            // characters. It ticks every 10 ms for the item's second count, adding delays to off
            // and wrapping to 0 past the text height.
            if (readCursor > 100 & scrollNotStarted) {
                new CountDownTimer(czfyBases.getData().getQuestions().getLists().getSdxl().getLists().get(0).getQ_info().getSecond() * 1000, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        height = tvText.getHeight();
                        off += (int) delays;
                        if (off > height) {
                            off = 0;
                        }
                        Message message = new Message();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
                scrollNotStarted = false;
            }
        } else {
            // Cancelling the countdown stops further ticks, so the submission below runs once.
            mHandler.removeCallbacks(imageRunnable);
            countDownTimer.onFinish();
            countDownTimer.cancel();
            Map<String, String> params = new HashMap<>();
            params.put("type", type);
            params.put("question_type", subType);
            params.put("grade", grade);
            params.put("day", day);
            // question_lists is the JSON array of answerlist, which here holds the one entry built
            // in onNext.
            params.put("question_lists", JSON.toJSONString(answerlist));
            params.put("point", "100");
            // The success sound plays before the server replies, so it is heard even if the
            // submission fails.
            mAudioPlayer.play("挑战成功音效.mp3");
            NetWorks.Posttwentyonetest(params, new Observer<PostTwentyOneBase>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.e("ShowSucceed", "onError:" + JSON.toJSONString(e));
                    Toast.makeText(DaySpeedReadActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(PostTwentyOneBase postAnswerBase) {
                    Log.e("ShowSucceed", "postAnswerBase：" + JSON.toJSONString(postAnswerBase));
                    // On any code other than 1, or on an error, the countdown is already cancelled
                    // and the button hidden, so the user leaves with the return icon.
                    if (postAnswerBase.getCode() == 1) {
                        finish();

                    }
                    Toast.makeText(DaySpeedReadActivity.this, postAnswerBase.getMsg(), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    private List<AnswerBase> answerlist = new ArrayList<>();

    /**
     * Butter Knife binds this to both ids. The return icon closes the screen without submitting
     * anything.
     */
    @OnClick({R.id.iv_return, R.id.tv_go_speed})
    public void MyOnClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.iv_return:
                finish();
                break;
            //开始速读
            case R.id.tv_go_speed:
                if (czfyBases == null) {
                    break;
                }
                // Hiding the button keeps a second tap from starting another countdown over the
                // same readCursor.
                tvGoSpeed.setVisibility(View.GONE);
                scrView.setVisibility(View.VISIBLE);
                mHandler.postDelayed(imageRunnable, 1000);

                // Integer steps, multiplied before dividing so that a text of fewer chunks than
                // seconds still gets a pace: 2000 characters and 60 seconds give 2000*400 =
                // 800000, /8 = 100000, /60 = 1666, so a tick every 833 ms. When times/2 is 0 the
                // interval becomes 1 ms. A second count of 0 throws. The total of second*100000 ms
                // (60 gives 100 minutes) is only an upper bound; reading normally ends in
                // showPreview.
                long times = czfyBases.getData().getQuestions().getLists().getSdxl().getLists().get(0).getQ_info().getText().length() * 400 / 8 / czfyBases.getData().getQuestions().getLists().getSdxl().getLists().get(0).getQ_info().getSecond();
                Log.e("time", "time:" + ((times == 0) ? 1 : times));
                Log.e("time", "Second:" + czfyBases.getData().getQuestions().getLists().getSdxl().getLists().get(0).getQ_info().getSecond());
                // The text needs length/8 ticks at times/2 ms each. So the 2000-character,
                // 60-second case takes about 250 × 833 ms, roughly 208 s, before showPreview
                // submits.
                countDownTimer = new CountDownTimer(czfyBases.getData().getQuestions().getLists().getSdxl().getLists().get(0).getQ_info().getSecond() * 100000, times / 2 <= 0 ? 1 : times / 2) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        showPreview();
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();

                break;
        }
    }

    /**
     * Endless loop that adds delays to off every delays ms, wraps it to 1 past the text height,
     * and messages handler to scroll. The loop has no exit, and an interrupt is only printed.
     */
    class mThread extends Thread {
        public void run() {
            super.run();
            while (true) {
                try {
                    Thread.sleep(delays);
                    height = tvText.getHeight();
                    off += (int) delays;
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the reposting runnable stops here. The reading countdown and the scroll timer keep
        // ticking while the screen is in the background, so showPreview can reach the end and
        // submit then.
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
}
