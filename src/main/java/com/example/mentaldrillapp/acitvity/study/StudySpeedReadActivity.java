/*
 * Fetches a text passage by id, strips all its whitespace, and paces the reader through it by
 * coloring one step of characters per timer tick, with optional auto-scrolling. actionStart passes
 * the id, a speed in characters per minute and a step size as string extras. The server response
 * then sets shichang, the total reading time in ms, and jiange, the ms per step. Tapping
 * tv_go_speed shows the scroll view and starts countDownTimer, which calls showPreview until the
 * cursor passes the end and the screen finishes. Two seconds later a second timer may start
 * scrolling. The scroll offset off is shared: timers raise it and message handler, which scrolls
 * scrView to it on the main thread.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.base.AnswerBase;
import com.example.mentaldrillapp.base.PostAnswerBase;
import com.example.mentaldrillapp.base.StudySpeedBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.text.CustomLinearLayout;
import com.ninetripods.sydialoglib.IDialog;
import com.ninetripods.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;

public class StudySpeedReadActivity extends BaseActivity {
    @BindView(R.id.scr_view)
    ScrollView scrView;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_go_speed)
    TextView tvGoSpeed;
    SpannableString spannableString;
    private int getscreenHeight, getviewHeight;
    @BindView(R.id.custom_linearlayout)
    CustomLinearLayout customLayout;

    CountDownTimer countDownTimer, scrollTimer;

    private String id, type;
    private int testsize;
    private boolean thenr;
    private StudySpeedBase czfyBases;

    /**
     * speed and num must be decimal integer strings, because onCreate parses both with
     * Integer.parseInt and throws NumberFormatException on a null or non-numeric value.
     */
    public static void actionStart(Context context, String question_id, String speed, String num) {
        Intent intent = new Intent(context, StudySpeedReadActivity.class);
        intent.putExtra("id", question_id);
        intent.putExtra("speed", speed);
        intent.putExtra("num", num);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_speed_read);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        charsPerStep = Integer.parseInt(getIntent().getStringExtra("num"));
        time = Integer.parseInt(getIntent().getStringExtra("speed"));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        getscreenHeight = dm.heightPixels;

        // text is still the empty initial value here, so this span object is a placeholder until
        // the response arrives.
        spannableString = new SpannableString(text);
        customLayout.setOnLogListener(new CustomLogListener());

        // The reply is asynchronous, and the timings are set only in onNext, so shichang and
        // jiange stay 0 until a code-1 response is handled.
        NetWorks.GetStudySpeedBase(id, new Observer<StudySpeedBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error only shows its message; text, the timings and answerlist are left
                // unchanged.
                Toast.makeText(StudySpeedReadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(StudySpeedBase base) {

                // Only a response with code 1 loads the text. Any other code leaves text empty and
                // the timings at zero.
                if (base.getCode() == 1) {
                    AnswerBase answerBase = new AnswerBase();
                    // One entry per successful load, always marked is_true "0"; ShowSucceed sends
                    // this list as JSON.
                    answerBase.setQ_id(base.getData().getInfo().getId() + "");
                    answerBase.setIs_true("0");
                    answerBase.setTitle(base.getData().getInfo().getQ_title() + "");
                    answerlist.add(answerBase);
                    czfyBases = base;

                    // All whitespace is removed, so character counts and step positions refer to
                    // the compacted text.
                    text = replaceBlank(base.getData().getInfo().getText());

                    // Worked example: 600 characters, time 300 per minute and a step of 5 give
                    // mathtimes 600 / 300 * 60000 = 120000 ms, mathtime 120 steps and jiange
                    // 120000 / 120 = 1000 ms.
                    double s = Double.parseDouble(text.length() + "");// 文字总数
                    double testsums = charsPerStep;//每步几个字
                    double ss = time;
                    /*** 总阅读时间 毫秒*/
                    double mathtimes = (s / ss * 60 * 1000);
                    /*** 时长*/
                    shichang = new Double(mathtimes).intValue();

                    /*** 间隔时间*/
                    double mathtime = s / testsums;
                    // This reduces to charsPerStep * 60000 / time, so the step interval does not depend
                    // on the text length.
                    jiange = new Double(mathtimes / mathtime).intValue();

                    Log.e("AnswerBase", "时长:" + shichang);
                    Log.e("AnswerBase", "间隔:" + jiange);

                    // showPreview adds its spans to this object, so it must be rebuilt from the
                    // new text, or spans would cover the empty placeholder.
                    spannableString = new SpannableString(text);
                    delays = 1;
                    tvText.setText(text);
                }
            }
        });

    }


    /**
     * Loops without end, every jiange / 8 ms adding 1 px to off and messaging handler to scroll.
     * An interrupt is caught inside the loop, so it does not stop the thread.
     */
    class StudyThread extends Thread {
        public void run() {
            super.run();
            while (true) {
                try {
                    Thread.sleep(jiange / 8);
                    off = off + 1;
                    Message message = new Message();
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*** 延迟时间*/
    long delays = 200;
    @BindView(R.id.tv_text)
    TextView tvText;
    private Handler mHandler = new Handler();
    private StudyThread mThread;
    private int off = 0;
    private int height = 0;
    private boolean scrollNotStarted = true;
    /**
     * Start index in text of the next step to highlight. Only showPreview reads or advances it.
     */
    private int readCursor = 0;
    private int charsPerStep = 0;
    /*** 延迟的时间*/
    private long seeptime = 100;
    private String text = "";

    private List<AnswerBase> answerlist = new ArrayList<>();
    private int time = 0;
    private int counttimekonzhi = 10;
    private int isstop;
    private boolean swb = true;
    /**
     * shichang is the total reading time and jiange the interval between steps, both in ms, and
     * both set from the server response.
     */
    private long shichang = 0, jiange = 0l;


    /**
     * Runs on each countDownTimer tick. The end test uses >, so a cursor equal to the length still
     * runs one more tick. With length 600 and a step of 5, cursor 600 colors the read text and
     * highlights nothing, and the next tick, at 605, ends the reading. With empty text the second
     * tick ends it.
     */
    private void showPreview() {

        if (readCursor > text.length()) {
            // Cancelling inside the tick stops further ticks; the timer's own onFinish body is
            // empty.
            countDownTimer.onFinish();
            countDownTimer.cancel();

            // isreeed lets the end toast show at most once.
            if (isreeed) {
                Toast.makeText(this, "阅读结束", Toast.LENGTH_SHORT).show();
                isreeed = false;
            }

            // Closing the screen leads to onDestroy, which also cancels the scroll timer.
            finish();
        } else {

            ForegroundColorSpan colorSpan = null;

            // Color the text already read, keeping at most the last 100 characters behind the cursor
            colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.seepread));
            // In this branch readCursor never exceeds the length, so the start is 0 below 300 and
            // readCursor - 100 from 300 on. For example, 250 colors 0..250 and 400 colors 300..400.
            // Earlier spans are never removed, so text colored on earlier ticks stays colored.
            spannableString.setSpan(colorSpan, readCursor > text.length() ? text.length() - 100 : readCursor >= 300 ? readCursor - 100 : 0, readCursor > text.length() ? text.length() : readCursor, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Setting the same spannable again makes the TextView show the span just added.
            tvText.setText(spannableString);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());

            // Highlight the next step of characters
            colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colortext));
            // The end is clamped to the text length. For example, with length 600, readCursor 598 and
            // step 5, the span is 598..600.
            spannableString.setSpan(colorSpan, readCursor > text.length() ? text.length() : readCursor, readCursor + charsPerStep > text.length() ? text.length() : readCursor + charsPerStep, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvText.setText(spannableString);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());

            // Each call advances the cursor by one step of charsPerStep characters.
            readCursor = readCursor + charsPerStep;
        }


    }

    /**
     * ViewBinding routes clicks on both the return icon and the start button here.
     */
    @OnClick({R.id.iv_return, R.id.tv_go_speed})
    public void MyOnClick(View v) {

        switch (v.getId()) {
            case R.id.iv_return:
                finish();

                break;
            case R.id.tv_go_speed:
                tvGoSpeed.setVisibility(View.GONE);
                scrView.setVisibility(View.VISIBLE);
                // The 2 s delay, then the post to tvText, give the newly visible scroll view time
                // to lay out the loaded text before its height is read.
                Handler delayHandler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {
                        tvText.post(new Runnable() {
                            @Override
                            public void run() {
                                getviewHeight = tvText.getHeight();
                                // Only text at least as tall as the screen gets auto-scroll;
                                // shorter text never scrolls.
                                if (getviewHeight >= getscreenHeight) {
                                    // Auto-scroll moves 2 px per tick at a tenth of the step
                                    // interval. For example, a 1000 ms step scrolls 2 px every 100
                                    // ms, or 20 px per second. It is kept apart from
                                    // countDownTimer, the reading timer, which showPreview
                                    // cancels; onDestroy cancels both.
                                    scrollTimer = new CountDownTimer((shichang * 10), (jiange / 10)) {

                                        @Override
                                        public void onTick(long l) {
                                            off = off + 2;
                                            Message message = new Message();
                                            handler.sendMessage(message);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    }.start();
                                }

                            }
                        });
                    }
                };
                delayHandler.postDelayed(runnable, 2000);


                // CountDownTimer runs its first tick right at start, so the first step is
                // highlighted at once, then one every jiange ms. Its length, ten times shichang,
                // is far more than the steps need, so showPreview cancelling it is what ends the
                // reading.
                countDownTimer = new CountDownTimer((shichang * 10), jiange) {

                    @Override
                    public void onTick(long l) {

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
     * Removes tabs, returns, newlines and every other whitespace run; zero-length matches of \s*
     * replace nothing. For example, "a b\nc" becomes "abc", and null gives "".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Built on the main thread with the activity, so messages from the timers and StudyThread are
     * handled there. It scrolls to the absolute value of off, which is a running total, not a
     * delta.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            scrView.post(new Runnable() {
                @Override
                public void run() {
                    // ScrollView clamps scrollTo to its content, so an off past the bottom leaves
                    // the view at the end.
                    scrView.scrollTo(0, off);
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reading timer would otherwise go on ticking, and end the reading, after the screen is gone;
        // the scroll timer would go on for ten times the reading time, holding the gone screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }


    /**
     * Only logs output from customLayout with the last measured text height; it changes no state.
     */
    private class CustomLogListener implements CustomLinearLayout.OnLogListener {
        public void setOutput(String pOutput) {
            Log.e("CustomLogListener", "pOutput----:" + pOutput);
            Log.e("CustomLogListener", "getscreenHeight----:" + getviewHeight);

        }
    }

    private boolean isreeed=true;


    /**
     * Sends type, the course id, answerlist as JSON and a fixed point value of "100". A failure is
     * ignored. On code 1 it shows a bottom sheet that cannot be cancelled, naming the coin reward.
     * Its return button closes the screen too, while tv_tye only dismisses the dialog.
     */
    private void ShowSucceed() {

        Map<String, String> requestBodyMap = new HashMap<String, String>();
        requestBodyMap.put("type", type);
        requestBodyMap.put("course_id", id);
        requestBodyMap.put("question_lists", JSON.toJSONString(answerlist));
        requestBodyMap.put("point", "100");
        Log.e("ShowSucceed", JSON.toJSONString(requestBodyMap));
        NetWorks.PostCoursebeforetest(requestBodyMap, new Observer<PostAnswerBase>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PostAnswerBase postAnswerBase) {
                if (postAnswerBase.getCode() == 1) {

                    new SYDialog.Builder(StudySpeedReadActivity.this)
                            .setCancelableOutSide(false)
                            .setCancelable(false)
                            .setGravity(Gravity.BOTTOM)//Dialog显示的位置
                            .setScreenWidthP(1.0f)//Dialog宽度占屏幕的比例
                            .setDialogView(R.layout.dialog_test_layout)
                            .setAnimStyle(R.style.PracticeModeAnimation)
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(IDialog dialog, View view, int layoutRes) {
                                    TextView tv_text = view.findViewById(R.id.tv_text);
                                    TextView tv_return_home = view.findViewById(R.id.tv_return_home);
                                    final TextView tv_tye = view.findViewById(R.id.tv_tye);
                                    TextView tv_title = view.findViewById(R.id.tv_title);
                                    tv_title.setText(" 恭喜您闯关成功啦！");
                                    tv_text.setText("奖励" + postAnswerBase.getData().getCoin() + "金币!");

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
                                            dialog.dismiss();

                                        }
                                    });
                                }
                            }).show();
                }

                // Shown for every response, after the dialog on success and alone otherwise.
                Toast.makeText(StudySpeedReadActivity.this, postAnswerBase.getMsg(), Toast.LENGTH_SHORT).show();


            }
        });

    }
}
