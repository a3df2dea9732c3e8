/*
 * Draws a countdown as a grey ring with an orange arc that shrinks clockwise from the top, with
 * the seconds left, rounded up, in its middle. Once started, a main-thread Runnable reads the
 * uptime clock about every 50 ms, stores the time left and redraws, until the end time passes;
 * then it calls the listener once. Pausing keeps the time left and the listener, so resuming only
 * moves the end time. A reset drops the listener and refills the ring. Stopping, which also
 * happens on detach, makes every later start do nothing.
 */
package com.example.mentaldrillapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties as the countdown runs, with the seconds left in its middle.
 */
public class CountDownProgress extends View {
    /**
     * Delay between redraws in milliseconds.
     */
    private static final long FRAME = 50;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long countdownTime;
    private long remaining;
    private long endTime;
    private boolean stopped;
    private OnCountdownFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The time left is read from the clock instead of counted in ticks, so late frames do
            // not make the countdown drift.
            remaining = Math.max(0, endTime - SystemClock.uptimeMillis());
            invalidate();
            if (remaining > 0) {
                // Waits no longer than the time left, so the last tick falls on the end time
                // instead of up to 50 ms after it.
                handler.postDelayed(this, Math.min(FRAME, remaining));
                return;
            }
            // The listener is cleared before it is called, so it fires once, and a restart made
            // from inside the callback keeps its new listener.
            OnCountdownFinishListener l = listener;
            listener = null;
            if (l != null) {
                l.countdownFinished();
            }
        }
    };

    public CountDownProgress(Context context) {
        this(context, null);
    }

    public CountDownProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFFFF9600);
        textPaint.setFakeBoldText(true);
    }

    /** Length of the next countdown, in milliseconds. */
    public void setCountdownTime(long millis) {
        countdownTime = millis;
        remaining = millis;
        invalidate();
    }

    /** Starts the countdown anew; the listener is called once, when the time has run out. */
    public void startCountDownTime(OnCountdownFinishListener listener) {
        if (stopped) {
            return;
        }
        handler.removeCallbacks(tick);
        this.listener = listener;
        // uptimeMillis is the same clock the Handler schedules by.
        endTime = SystemClock.uptimeMillis() + countdownTime;
        remaining = countdownTime;
        invalidate();
        handler.post(tick);
    }

    /** Stops the countdown without calling the listener and shows the ring full again. */
    public void setCountdown() {
        handler.removeCallbacks(tick);
        listener = null;
        remaining = countdownTime;
        invalidate();
    }

    /** Holds a running countdown, keeping its time left and its listener for resume. */
    public void pause() {
        handler.removeCallbacks(tick);
        // Only a running or paused countdown has a listener. Without one, remaining stays as it
        // is, so pausing an idle, reset or finished view changes nothing.
        if (listener != null) {
            remaining = Math.max(0, endTime - SystemClock.uptimeMillis());
        }
    }

    /** Runs a countdown held by pause on from the time it had left. */
    public void resume() {
        // A countdown that finished, was reset or never started has no listener and is not
        // resumed.
        if (listener != null && !stopped) {
            handler.removeCallbacks(tick);
            endTime = SystemClock.uptimeMillis() + remaining;
            handler.post(tick);
        }
    }

    /** Stops for good: later starts are ignored. */
    public void setStop() {
        stopped = true;
        handler.removeCallbacks(tick);
        listener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending tick on detach keeps the handler queue from holding the view, and
        // the view cannot be started again afterwards.
        setStop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the square side. The radius is pulled in by half a stroke so
        // the stroke stays inside the padding: a 200 px side gives a stroke of 20 and a radius of
        // 90.
        float stroke = size / 10;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFE5E5E5);
        canvas.drawCircle(cx, cy, r, ringPaint);
        if (countdownTime > 0 && remaining > 0) {
            ringPaint.setColor(0xFFFF9600);
            // The arc starts at the top (-90 degrees) and sweeps clockwise in proportion to the
            // time left: 15 s of 60 s gives 90 degrees.
            canvas.drawArc(oval, -90, 360f * remaining / countdownTime, false, ringPaint);
        }
        textPaint.setTextSize(size / 3);
        // Seconds round up, so anything from 1 ms to 1000 ms shows 1, and 0 appears only at the
        // end. Subtracting half of descent plus ascent centres the digits vertically on cy.
        canvas.drawText(String.valueOf((remaining + 999) / 1000),
                cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public interface OnCountdownFinishListener {
        void countdownFinished();
    }
}
