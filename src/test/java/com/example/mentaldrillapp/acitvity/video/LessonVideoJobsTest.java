/*
 * Robolectric tests walk a lesson video screen opened from subject-page links. ShadowMediaPlayer
 * is given a 125-second lesson, usually with a 1-second load. watch routes the link, checks the
 * posttype extra carries through, opens the screen and waits for its loading dialog. The tests
 * then drive the player, seek bar and buttons, advance the main looper, and check labels,
 * positions, dialogs and the intents the screen starts. After leaving a lesson they also check
 * what the mock backend recorded. Each test logs in with its own number, so its backend state
 * starts separate.
 */
package com.example.mentaldrillapp.acitvity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.example.mentaldrillapp.MainActivity;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.TestBackend;
import com.example.mentaldrillapp.acitvity.study.EyeMusiceDirllActivity;
import com.example.mentaldrillapp.acitvity.study.FastScanActivity;
import com.example.mentaldrillapp.acitvity.study.GestureActivity;
import com.example.mentaldrillapp.acitvity.study.JobTest;
import com.example.mentaldrillapp.acitvity.study.SpeedReadActivity;
import com.example.mentaldrillapp.acitvity.study.VoiceSupperzzleActivity;
import com.example.mentaldrillapp.acitvity.study.WordGroupRecoverActivity;
import com.example.mentaldrillapp.acitvity.study.WordPoetryRecoverActivity;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A lesson from a subject page's link, leaving it, and its "立即闯关". */
@RunWith(RobolectricTestRunner.class)
public class LessonVideoJobsTest extends JobTest {

    /**
     * Builds the lesson link a subject page routes. The link carries the media address, the course
     * id, and a courseType that the leave test shows choosing between the free-lesson and
     * paid-lesson leave dialogs.
     */
    private static String lesson(int course, int courseType) {
        return "lesson?url=http://127.0.0.1:8080/media/lesson.mp4&course_id=" + course + "&courseType=" + courseType;
    }

    /** Opens a lesson of 125 s that takes 1 s to load and waits for the screen's first tick, which shows the loading dialog. */
    private StudyContentVideoActivity watch(String posttype, int course, int courseType) throws Exception {
        // 125000 ms sets the duration and 1000 ms the preparation delay, so playback starts one
        // second after the screen opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 1000));
        Intent intent = route(posttype, lesson(course, courseType));
        assertEquals(posttype, intent.getStringExtra("posttype"));
        StudyContentVideoActivity a = open(intent);
        nextDialog(null);
        return a;
    }

    /**
     * Drives the bar's listener the way a user drag does: touch start, progress set in seconds
     * with fromUser true, then touch stop. It then runs whatever the stop posted.
     */
    private static void seek(SeekBar bar, int second) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        l.onProgressChanged(bar, second, true);
        l.onStopTrackingTouch(bar);
        idle(0);
    }

    @Test
    public void aLessonPlaysWithItsTimeLabelsAndSeekBar() throws Exception {
        login("13600000101");
        StudyContentVideoActivity a = watch("gxjy", 101, 0);
        Dialog loading = dialog();
        // After 6 s, of which the first was loading, the start label reads 00:05 and the bar shows
        // 5 of 125. The end label, 02:05, is 125 s.
        idle(6000);
        assertTrue(a.player.isPlaying());
        TestBackend.await(() -> a.tvStartTime.getText().toString().equals("00:05"));
        assertFalse(loading.isShowing());
        assertEquals("02:05", a.tvFinishTime.getText().toString());
        assertEquals(125, a.sbView.getMax());
        assertEquals(5, a.sbView.getProgress());
        // Tapping the video pauses it and shows the play image. The position then stays put over
        // the next 3 s until the image is tapped.
        click(a.player);
        assertEquals(View.VISIBLE, a.iv_play_img.getVisibility());
        long paused = a.player.getCurrentPosition();
        idle(3000);
        assertEquals(paused, a.player.getCurrentPosition());
        click(a.iv_play_img);
        assertEquals(View.GONE, a.iv_play_img.getVisibility());
        assertTrue(a.player.isPlaying());
        // Seeking to second 60 moves the player to 60000 ms and relabels at once. Two seconds of
        // play bring the bar to 62.
        seek(a.sbView, 60);
        assertEquals("01:00", a.tvStartTime.getText().toString());
        assertEquals(60000, a.player.getCurrentPosition());
        idle(2000);
        TestBackend.await(() -> a.sbView.getProgress() == 62);
        // The video is paused before this seek, yet seeking to 90 leaves it playing, so a seek
        // resumes playback.
        click(a.player);
        seek(a.sbView, 90);
        assertTrue(a.player.isPlaying());
        assertEquals(90000, a.player.getCurrentPosition());
        // This control rewinds the lesson to 0 and keeps it playing.
        click(a.findViewById(R.id.ll_conbo));
        assertEquals(0, a.player.getCurrentPosition());
        assertTrue(a.player.isPlaying());
        // The help control opens a web screen on an https address.
        click(a.findViewById(R.id.iv_qiuzhu));
        Intent help = TestBackend.nextStarted();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void openedWithOnlyAPositionTheScreenClosesAtOnce() throws Exception {
        // The host page is opened without logging in, so the jwt in its url is empty.
        WebActivity host = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "file:///android_asset/memorySubject.html?jwt="));
        // The screen gets only a position and none of the lesson extras, and it finishes as soon
        // as it is created.
        StudyContentVideoActivity.actionStart(host, 3);
        StudyContentVideoActivity a = open(TestBackend.nextStarted());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLessonAlreadyPlayingAtTheFirstTickStartsWithoutTheLoadingDialog() throws Exception {
        login("13600000102");
        // A zero preparation delay makes the lesson ready as soon as it is opened.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        Intent intent = route("gxjy", lesson(101, 0));
        StudyContentVideoActivity a;
        // Holding the main queue's lock keeps the screen's timer thread from posting its first tick
        // until the lesson, prepared at once, has played half a second.
        synchronized (Looper.getMainLooper().getQueue()) {
            a = open(intent);
            idle(500);
            assertTrue(a.player.getCurrentPosition() > 0);
        }
        // The end label being set shows the first tick has run. Because the lesson was already
        // playing by then, no loading dialog was ever shown.
        TestBackend.await(() -> a.tvFinishTime.getText().toString().equals("02:05"));
        assertNull(dialog());
    }

    @Test
    public void leavingALessonMarksItHeardAndOffersTheTestOrTheCourse() throws Exception {
        login("13600000201");
        // A free lesson (courseType 0) of posttype xwdt, course 403.
        StudyContentVideoActivity a = watch("xwdt", 403, 0);
        Dialog loading = dialog();
        click(a.findViewById(R.id.iv_return));
        Dialog leave = nextDialog(loading);
        assertEquals("您已听完本课程了吗？", text(leave, R.id.tv_get_moeny));
        assertEquals("暂不闯关 立即闯关", text(leave, R.id.tv_return_home) + " " + text(leave, R.id.tv_tye));
        // Leaving marks the course as heard on the backend, as the string id "403", and stores no
        // test result.
        TestBackend.await(() -> backend.state(mobile).getAsJsonArray("heard").toString().equals("[\"403\"]"));
        assertEquals(0, results().size());
        // "立即闯关" closes the lesson and starts this course's test screen, passing the posttype and
        // course id as the type and id extras.
        tap(leave, R.id.tv_tye);
        assertTrue(a.isFinishing());
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent test = TestBackend.nextStarted();
        assertEquals(GestureActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("xwdt 403", test.getStringExtra("type") + " " + test.getStringExtra("id"));

        open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A paid lesson (courseType 1) swaps the buttons: the right-hand one now offers the paid
        // courses page.
        StudyContentVideoActivity paid = watch("gxjy", 101, 1);
        loading = dialog();
        click(paid.findViewById(R.id.iv_return));
        leave = nextDialog(loading);
        assertEquals("立即闯关 报名正式课", text(leave, R.id.tv_return_home) + " " + text(leave, R.id.tv_tye));
        tap(leave, R.id.tv_tye);
        assertTrue(paid.isFinishing());
        // The courses page is started only after a delay, so a second of looper time passes before
        // it is looked for.
        idle(1000);
        Intent courses = TestBackend.nextStarted();
        assertEquals(WebActivity.class.getName(), courses.getComponent().getClassName());
        assertEquals("file:///android_asset/feeCourses.html?jwt=" + SharedPrefUtil.getjwt(), courses.getStringExtra("url"));
    }

    @Test
    public void takingTheTestOpensTheScreenOrPageOfTheCourseKind() throws Exception {
        login("13600000301");
        // Each row holds a posttype, a course id and the expected target. The target is either a
        // native test screen, or the name of an asset page opened in a web screen.
        Object[][] kinds = {{"gxjy", 101, WordGroupRecoverActivity.class}, {"gxyd", 202, WordPoetryRecoverActivity.class},
                {"zzl", 303, GestureActivity.class}, {"xwdt", 404, SpeedReadActivity.class}, {"gxjy", 105, FastScanActivity.class},
                {"gxyd", 206, EyeMusiceDirllActivity.class}, {"zzl", 307, VoiceSupperzzleActivity.class}, {"gxyd", 208, "testRead"},
                {"gxjy", 109, "numberNI"}, {"gxjy", 110, "palette_one"}, {"xwdt", 411, "drawing_one"}, {"zzl", 312, "palette_eye"},
                {"xwdt", 413, "mind"}, {"zzl", 314, "focusDrill"}};
        for (Object[] kind : kinds) {
            // Each lesson is free and opened fresh. Screens from earlier rows stay open until the
            // test ends.
            StudyContentVideoActivity a = watch((String) kind[0], (Integer) kind[1], 0);
            click(a.findViewById(R.id.iv_lijichuang));
            TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = TestBackend.nextStarted();
            String where = kind[1] + " " + next;
            if (kind[2] instanceof Class) {
                assertEquals(where, ((Class<?>) kind[2]).getName(), next.getComponent().getClassName());
                assertEquals(where, kind[0] + " " + kind[1], next.getStringExtra("type") + " " + next.getStringExtra("id"));
            } else {
                assertEquals(where, WebActivity.class.getName(), next.getComponent().getClassName());
                // Asset pages get the posttype and course id in their query. The focus page, for
                // course 314, gets the member's jwt instead.
                assertEquals(where, "file:///android_asset/" + kind[2] + ".html?" + (kind[1].equals(314) ? "jwt=" + SharedPrefUtil.getjwt()
                        : "type=" + kind[0] + "&course_id=" + kind[1]), next.getStringExtra("url"));
            }
        }
    }
}
