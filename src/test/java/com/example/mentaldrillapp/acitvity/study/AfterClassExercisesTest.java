/*
 * Robolectric tests that drive each after-class exercise screen from the link on its subject page.
 * The screens are eye-muscle counting, quick recognition, connect-the-dots, speed reading, sound
 * pairs, phrase order and verse order. Each test logs in under its own number and opens the screen
 * with route(type, link). It waits through TestBackend.await until the questions have loaded, then
 * plays the exercise through clicks, taps and idle time. It then checks the dialog shown, the
 * result string recorded by the backend and the coin balance. failRequests(true/false) brackets
 * the calls that must fail, so the "网络连接失败" toast and the retry that follows can be checked.
 */
package com.example.mentaldrillapp.acitvity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.TestBackend;
import com.example.mentaldrillapp.adapter.VoiceSupperzzleAdapter;
import com.example.mentaldrillapp.base.BaseList;
import com.example.mentaldrillapp.base.VoiceBase;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.view.GestureView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The after-class exercises, each from its subject page's link. */
@RunWith(RobolectricTestRunner.class)
public class AfterClassExercisesTest extends JobTest {

    /** Shows the current eye-muscle board and waits until it is over and the answer is asked for. */
    private static void watchBoard(EyeMusiceDirllActivity a) {
        // The button must still read "开始挑战", so the board has not started yet; clicking llSend is
        // what starts it.
        assertEquals("开始挑战", a.tvGo.getText().toString());
        click(a.llSend);
        assertEquals(View.VISIBLE, a.llTwo.getVisibility());
        // The 4000 ms of idle time covers the whole display of the board, after which the button
        // turns into the submit button and the answer field appears.
        idle(4000);
        assertEquals("提交答案", a.tvGo.getText().toString());
        assertEquals(View.VISIBLE, a.etResult.getVisibility());
    }

    /**
     * Plays all four boards with the right count and expects the success dialog, a full score and
     * ten coins.
     */
    @Test
    public void eyeMuscleCountRunsToSuccess() throws Exception {
        login("13600000401");
        EyeMusiceDirllActivity a = open(route("zzl", "yjxl?type=zzl&course_id=306"));
        // The title only reads "当前第1题 共4题" once the questions have arrived, so nothing is clicked
        // before the data is there.
        TestBackend.await(() -> a.tvTitle2.getText().toString().equals("当前第1题 共4题"));
        // targets[i] and counts[i] belong to board i. They are the colour to count and the number
        // of dots of that colour the board is expected to show.
        String[] targets = {"#FF0000", "#0084F4", "#00DB1A", "#7200FF"};
        int[] counts = {3, 2, 4, 2};
        for (int i = 0; i < 4; i++) {
            assertEquals("当前第" + (i + 1) + "题 共4题", a.tvTitle2.getText().toString());
            watchBoard(a);
            int shown = 0;
            // Reads the private dots list of the GestureView, so the expected count is checked
            // against what was actually drawn and not only against the table above.
            for (BaseList dot : JobTest.<List<BaseList>>field(a.gestureView, "dots")) {
                shown += dot.getColor().equals(targets[i]) ? 1 : 0;
            }
            assertEquals(counts[i], shown);
            // Types the count that was just verified and submits it, which moves on to the next
            // board or, after the fourth, ends the run.
            a.etResult.setText(String.valueOf(counts[i]));
            click(a.llSend);
        }
        Dialog done = nextDialog(null);
        assertEquals(" 恭喜您闯关成功啦！", text(done, R.id.tv_title));
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        // Reads as type, course id, score and one mark per board. "1111" means all four boards
        // were answered right.
        assertEquals("zzl 306 100 1111", lastResult());
        assertEquals(10, coin());
        // Tapping the dialog's button after a success closes the screen, so isFinishing() becomes
        // true.
        tap(done, R.id.tv_tye);
        assertTrue(a.isFinishing());
    }

    /**
     * A wrong answer on board 2 fails the run, and its retry restarts from board 1. The retry then
     * runs out of time, giving a second dialog that posts nothing.
     */
    @Test
    public void eyeMuscleWrongAnswerAndTimeOutRestartFromTheFirstBoard() throws Exception {
        login("13600000402");
        EyeMusiceDirllActivity a = open(route("gxjy", "yjxl?type=gxjy&course_id=106"));
        TestBackend.await(() -> a.tvIssue.getText().toString().equals("数一数红色圆点一共有几个"));
        watchBoard(a);
        // Submitting with an empty field only shows a toast and does not grade the board.
        click(a.llSend);
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
        // "3" is the right count for the red board, so the run goes on to board 2.
        a.etResult.setText("3");
        click(a.llSend);
        watchBoard(a);
        // "9" is wrong for board 2, whose answer the failure dialog gives as 2.
        a.etResult.setText("9");
        click(a.llSend);
        Dialog failed = nextDialog(null);
        assertEquals(" 回答错误 闯关失败啦~", text(failed, R.id.tv_title));
        assertEquals("正确答案：2", text(failed, R.id.tv_text));
        // Score 0 with marks "1000": board 1 right, board 2 wrong, boards 3 and 4 never reached.
        assertEquals("gxjy 106 0 1000", lastResult());
        assertEquals(0, coin());
        tap(failed, R.id.tv_tye);
        // The retry resets to board 1 and shows the board again without a new start click.
        assertEquals("当前第1题 共4题", a.tvTitle2.getText().toString());
        assertEquals(View.VISIBLE, a.llTwo.getVisibility());
        // 4000 ms for the board plus 15000 ms for answering goes past the answer time, so the
        // timeout dialog appears.
        idle(4000 + 15000);
        Dialog late = nextDialog(failed);
        assertEquals("时间已到 挑战失败", text(late, R.id.tv_get_moeny));
        // The count stays at one result, so the timeout posts nothing.
        assertEquals(1, results().size());
        tap(late, R.id.tv_tye);
        assertEquals(View.VISIBLE, a.llTwo.getVisibility());
        assertEquals("数一数红色圆点一共有几个", a.tvIssue.getText().toString());
    }

    /**
     * A load that fails while opening shows the network toast. A post that fails on submit also
     * shows it, and clicking submit again sends the answer.
     */
    @Test
    public void eyeMuscleTellsOfAFailedLoadOrPostAndSendsAgain() throws Exception {
        login("13600000403");
        Intent eye = route("zzl", "yjxl?type=zzl&course_id=306");
        // Requests are failed only around open, so the screen opened next loads normally.
        failRequests(true);
        open(eye);
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        EyeMusiceDirllActivity a = open(eye);
        TestBackend.await(() -> a.tvTitle2.getText().toString().equals("当前第1题 共4题"));
        watchBoard(a);
        a.etResult.setText("9");
        // The toast is reset so the assertion after the failed post cannot pass on the toast left
        // over from the failed load.
        ShadowToast.reset();
        failRequests(true);
        click(a.llSend);
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // The second click posts the same wrong answer, now successfully, giving marks "0000".
        click(a.llSend);
        assertEquals(" 回答错误 闯关失败啦~", text(nextDialog(null), R.id.tv_title));
        assertEquals("zzl 306 0 0000", lastResult());
    }

    /**
     * Leaving the screen during the answer time must not show a timeout dialog later.
     */
    @Test
    public void eyeMuscleLeftBeforeTheTimeShowsNoDialog() throws Exception {
        login("13600000404");
        ActivityController<EyeMusiceDirllActivity> c = start(route("zzl", "yjxl?type=zzl&course_id=306"));
        EyeMusiceDirllActivity a = c.get();
        TestBackend.await(() -> a.tvTitle2.getText().toString().equals("当前第1题 共4题"));
        watchBoard(a);
        // Pressing return and then pausing the activity mimics leaving. The 16000 ms idle goes
        // past the 15000 ms answer time.
        click(a.ivReturn);
        c.pause();
        idle(16000);
        assertEquals(null, dialog());
    }

    /** Starts the current quick-recognition item, checks it is shown, then picks an option once the options are up. */
    private static void recognise(FastScanActivity a, String item, String pick) {
        // Clicking tvGoSpeed shows the item in the title with the options hidden, so the item is
        // seen alone.
        click(a.tvGoSpeed);
        assertEquals(item, a.tv_title.getText().toString());
        assertEquals(View.GONE, a.rv_fast_scan.getVisibility());
        // After 1500 ms the item is replaced by the prompt and the options list appears.
        idle(1500);
        assertEquals("请选择你刚刚看到的内容", a.tv_title.getText().toString());
        assertEquals(View.VISIBLE, a.rv_fast_scan.getVisibility());
        tapRow(a.rv_fast_scan, pick, R.id.tv_fast_item);
        // The 100 ms idle lets the screen act on the pick before the next item is started or a
        // dialog is looked for.
        idle(100);
    }

    /**
     * Recognises all three items correctly and expects success with marks "111".
     */
    @Test
    public void quickRecognitionRunsToSuccess() throws Exception {
        login("13600000501");
        FastScanActivity a = open(route("gxjy", "kysm?type=gxjy&course_id=105"));
        // getdczfyBase stays null until the questions have loaded, so the wait keys on it.
        TestBackend.await(() -> field(a, "getdczfyBase") != null);
        recognise(a, "苹果", "苹果");
        // Between items the title shows the instruction again and the start button is back.
        assertEquals("记住刚才出现的词语", a.tv_title.getText().toString());
        assertEquals(View.VISIBLE, a.tvGoSpeed.getVisibility());
        recognise(a, "3852", "3852");
        recognise(a, "飞机", "飞机");
        Dialog done = nextDialog(null);
        assertEquals(" 恭喜您闯关成功啦！", text(done, R.id.tv_title));
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        assertEquals("gxjy 105 100 111", lastResult());
        assertEquals(10, coin());
    }

    /**
     * A run with wrong picks fails with the last item missed as the answer. Its retry times out,
     * and the timeout retry carries on at the second item.
     */
    @Test
    public void quickRecognitionShowsTheItemMissedAndRetries() throws Exception {
        login("13600000502");
        FastScanActivity a = open(route("xwdt", "kysm?type=xwdt&course_id=405"));
        TestBackend.await(() -> field(a, "getdczfyBase") != null);
        recognise(a, "苹果", "苹果");
        recognise(a, "3852", "3582");
        recognise(a, "飞机", "火车");
        Dialog failed = nextDialog(null);
        assertEquals(" 回答错误 闯关失败啦~", text(failed, R.id.tv_title));
        // The dialog names 飞机, the last item missed, even though "3582" was also wrong.
        assertEquals("正确答案：飞机", text(failed, R.id.tv_text));
        assertEquals("xwdt 405 0 100", lastResult());
        assertEquals(0, coin());
        tap(failed, R.id.tv_tye);
        // The wrong-answer retry starts again at the first item and shows it without another start
        // click.
        assertEquals("苹果", a.tv_title.getText().toString());
        idle(1500);
        tapRow(a.rv_fast_scan, "苹果", R.id.tv_fast_item);
        idle(100);
        // Starts the second item but never picks, so the 10000 ms idle runs into the timeout.
        click(a.tvGoSpeed);
        idle(10000);
        Dialog late = nextDialog(failed);
        assertEquals("时间已到 挑战失败", text(late, R.id.tv_get_moeny));
        assertEquals(1, results().size());
        tap(late, R.id.tv_tye);
        // Tapping the timeout dialog leaves the run at the second item, "3852", rather than the
        // first.
        assertEquals("3852", a.tv_title.getText().toString());
    }

    /**
     * Only the first item is wrong, yet the whole run fails. The marks show "011" and the button
     * offers a new attempt.
     */
    @Test
    public void quickRecognitionFailsWhenAnEarlierItemWasMissed() throws Exception {
        login("13600000503");
        FastScanActivity a = open(route("gxjy", "kysm?type=gxjy&course_id=105"));
        TestBackend.await(() -> field(a, "getdczfyBase") != null);
        recognise(a, "苹果", "香蕉");
        recognise(a, "3852", "3852");
        recognise(a, "飞机", "飞机");
        Dialog failed = nextDialog(null);
        assertEquals(" 回答错误 闯关失败啦~", text(failed, R.id.tv_title));
        assertEquals("重新闯关", text(failed, R.id.tv_tye));
        assertEquals("gxjy 105 0 011", lastResult());
        assertEquals(0, coin());
    }

    /**
     * The options stay up after a failed post, so picking the same option again sends the result.
     */
    @Test
    public void quickRecognitionTellsOfAFailedLoadOrPostAndSendsAgain() throws Exception {
        login("13600000504");
        Intent scan = route("gxjy", "kysm?type=gxjy&course_id=105");
        failRequests(true);
        open(scan);
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        FastScanActivity a = open(scan);
        TestBackend.await(() -> field(a, "getdczfyBase") != null);
        recognise(a, "苹果", "苹果");
        recognise(a, "3852", "3852");
        ShadowToast.reset();
        failRequests(true);
        recognise(a, "飞机", "飞机");
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        // Picks 飞机 again from the list still on screen; this time the post goes through and
        // success follows.
        tapRow(a.rv_fast_scan, "飞机", R.id.tv_fast_item);
        idle(100);
        assertEquals(" 恭喜您闯关成功啦！", text(nextDialog(null), R.id.tv_title));
        assertEquals("gxjy 105 100 111", lastResult());
    }

    /**
     * Leaving after starting an item must not bring up the timeout dialog after 11000 ms.
     */
    @Test
    public void quickRecognitionLeftBeforeTheTimeShowsNoDialog() throws Exception {
        login("13600000505");
        ActivityController<FastScanActivity> c = start(route("gxjy", "kysm?type=gxjy&course_id=105"));
        FastScanActivity a = c.get();
        TestBackend.await(() -> field(a, "getdczfyBase") != null);
        click(a.tvGoSpeed);
        click(a.ivReturn);
        c.pause();
        idle(11000);
        assertEquals(null, dialog());
    }

    /** Draws the dots view, then links the stored points in the given order in one stroke. */
    private static void link(GestureActivity a, int... order) {
        // The activity puts a single GestureView into ll_ges_view once the data has loaded.
        GestureView view = (GestureView) a.ll_ges_view.getChildAt(0);
        // The point positions are read back as a JSON array from the LDCX preference, each with
        // "left" and "top" coordinates.
        JSONArray points = JSON.parseArray(SharedPrefUtil.getString(SharedPrefUtil.LDCX));
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        // Laying out and drawing on an 800×800 bitmap gives the view a size before any touch
        // events are sent.
        view.layout(0, 0, 800, 800);
        view.draw(canvas);
        // There is one step more than there are points, so the last point is used twice. For order
        // 0,1,2,3,4,5 this gives DOWN at point 0, MOVE at points 1 to 5, then UP at point 5,
        // clamped by Math.min.
        for (int k = 0; k <= order.length; k++) {
            JSONObject p = points.getJSONObject(order[Math.min(k, order.length - 1)]);
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k < order.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(0, 0, action, p.getIntValue("left"), p.getIntValue("top"), 0);
            view.onTouchEvent(e);
            e.recycle();
        }
        // Drawing again after the stroke lets the view render the linked path.
        view.draw(canvas);
    }

    /**
     * Links the points in order and submits, expecting success. Once the dialog is shown, the
     * 30-second limit no longer replaces it.
     */
    @Test
    public void connectTheDotsRunsToSuccess() throws Exception {
        login("13600000601");
        GestureActivity a = open(route("xwdt", "ldcx?type=xwdt&course_id=403"));
        TestBackend.await(() -> a.ll_ges_view.getChildCount() == 1);
        click(a.ll_send);
        // Submitting before any stroke only asks for the linking to be done.
        assertEquals("请完成连线", ShadowToast.getTextOfLatestToast());
        link(a, 0, 1, 2, 3, 4, 5);
        click(a.ll_send);
        Dialog done = nextDialog(null);
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        assertEquals("xwdt 403 100 1", lastResult());
        assertEquals(10, coin());
        idle(31000);
        // After 31000 ms the same success dialog is still current, so no timeout dialog was
        // raised.
        assertSame(done, dialog());
    }

    /**
     * A stroke that links out of order counts as not done. After a timeout, the retry puts in a
     * new view, and the earlier stroke cannot be submitted.
     */
    @Test
    public void connectTheDotsJoinsInOrderAndTheRetryNeedsANewDrawing() throws Exception {
        login("13600000602");
        GestureActivity a = open(route("gxyd", "ldcx?type=gxyd&course_id=203"));
        TestBackend.await(() -> a.ll_ges_view.getChildCount() == 1);
        // Points 2 and 1 are swapped, so the submit below is refused like an empty one.
        link(a, 0, 2, 1, 3, 4, 5);
        click(a.ll_send);
        assertEquals("请完成连线", ShadowToast.getTextOfLatestToast());
        link(a, 0, 1, 2, 3, 4, 5);
        // The view is kept so the retry can be checked to replace it.
        View drawn = a.ll_ges_view.getChildAt(0);
        idle(30000);
        Dialog late = nextDialog(null);
        assertEquals("时间已到 挑战失败", text(late, R.id.tv_get_moeny));
        tap(late, R.id.tv_tye);
        // The retry puts in a new GestureView, so the stroke drawn before the timeout is gone.
        assertNotSame(drawn, a.ll_ges_view.getChildAt(0));
        ShadowToast.reset();
        click(a.ll_send);
        assertEquals("请完成连线", ShadowToast.getTextOfLatestToast());
        // Neither refused submit nor the timeout has posted anything.
        assertEquals(0, results().size());
        link(a, 0, 1, 2, 3, 4, 5);
        click(a.ll_send);
        // A correct stroke on the retry gives a new dialog and posts a full score.
        nextDialog(late);
        assertEquals("gxyd 203 100 1", lastResult());
    }

    /**
     * A failed load shows the network toast, and a failed post can be submitted again with the
     * same stroke.
     */
    @Test
    public void connectTheDotsTellsOfAFailedLoadOrPostAndSendsAgain() throws Exception {
        login("13600000603");
        Intent dots = route("xwdt", "ldcx?type=xwdt&course_id=403");
        failRequests(true);
        open(dots);
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        GestureActivity a = open(dots);
        TestBackend.await(() -> a.ll_ges_view.getChildCount() == 1);
        link(a, 0, 1, 2, 3, 4, 5);
        ShadowToast.reset();
        failRequests(true);
        click(a.ll_send);
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        click(a.ll_send);
        assertEquals("奖励10金币!", text(nextDialog(null), R.id.tv_text));
    }

    /**
     * Leaving during the 30-second answer time must not bring up the timeout dialog.
     */
    @Test
    public void connectTheDotsLeftBeforeTheTimeShowsNoDialog() throws Exception {
        login("13600000604");
        ActivityController<GestureActivity> c = start(route("xwdt", "ldcx?type=xwdt&course_id=403"));
        GestureActivity a = c.get();
        TestBackend.await(() -> a.ll_ges_view.getChildCount() == 1);
        click(a.ivReturn);
        c.pause();
        idle(31000);
        assertEquals(null, dialog());
    }

    /**
     * Starting the reading colours the text in chunks until its end, then posts once and awards
     * ten coins.
     */
    @Test
    public void speedReadingColoursTheTextToItsEndAndPosts() throws Exception {
        login("13600000701");
        SpeedReadActivity a = open(route("gxyd", "sdxl?type=gxyd&course_id=204"));
        // The loaded text is 201 characters long, so the wait ends only when all of it is in
        // tvText.
        TestBackend.await(() -> a.tvText.getText().length() == 201);
        click(a.tvGoSpeed);
        assertEquals(View.VISIBLE, a.scrView.getVisibility());
        idle(1000);
        // After one second, colours() reports the coloured spans as character ranges, here 0–24
        // and 24–32.
        assertEquals("0-24 24-32", colours(a.tvText));
        idle(6000);
        Dialog done = nextDialog(null);
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        // Speed reading has no questions to mark, and its result ends in "0".
        assertEquals("gxyd 204 100 0", lastResult());
        assertEquals(10, coin());
        // Ten more seconds still leave a single result, so the end of the reading posts only once.
        idle(10000);
        assertEquals(1, results().size());
    }

    /**
     * The start button hides after one click. Leaving and destroying the screen mid-reading stops
     * it before it posts or pays.
     */
    @Test
    public void speedReadingStartsOnceAndStopsWhenTheScreenIsLeft() throws Exception {
        login("13600000702");
        // Built with setup() so the controller can be paused, stopped and destroyed in turn.
        ActivityController<SpeedReadActivity> c = Robolectric.buildActivity(SpeedReadActivity.class,
                route("gxyd", "sdxl?type=gxyd&course_id=204")).setup();
        SpeedReadActivity a = c.get();
        TestBackend.await(() -> a.tvText.getText().length() == 201);
        click(a.tvGoSpeed);
        assertEquals(View.GONE, a.tvGoSpeed.getVisibility());
        idle(1000);
        click(a.ivReturn);
        c.pause().stop().destroy();
        idle(15000);
        // The real one-second sleep gives a post made off the main looper time to arrive before
        // results() is read.
        Thread.sleep(1000);
        assertEquals(0, results().size());
        assertEquals(0, coin());
    }

    private static void awaitToast(String start) throws Exception {
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    /**
     * With no text for course 999 the start button does nothing and stays visible. A text cut to
     * 48 characters sets the timer interval from its length and still reaches the end.
     */
    @Test
    public void speedReadingWaitsForItsTextAndPacesAShortOneToItsEnd() throws Exception {
        login("13600000703");
        SpeedReadActivity none = open(route("gxyd", "sdxl?type=gxyd&course_id=999"));
        click(none.tvGoSpeed);
        assertEquals(View.VISIBLE, none.tvGoSpeed.getVisibility());
        // A text of 48 characters (6 chunks) with 20 seconds: 48*400/8/20 = 120 ms, a chunk every 60 ms.
        JsonObject info = ((JsonObject) field(backend, "content")).getAsJsonObject("questions").getAsJsonArray("sdxl")
                .get(0).getAsJsonObject().getAsJsonObject("question_info");
        // The served question content is edited in the backend before the screen is opened, so the
        // screen loads the shortened text.
        String text = info.get("text").getAsString();
        info.addProperty("text", text.substring(0, 48));
        SpeedReadActivity a;
        try {
            a = open(route("gxyd", "sdxl?type=gxyd&course_id=204"));
            TestBackend.await(() -> a.tvText.getText().length() == 48);
        } finally {
            // The full text is put back in finally, so later tests see it even if this one fails.
            info.addProperty("text", text);
        }
        click(a.tvGoSpeed);
        // Reads CountDownTimer's own mCountdownInterval, which is the 60 ms worked out above.
        assertEquals(60L, (long) field(field(a, "countDownTimer"), "mCountdownInterval"));
        // Six chunks at 60 ms take 360 ms, well inside the one second allowed.
        idle(1000);
        Dialog done = nextDialog(null);
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        assertEquals("gxyd 204 100 0", lastResult());
    }

    /**
     * When the post at the end of the reading fails, the network toast is shown and no result is
     * recorded.
     */
    @Test
    public void speedReadingTellsWhenItsResultCannotBePosted() throws Exception {
        login("13600000704");
        SpeedReadActivity a = open(route("gxyd", "sdxl?type=gxyd&course_id=204"));
        TestBackend.await(() -> a.tvText.getText().length() == 201);
        failRequests(true);
        try {
            click(a.tvGoSpeed);
            // 7000 ms covers the whole 201-character text, as in the success test.
            idle(7000);
            awaitToast("网络连接失败");
        } finally {
            failRequests(false);
        }
        assertEquals(0, results().size());
    }

    /**
     * Tapping the two tiles of each sound in turn clears the board. Each sound is a backend tone
     * that really downloads, and each tap loads it into the player.
     */
    @Test
    public void soundPairsRunToSuccess() throws Exception {
        login("13600000801");
        VoiceSupperzzleActivity a = open(route("zzl", "syddp?type=zzl&course_id=307"));
        TestBackend.await(() -> a.rvVoiceZzle.getAdapter() != null);
        List<VoiceBase> tiles = ((VoiceSupperzzleAdapter) a.rvVoiceZzle.getAdapter()).getList();
        Set<String> sounds = new HashSet<>();
        for (VoiceBase tile : tiles) {
            sounds.add(tile.getTitle());
        }
        // 16 tiles and 8 distinct sounds mean each sound sits on exactly two tiles.
        assertEquals(16, tiles.size());
        assertEquals(8, sounds.size());
        for (String url : sounds) {
            assertTrue(url, url.startsWith(backend.baseUrl() + "media/tone"));
            // Each tone URL is fetched for real, so a broken media route fails the test here.
            HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, served.getResponseCode());
            served.disconnect();
            // Both tiles with this sound are tapped one after the other, which makes a pair. After
            // the last pair the success dialog shows.
            for (int i = 0; i < tiles.size(); i++) {
                if (tiles.get(i).getTitle().equals(url)) {
                    tapAt(a.rvVoiceZzle, i, R.id.iv_voice_img);
                    // The shadow of the private player shows the tapped tile's URL as its data
                    // source.
                    assertEquals(DataSource.toDataSource(url), shadowOf((MediaPlayer) field(a, "mPlayer")).getDataSource());
                }
            }
        }
        Dialog done = nextDialog(null);
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        assertEquals("zzl 307 100 1", lastResult());
        assertEquals(10, coin());
    }

    /**
     * Tapping one tile twice, or two tiles of different sounds, removes nothing. Two tiles of one
     * sound remove both. The 90-second limit then ends in a retry that restores all 16 tiles.
     */
    @Test
    public void soundPairsNeedTwoTilesOfOneSoundAndTimeOutIntoARetry() throws Exception {
        login("13600000802");
        VoiceSupperzzleActivity a = open(route("gxjy", "syddp?type=gxjy&course_id=107"));
        TestBackend.await(() -> a.rvVoiceZzle.getAdapter() != null);
        List<VoiceBase> tiles = ((VoiceSupperzzleAdapter) a.rvVoiceZzle.getAdapter()).getList();
        // Taken before any tap, so the list records every sound the screen plays from here on.
        List<String> played = sounds(a);
        // other becomes the first tile whose sound differs from tile 0. For example, if tiles 0
        // and 1 share a sound, other is 2.
        int other = 1, pair = 1;
        while (tiles.get(other).getTitle().equals(tiles.get(0).getTitle())) {
            other++;
        }
        // pair becomes a tile other than other with the same sound. One always exists, because
        // each sound sits on two tiles.
        while (pair == other || !tiles.get(pair).getTitle().equals(tiles.get(other).getTitle())) {
            pair++;
        }
        tapAt(a.rvVoiceZzle, 0, R.id.iv_voice_img);
        // Tapping tile 0 again must not count as its pair.
        tapAt(a.rvVoiceZzle, 0, R.id.iv_voice_img);
        // Tile 0 and other have different sounds, so nothing is removed.
        tapAt(a.rvVoiceZzle, other, R.id.iv_voice_img);
        assertEquals(0, removed(tiles));
        // other and pair share a sound, so both are marked removed.
        tapAt(a.rvVoiceZzle, pair, R.id.iv_voice_img);
        assertEquals(2, removed(tiles));
        idle(90000);
        Dialog late = nextDialog(null);
        assertEquals("时间已到 挑战失败", text(late, R.id.tv_get_moeny));
        // Only the failure sound effect was played.
        assertEquals(Arrays.asList("挑战失败音效.mp3"), played);
        assertEquals(0, results().size());
        tap(late, R.id.tv_tye);
        assertEquals(16, tiles.size());
        assertEquals(0, removed(tiles));
        idle(90000);
        // The restored board also times out after 90 seconds and gives a fresh dialog.
        nextDialog(late);
    }

    @Test
    public void soundPairsLoadATileSoundWithoutHoldingTheScreen() throws Exception {
        login("13600000803");
        VoiceSupperzzleActivity a = open(route("zzl", "syddp?type=zzl&course_id=307"));
        TestBackend.await(() -> a.rvVoiceZzle.getAdapter() != null);
        // Every source now takes 3000 ms to prepare, with a duration of 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 3000));
        long tapped = SystemClock.uptimeMillis();
        tapAt(a.rvVoiceZzle, 0, R.id.iv_voice_img);
        // The tap must return in less than the 3000 ms preparation time, so preparing does not
        // block the screen.
        assertTrue(SystemClock.uptimeMillis() - tapped < 3000);
        assertFalse(JobTest.<MediaPlayer>field(a, "mPlayer").isPlaying());
        idle(3000);
        // Once the 3000 ms have passed, the prepared sound starts playing.
        assertTrue(JobTest.<MediaPlayer>field(a, "mPlayer").isPlaying());
    }

    @Test
    public void soundPairsTellOfAFailedLoad() throws Exception {
        login("13600000804");
        Intent pairs = route("zzl", "syddp?type=zzl&course_id=307");
        failRequests(true);
        open(pairs);
        failRequests(false);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Leaving before the 90-second limit must not bring up the timeout dialog.
     */
    @Test
    public void soundPairsLeftBeforeTheTimeShowNoDialog() throws Exception {
        login("13600000805");
        ActivityController<VoiceSupperzzleActivity> c = start(route("zzl", "syddp?type=zzl&course_id=307"));
        VoiceSupperzzleActivity a = c.get();
        TestBackend.await(() -> a.rvVoiceZzle.getAdapter() != null);
        click(a.ivReturn);
        c.pause();
        idle(91000);
        assertEquals(null, dialog());
    }

    private static int removed(List<VoiceBase> tiles) {
        int n = 0;
        for (VoiceBase tile : tiles) {
            // Tiles stay in the adapter's list once removed and are only flagged with isIfremove,
            // so this counts the flags.
            n += tile.isIfremove() ? 1 : 0;
        }
        return n;
    }

    /**
     * Each string is the correct order of one question, joined by commas to match how place()
     * splits it.
     */
    private static final String[] PHRASES = {"一心一意,两全其美,三心二意,四面八方", "清晨,上午,中午,傍晚,深夜", "春暖花开,夏日炎炎,秋高气爽,冬雪皑皑"};
    private static final String[] VERSES = {"白日依山尽,黄河入海流,欲穷千里目,更上一层楼", "春眠不觉晓,处处闻啼鸟,夜来风雨声,花落知多少",
            "闹钟响了,起床穿衣,刷牙洗脸,吃完早饭,背起书包"};

    /** Moves the pieces from the pool to the answer in the given order and submits. */
    private static void place(RecyclerView pool, View send, String pieces) {
        // Each tap on a piece moves it from the pool to the answer, so the taps' order is the
        // answer's order.
        for (String piece : pieces.split(",")) {
            tapRow(pool, piece, R.id.ll_word_group_all);
        }
        click(send);
    }

    /**
     * Orders all three phrase questions correctly, with a two-second wait after each, and expects
     * success.
     */
    @Test
    public void phraseOrderRunsToSuccess() throws Exception {
        login("13600000901");
        WordGroupRecoverActivity a = open(route("gxjy", "czfy?type=gxjy&course_id=101"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        for (int i = 0; i < 3; i++) {
            assertTrue(a.tv_title2.getText().toString().endsWith("共3题，当前第" + (i + 1) + "题"));
            place(a.rvWrodTopic, a.llSend, PHRASES[i]);
            assertEquals("回答正确，两秒后进入下一题！", ShadowToast.getTextOfLatestToast());
            // The toast says the next question comes after two seconds, so the loop waits 2000 ms
            // before checking the next title.
            idle(2000);
        }
        Dialog done = nextDialog(null);
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        assertEquals("gxjy 101 100 111", lastResult());
        assertEquals(10, coin());
    }

    /**
     * An incomplete answer is refused, and the delete icon returns a piece to the pool. A wrong
     * second answer fails the run, and the retry resets both lists. The 60-second limit then times
     * out into another retry.
     */
    @Test
    public void phraseOrderWrongAnswerAndTimeOutRestartFromTheFirst() throws Exception {
        login("13600000902");
        WordGroupRecoverActivity a = open(route("zzl", "czfy?type=zzl&course_id=301"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        tapRow(a.rvWrodTopic, "一心一意", R.id.ll_word_group_all);
        click(a.llSend);
        assertEquals("请完成题目要求后再点击提交", ShadowToast.getTextOfLatestToast());
        // The delete icon on the answered row puts the piece back, so the pool again holds all
        // four.
        tapRow(a.rvWordAnswer, "一心一意", R.id.iv_word_group_delete);
        assertEquals(4, a.rvWrodTopic.getAdapter().getItemCount());
        place(a.rvWrodTopic, a.llSend, PHRASES[0]);
        idle(2000);
        // 清晨 and 上午 are swapped, so question 2 fails with marks "100".
        place(a.rvWrodTopic, a.llSend, "上午,清晨,中午,傍晚,深夜");
        Dialog failed = nextDialog(null);
        assertEquals(" 回答错误 闯关失败啦~", text(failed, R.id.tv_title));
        assertEquals("正确答案：" + PHRASES[1], text(failed, R.id.tv_text));
        assertEquals("zzl 301 0 100", lastResult());
        assertEquals(0, coin());
        tap(failed, R.id.tv_tye);
        assertTrue(a.tv_title2.getText().toString().endsWith("当前第1题"));
        assertEquals(4, a.rvWrodTopic.getAdapter().getItemCount());
        // After the retry the answer list is empty and the pool is full again.
        assertEquals(0, a.rvWordAnswer.getAdapter().getItemCount());
        idle(60000);
        Dialog late = nextDialog(failed);
        assertEquals("时间已到 挑战失败", text(late, R.id.tv_get_moeny));
        assertEquals(1, results().size());
        tap(late, R.id.tv_tye);
        // The timeout retry goes back to the first question, shown by its prompt.
        assertEquals("按数字从小到大的顺序排列", a.tv_q_title.getText().toString());
    }

    /**
     * A second submit during the two-second wait must not skip a question. After 1000 + 2000 ms
     * the screen is on question 2, not 3.
     */
    @Test
    public void phraseOrderMovesOnOnceForTwoTaps() throws Exception {
        login("13600000903");
        WordGroupRecoverActivity a = open(route("gxjy", "czfy?type=gxjy&course_id=101"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        place(a.rvWrodTopic, a.llSend, PHRASES[0]);
        idle(1000);
        click(a.llSend);
        idle(2000);
        assertTrue(a.tv_title2.getText().toString().endsWith("当前第2题"));
    }

    /**
     * Without questions, submit does nothing. A wrong answer whose post fails shows the network
     * toast and records nothing.
     */
    @Test
    public void phraseOrderWithoutQuestionsGradesNothingAndTellsAFailedPost() throws Exception {
        login("13600000904");
        WordGroupRecoverActivity none = open(route("gxjy", "czfy?type=gxjy&course_id=999"));
        click(none.llSend);
        WordGroupRecoverActivity a = open(route("gxjy", "czfy?type=gxjy&course_id=101"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        failRequests(true);
        try {
            // The first two phrases are swapped, so this is a wrong answer, and it is still sent
            // to the backend.
            place(a.rvWrodTopic, a.llSend, "两全其美,一心一意,三心二意,四面八方");
            awaitToast("网络连接失败");
        } finally {
            failRequests(false);
        }
        assertEquals(0, results().size());
    }

    /**
     * Orders all three verse questions correctly and expects success, as in the phrase test.
     */
    @Test
    public void verseOrderRunsToSuccess() throws Exception {
        login("13600001001");
        WordPoetryRecoverActivity a = open(route("gxjy", "gsfy?type=gxjy&course_id=102"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        for (int i = 0; i < 3; i++) {
            assertEquals("当前第" + (i + 1) + "题 共3题", a.tv_num_que.getText().toString());
            place(a.rvWrodTopic, a.llSend, VERSES[i]);
            assertEquals("回答正确，两秒后进入下一题！", ShadowToast.getTextOfLatestToast());
            idle(2000);
        }
        Dialog done = nextDialog(null);
        assertEquals("奖励10金币!", text(done, R.id.tv_text));
        assertEquals("gxjy 102 100 111", lastResult());
        assertEquals(10, coin());
    }

    /**
     * Same flow as the phrase test, except that tapping a row in the answer list itself sends the
     * piece back to the pool.
     */
    @Test
    public void verseOrderWrongAnswerAndTimeOutRestartFromTheFirst() throws Exception {
        login("13600001002");
        WordPoetryRecoverActivity a = open(route("xwdt", "gsfy?type=xwdt&course_id=402"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        tapRow(a.rvWrodTopic, "黄河入海流", R.id.ll_word_group_all);
        click(a.llSend);
        assertEquals("请完成题目要求后再点击提交", ShadowToast.getTextOfLatestToast());
        // No delete icon is used here; the answer row's whole item returns the piece.
        tapRow(a.rvWordAnswer, "黄河入海流", R.id.ll_word_group_all);
        assertEquals(4, a.rvWrodTopic.getAdapter().getItemCount());
        place(a.rvWrodTopic, a.llSend, VERSES[0]);
        idle(2000);
        // The first two lines are swapped, so question 2 fails with marks "100".
        place(a.rvWrodTopic, a.llSend, "处处闻啼鸟,春眠不觉晓,夜来风雨声,花落知多少");
        Dialog failed = nextDialog(null);
        assertEquals(" 回答错误 闯关失败啦~", text(failed, R.id.tv_title));
        assertEquals("正确答案：" + VERSES[1], text(failed, R.id.tv_text));
        assertEquals("xwdt 402 0 100", lastResult());
        tap(failed, R.id.tv_tye);
        assertEquals("当前第1题 共3题", a.tv_num_que.getText().toString());
        assertEquals(4, a.rvWrodTopic.getAdapter().getItemCount());
        idle(60000);
        Dialog late = nextDialog(failed);
        assertEquals("时间已到 挑战失败", text(late, R.id.tv_get_moeny));
        assertEquals(1, results().size());
        tap(late, R.id.tv_tye);
        assertEquals("当前第1题 共3题", a.tv_num_que.getText().toString());
    }

    /**
     * A second submit during the two-second wait moves on by only one question.
     */
    @Test
    public void verseOrderMovesOnOnceForTwoTaps() throws Exception {
        login("13600001003");
        WordPoetryRecoverActivity a = open(route("gxjy", "gsfy?type=gxjy&course_id=102"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        place(a.rvWrodTopic, a.llSend, VERSES[0]);
        idle(1000);
        click(a.llSend);
        idle(2000);
        assertEquals("当前第2题 共3题", a.tv_num_que.getText().toString());
    }

    /**
     * A failed load and a failed post each show the network toast, and neither records a result.
     */
    @Test
    public void verseOrderTellsAFailedLoadOrPost() throws Exception {
        login("13600001004");
        failRequests(true);
        try {
            WordPoetryRecoverActivity none = open(route("gxjy", "gsfy?type=gxjy&course_id=102"));
            awaitToast("网络连接失败");
            // The screen opened during the failure has no questions, so this submit must do
            // nothing.
            click(none.llSend);
        } finally {
            failRequests(false);
        }
        WordPoetryRecoverActivity a = open(route("gxjy", "gsfy?type=gxjy&course_id=102"));
        TestBackend.await(() -> a.rvWrodTopic.getAdapter() != null);
        ShadowToast.reset();
        failRequests(true);
        try {
            // A wrong order is submitted while requests fail, so the post is attempted and the
            // toast follows.
            place(a.rvWrodTopic, a.llSend, "黄河入海流,白日依山尽,欲穷千里目,更上一层楼");
            awaitToast("网络连接失败");
        } finally {
            failRequests(false);
        }
        assertEquals(0, results().size());
    }
}
