/*
 * Flashes the points of a list one at a time. Each point is drawn as a filled circle in its own
 * colour, centred at its left and top values, and a main-thread Runnable moves on to the next
 * point after an equal share of the given time. The listener gets the index of each point as it
 * appears, and onError once the last share has passed.
 */
package com.example.mentaldrillapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.example.mentaldrillapp.base.BaseList;
import com.example.mentaldrillapp.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the dots of a list one after another, each for an equal share of the display time, then
 * tells its listener (onError) that the display is over.
 */
public class EyeDrillView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private List<BaseList> dots = new ArrayList<>();
    /**
     * Index of the point on screen: -1 before the first, and dots.size() once the display is over,
     * when nothing is drawn.
     */
    private int shown = -1;
    private long step;
    private GestureListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            shown++;
            invalidate();
            if (shown < dots.size()) {
                if (listener != null) {
                    listener.onDraw(shown);
                }
                handler.postDelayed(this, step);
            } else if (listener != null) {
                listener.onError();
            }
        }
    };

    public EyeDrillView(Context context) {
        this(context, null);
    }

    public EyeDrillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 15 * getResources().getDisplayMetrics().density;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /** Starts showing the dots in list order over the given number of seconds. */
    public void setBaseLists(List<BaseList> baseLists, int seconds) {
        // A new call cancels a display that is still running and starts the new list from the
        // beginning.
        handler.removeCallbacks(next);
        // Copied, so later changes to the caller's list do not affect a running display.
        dots = new ArrayList<>(baseLists);
        shown = -1;
        long total = seconds * 1000L;
        // Integer division: 3 points over 10 seconds gives 3333 ms each, so the display ends 1 ms
        // early.
        step = dots.isEmpty() ? 0 : total / dots.size();
        // With no points, nothing is drawn and onError still comes after the full time. Otherwise
        // the first point appears at once.
        handler.postDelayed(next, dots.isEmpty() ? total : 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending steps once the view is off screen; the listener then gets no onError.
        handler.removeCallbacks(next);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown >= 0 && shown < dots.size()) {
            BaseList dot = dots.get(shown);
            // The colour string is parsed on every draw; Color.parseColor throws on a string it
            // cannot read.
            paint.setColor(ColorUtil.HextoColor(dot.getColor()));
            canvas.drawCircle(dot.getLeft(), dot.getTop(), radius, paint);
        }
    }

    public interface GestureListener {
        void onStart();

        void onDraw(int nub);

        void onFinish(List<Integer> selectList);

        void onError();
    }
}
