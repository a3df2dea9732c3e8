/*
 * Robolectric tests drive two trainings through JobTest's helpers. Native graphics mode gives the
 * text views measured heights. Each test logs a member in, routes a subject-page link to get the
 * intent of the screen it starts, then advances the main looper by set milliseconds and checks
 * views, toasts, dialogs, notifications and the mock backend's stored state. The paced-reading
 * tests share startReading. Tests that must leave a screen mid-run build or keep their own
 * controller so they can pause, stop and destroy it.
 */
package com.example.mentaldrillapp.acitvity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.TestBackend;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Paced reading from the reading page, focus training from the focus page. Real text layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PacedReadingAndFocusTest extends JobTest {

    /**
     * Gets a reading screen running. It routes the reading page's speed-training link, waits for
     * the 201-character text to arrive from the backend, then taps the start button, which must
     * reveal the scroll view.
     */
    private StudySpeedReadActivity startReading(String mobile) throws Exception {
        login(mobile);
        StudySpeedReadActivity a = open(route("gxyd", "suduxunlian?id=31&speed=300&num=5"));
        // The lambda reads the local a, so it is assigned before the wait. The length check is the
        // only sign that the passage has loaded.
        TestBackend.await(() -> a.tvText.getText().length() == 201);
        click(a.tvGoSpeed);
        assertEquals(View.VISIBLE, a.scrView.getVisibility());
        return a;
    }

    @Test
    public void pacedReadingColoursNumCharactersAStepAndEndsWithTheText() throws Exception {
        StudySpeedReadActivity a = startReading("13600001101");
        idle(3000);
        // Three seconds in, characters 0-15 carry the read colour and 15-20 the current-chunk
        // colour, so each step advances by the link's num=5.
        assertEquals("0-15 15-20", colours(a.tvText));
        // After 40 s in total the screen is still open, and by 41 s it has closed. With 5
        // characters a step, the 201 characters take 41 steps to cover.
        idle(37000);
        assertFalse(a.isFinishing());
        idle(1000);
        assertTrue(a.isFinishing());
        assertEquals("阅读结束", ShadowToast.getTextOfLatestToast());
        // Paced reading stores nothing in the member's results.
        assertEquals(0, results().size());
        // The text is taller than the screen is wide but shorter than it is high: no auto-scroll.
        DisplayMetrics screen = a.getResources().getDisplayMetrics();
        assertTrue(a.tvText.getHeight() > screen.widthPixels && a.tvText.getHeight() < screen.heightPixels);
        assertEquals(0, a.scrView.getScrollY());
    }

    @Test
    public void pacedReadingScrollsATextTallerThanTheScreen() throws Exception {
        // A 400dp-high screen makes the same 201-character text at least as tall as the display,
        // so auto-scrolling has to start.
        RuntimeEnvironment.setQualifiers("h400dp");
        StudySpeedReadActivity a = startReading("13600001102");
        assertTrue(a.tvText.getHeight() >= a.getResources().getDisplayMetrics().heightPixels);
        // Nothing scrolls up to 1999 ms. By 3000 ms the offset has moved, and each further second
        // adds exactly 20 pixels.
        idle(1999);
        assertEquals(0, a.scrView.getScrollY());
        idle(1001);
        int scrolled = a.scrView.getScrollY();
        idle(1000);
        assertEquals(scrolled + 20, a.scrView.getScrollY());
    }

    @Test
    public void pacedReadingStartsOnceAndStopsWhenTheScreenIsLeft() throws Exception {
        RuntimeEnvironment.setQualifiers("h400dp");
        login("13600001103");
        // Built here instead of through start(), so the test holds the controller and can take it
        // through pause, stop and destroy itself.
        ActivityController<StudySpeedReadActivity> c = Robolectric.buildActivity(StudySpeedReadActivity.class,
                route("gxyd", "suduxunlian?id=31&speed=300&num=5")).setup();
        StudySpeedReadActivity a = c.get();
        TestBackend.await(() -> a.tvText.getText().length() == 201);
        click(a.tvGoSpeed);
        // The start button hides once tapped, so a second tap cannot start a second run.
        assertEquals(View.GONE, a.tvGoSpeed.getVisibility());
        idle(3000);
        click(a.ivReturn);
        // The return tap alone is not enough for these checks: the screen is also taken to
        // destroyed. The 60 s that follow would otherwise be long enough for the whole
        // 201-character run to finish.
        c.pause().stop().destroy();
        idle(60000);
        assertFalse(ShadowToast.showedToast("阅读结束"));
    }

    @Test
    public void pacedReadingStopsScrollingWhenTheScreenIsLeft() throws Exception {
        RuntimeEnvironment.setQualifiers("h400dp");
        login("13600001104");
        ActivityController<StudySpeedReadActivity> c = Robolectric.buildActivity(StudySpeedReadActivity.class,
                route("gxyd", "suduxunlian?id=31&speed=300&num=5")).setup();
        StudySpeedReadActivity a = c.get();
        TestBackend.await(() -> a.tvText.getText().length() == 201);
        click(a.tvGoSpeed);
        idle(3000);
        // The private scroll offset "off" is read by reflection, because scrollY alone would not
        // show whether the screen's own stepping has stopped.
        int off = field(a, "off");
        assertTrue(off > 0);
        click(a.ivReturn);
        c.pause().stop().destroy();
        idle(5000);
        // The offset five seconds after leaving equals the one recorded before, so scroll steps
        // stop with the screen.
        assertEquals(off, (int) field(a, "off"));
    }

    @Test
    public void focusTrainingRunsDownAndEarnsItsGold() throws Exception {
        login("13600001201");
        // The page name is passed in full and posttype is null, because the focus link comes from
        // its own page rather than a subject page.
        MindfulnessTrainingActivity a = open(route("focusDrill.html", null, "zhuanzuli?type=focus&modulecode=60&day=1"));
        // modulecode=60 gives a 60-second countdown. It already shows 00:59 on opening and drops
        // by one each second.
        assertEquals("00:59", a.tvTextTime.getText().toString());
        idle(1000);
        assertEquals("00:58", a.tvTextTime.getText().toString());
        idle(59000);
        // After the full 60 s the screen toasts and then shows its success dialog. That dialog may
        // wait on the backend reply, hence nextDialog.
        assertEquals("结束", ShadowToast.getTextOfLatestToast());
        Dialog done = nextDialog(null);
        assertEquals(" 恭喜您训练成功啦！", text(done, R.id.tv_title));
        assertEquals("  恭喜您完成1分钟的训练，获得1金币！", text(done, R.id.tv_text));
        JsonArray habits = backend.state(mobile).getAsJsonArray("habits");
        assertEquals(1, habits.size());
        // One habit record, with id 1 and gold 1, is stored for day 1, and the member's coin total
        // goes from 0 to 1.
        assertEquals("1 1", habits.get(0).getAsJsonObject().get("id").getAsString() + " " + habits.get(0).getAsJsonObject().get("gold"));
        assertEquals(1, coin());
        tap(done, R.id.tv_ok);
        assertTrue(a.isFinishing());
    }

    @Test
    public void focusTrainingLeftAsksWhyAndRemindsAbandonedFails() throws Exception {
        login("13600001202");
        // A 300-second run. start() keeps the controller so the test can pause and resume the
        // screen.
        ActivityController<MindfulnessTrainingActivity> c = start(route("focusDrill.html", null, "zhuanzuli?type=focus&modulecode=300&day=2"));
        MindfulnessTrainingActivity a = c.get();
        NotificationManager notes = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        idle(10000);
        // Pausing after 10 s opens a dialog asking for a reason, and it freezes the countdown for
        // the 3 s that follow.
        c.pause();
        Dialog why = dialog();
        assertNotNull(why.findViewById(R.id.et_liyou));
        String left = a.tvTextTime.getText().toString();
        idle(3000);
        assertEquals(left, a.tvTextTime.getText().toString());
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("请立即回到应用进行专注力训练！", note.extras.getString(Notification.EXTRA_TEXT));
        // Reminders keep coming while the screen is paused: after cancelling all notifications,
        // one more appears within a second.
        notes.cancelAll();
        idle(1000);
        assertEquals(1, shadowOf(notes).size());
        c.resume();
        // Once the screen is resumed, cancelled reminders stay gone for at least 3 s.
        notes.cancelAll();
        idle(3000);
        assertEquals(0, shadowOf(notes).size());
        tap(why, R.id.tv_study);
        // An empty reason is refused with a toast, and the dialog stays up.
        assertEquals("请输入本次退出的理由", ShadowToast.getTextOfLatestToast());
        ((EditText) why.findViewById(R.id.et_liyou)).setText("喝水");
        tap(why, R.id.tv_study);
        assertFalse(why.isShowing());
        // After a reason is given, the clock reads 04:59 again rather than about 04:49, so the
        // 300-second countdown starts over.
        assertEquals("04:59", a.tvTextTime.getText().toString());
        // Abandoning replaces the run with a failure dialog. Even after 301 s, no end toast, new
        // dialog, habit or coin follows.
        click(a.tvAbandon);
        Dialog failed = dialog();
        assertEquals(" 很遗憾，训练失败！", text(failed, R.id.tv_title));
        assertEquals("因您中途退出，训练失败，请重新开始！", text(failed, R.id.tv_text));
        idle(301000);
        assertFalse(ShadowToast.showedToast("结束"));
        assertSame(failed, dialog());
        assertEquals(0, backend.state(mobile).getAsJsonArray("habits").size());
        assertEquals(0, coin());
    }

    @Test
    public void focusTrainingWhoseReportFailsSaysSoAndCloses() throws Exception {
        login("13600001203");
        // The dialog seen at start is recorded, so a later pause can be shown not to raise the
        // reason dialog.
        ActivityController<MindfulnessTrainingActivity> c = start(route("focusDrill.html", null, "zhuanzuli?type=focus&modulecode=60&day=1"));
        MindfulnessTrainingActivity a = c.get();
        Dialog before = dialog();
        // Every request fails as if there were no network for the whole 60 s, including the report
        // sent at the end. The hook is removed before the assertions.
        failRequests(true);
        idle(60000);
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        c.pause();
        // The screen is already finishing when paused, so no reason dialog appears: the latest
        // dialog is still the one from before.
        assertSame(before, dialog());
    }
}
