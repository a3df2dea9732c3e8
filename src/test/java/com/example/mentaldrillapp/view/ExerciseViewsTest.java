/*
 * Drives custom exercise views on the main looper's simulated clock. advance() runs only what
 * falls due in the given milliseconds, so timers fire exactly at the tested instants. Listener
 * callbacks, whether countdownFinished or onError, are counted in calls[0]. The count lets each
 * test assert that a signal fires once and does not repeat.
 */
package com.example.mentaldrillapp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.mentaldrillapp.base.BaseList;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExerciseViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A one-element array lets anonymous listeners increment it. JUnit builds a new instance per
     * test, so it starts at 0 each time.
     */
    private final int[] calls = new int[1];

    private static void advance(long ms) {
        // Idles the paused main looper for ms of virtual time, running every task due by then.
        // Nothing runs between advance calls.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private CountDownProgress.OnCountdownFinishListener counting() {
        return new CountDownProgress.OnCountdownFinishListener() {
            @Override
            public void countdownFinished() {
                calls[0]++;
            }
        };
    }

    @Test
    public void countdownStopsSilently() {
        CountDownProgress progress = new CountDownProgress(context);
        progress.setCountdownTime(3000);
        progress.startCountDownTime(counting());
        advance(1000);
        // Called one second into a three-second countdown. The rest of the test checks that no
        // finish callback follows, even ten seconds later.
        progress.setCountdown();
        advance(10000);
        assertEquals(0, calls[0]);
    }

    @Test
    public void countdownFiresOnceWhenTimeRunsOut() {
        CountDownProgress progress = new CountDownProgress(context);
        progress.setCountdownTime(2000);
        progress.startCountDownTime(counting());
        // With 2000 ms set, the callback has not fired at 1999 ms, fires once at exactly 2000 ms,
        // and does not repeat.
        advance(1999);
        assertEquals(0, calls[0]);
        advance(1);
        assertEquals(1, calls[0]);
        advance(10000);
        assertEquals(1, calls[0]);
    }

    @Test
    public void eyeDrillShowsDotsInTurnThenSignalsOnce() {
        List<BaseList> dots = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            BaseList dot = new BaseList();
            // Four dots in a row at x = 100, 200, 300 and 400, all at y = 200.
            dot.setLeft(100 + 100 * i);
            dot.setTop(200);
            dot.setColor("#FF0000");
            dots.add(dot);
        }
        final List<Integer> shown = new ArrayList<>();
        EyeDrillView view = new EyeDrillView(context);
        view.setBaseLists(dots, 2);
        view.setListener(new EyeDrillView.GestureListener() {
            @Override public void onStart() { }
            @Override public void onDraw(int nub) { shown.add(nub); }
            @Override public void onFinish(List<Integer> selectList) { }
            @Override public void onError() { calls[0]++; }
        });
        // By 1999 ms every dot has been reported through onDraw in list order. onError is the
        // completion signal, firing once at 2000 ms.
        advance(1999);
        assertEquals(Arrays.asList(0, 1, 2, 3), shown);
        assertEquals(0, calls[0]);
        advance(1);
        assertEquals(1, calls[0]);
        advance(10000);
        assertEquals(1, calls[0]);
    }

    @Test
    public void gestureJoinsPointsOnlyInOrderAndSignalsWhenAllJoined() {
        // Three points at x = 100, 300 and 500 on y = 100, with sort 0, 1 and 2, stored under LDCX
        // before the view is built and drawn.
        SharedPrefUtil.putString(SharedPrefUtil.LDCX, "[{\"left\":\"100\",\"top\":\"100\",\"color\":\"#FF0000\",\"sort\":\"0\"},"
                + "{\"left\":\"300\",\"top\":\"100\",\"color\":\"#00FF00\",\"sort\":\"1\"},"
                + "{\"left\":\"500\",\"top\":\"100\",\"color\":\"#0000FF\",\"sort\":\"2\"}]");
        GestureView view = new GestureView(context);
        final List<Integer> joined = new ArrayList<>();
        view.setListener(new GestureView.GestureListener() {
            @Override public void onStart() { }
            @Override public void onDraw(int nub) { }
            @Override public void onFinish(List<Integer> selectList) { joined.clear(); joined.addAll(selectList); }
            @Override public void onError() { calls[0]++; }
        });
        // Layout and a first draw give the view its size and place the points before any touch is
        // sent.
        view.layout(0, 0, 800, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);

        // A touch away from every point selects nothing, so onFinish reports an empty list.
        touch(view, MotionEvent.ACTION_DOWN, 700, 300); // on no point: nothing is selected
        touch(view, MotionEvent.ACTION_UP, 700, 300);
        assertEquals(Arrays.asList(), joined);

        // Dragging from point 0 straight to point 2 skips point 1. Only point 0 is joined and no
        // completion is signalled.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 500, 100);
        touch(view, MotionEvent.ACTION_UP, 500, 100);
        view.draw(canvas);
        assertEquals(Arrays.asList(0), joined);
        assertEquals(0, calls[0]);

        // A new gesture from point 1 to point 2 adds to the earlier selection. The reported list
        // becomes 0, 1, 2, and joining all points signals through onError once.
        touch(view, MotionEvent.ACTION_DOWN, 300, 100);
        touch(view, MotionEvent.ACTION_MOVE, 500, 100);
        touch(view, MotionEvent.ACTION_UP, 500, 100);
        view.draw(canvas);
        assertEquals(Arrays.asList(0, 1, 2), joined);
        assertEquals(1, calls[0]);
    }

    @Test
    public void lineChartFasterThanItsSpacingStopsAtTheLastPoint() {
        // The chart is hosted in a real activity so it is attached and laid out. advance(0) runs
        // the pending layout work.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoveTheLineChart chart = new MoveTheLineChart(host);
        host.setContentView(chart);
        advance(0);
        chart.setValues(new float[] {1, 3, 2});
        // Speed 1000 over 200 ms outruns the spacing of three values. The test passes if drawing
        // afterwards does not throw.
        chart.setSpeed(1000);
        chart.StartAnimationRunnable();
        advance(200);
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    private static void touch(GestureView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal; meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        // Returns the event to MotionEvent's pool once the view has handled it.
        event.recycle();
    }
}
