/*
 * Runs a Scroller. scrollToBelow starts an animation and invalidates the view. Each redraw then
 * calls computeScroll, which moves the content to the scroller's current point and asks for
 * another frame until the scroll ends. At the end, the listener, if one is set, gets a message
 * with the final y.
 */
package com.example.mentaldrillapp.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A LinearLayout that scrolls its content smoothly to a given offset.
 */
public class CustomLinearLayout extends LinearLayout {
    private final Scroller scroller;
    private OnLogListener onLogListener;

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnLogListener(OnLogListener onLogListener) {
        this.onLogListener = onLogListener;
    }

    /** Scrolls the content so that y is at the top, over durationMs milliseconds. */
    public void scrollToBelow(int y, int durationMs) {
        // Stops any running scroll so the new one starts from where the content is now.
        scroller.abortAnimation();
        // dy is the remaining distance: at scrollY 100 with a y of 400, the content moves 300
        // pixels over durationMs.
        scroller.startScroll(getScrollX(), getScrollY(), 0, y - getScrollY(), durationMs);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // The frame in which the scroll finishes reports once and stops asking for frames.
            if (scroller.isFinished()) {
                if (onLogListener != null) {
                    onLogListener.setOutput("scrolled to " + scroller.getCurrY());
                }
            } else {
                // postInvalidate schedules the next frame, which calls computeScroll again.
                postInvalidate();
            }
        }
    }

    public interface OnLogListener {
        void setOutput(String msg);
    }
}
