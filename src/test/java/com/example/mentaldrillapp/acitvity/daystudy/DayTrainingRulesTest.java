/*
 * Checks the rules behind the 21-day screens: refused or wrong answers, time-outs and retries,
 * late double submits, leaving a screen, and what is or is not posted. It reuses the static
 * helpers of `DayTrainingJobsTest` and sets that class's `backend` field before each test, because
 * those helpers read it. Some tests pin the screen size with a qualifier so that the answer grid
 * has room. `pooled` edits the backend's question content through reflection, and its caller
 * restores the edited value in a `finally` block.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.answer;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.assertAnswers;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.dialogClick;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.dialogText;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.idle;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.info;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.inOrder;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.link;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.login;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.open;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.orderAll;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.result;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.set;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.showDots;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.showItem;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.tap;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.text;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.tile;
import static com.example.mentaldrillapp.acitvity.daystudy.DayTrainingJobsTest.waitReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.TestBackend;
import com.example.mentaldrillapp.adapter.VoiceSupperzzleAdapter;
import com.example.mentaldrillapp.adapter.WordGroupTopAdapter;
import com.example.mentaldrillapp.base.VoiceBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.MockBackend;

/** The rules the 21-day jobs rest on: wrong answers, time-out and retry, the last question, what is posted. */
@RunWith(RobolectricTestRunner.class)
public class DayTrainingRulesTest {

    @Before
    public void setUp() {
        // The imported helpers read `DayTrainingJobsTest.backend`, so that field is set here
        // rather than one of this class.
        DayTrainingJobsTest.backend = TestBackend.get();
    }

    private static String[] pieces(JsonArray set, int q, String field) {
        // For example, `"a,b,c"` gives `{"a","b","c"}`.
        return info(set, q).get(field).getAsString().split(",");
    }

    private static int count(int listId, DayWordGroupRecoverActivity screen) {
        // Counts the rows held by the list's adapter, not only those on screen.
        return ((RecyclerView) screen.findViewById(listId)).getAdapter().getItemCount();
    }

    /** A common phone size: Robolectric's default screen leaves the answer grid no height below the pool. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void phraseOrderChecksTheOrderAndPostsNoFailure() throws Exception {
        login("13500000011");
        JsonArray set = set("zzl", "czfx");
        String[] phrases = pieces(set, 0, "phrases");
        DayWordGroupRecoverActivity screen = open(link("czfx", "zzl"), DayWordGroupRecoverActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_q_title).length() > 0);
        // Submitting with no pieces placed is refused with a toast.
        screen.findViewById(R.id.ll_send).performClick();
        assertEquals("请完成题目要求后再点击提交", ShadowToast.getTextOfLatestToast());
        idle(20);
        tap(screen.findViewById(R.id.rv_wrod_topic), phrases[0]);
        // A tapped piece leaves the pool and becomes the answer grid's only row.
        assertEquals(1, count(R.id.rv_word_answer, screen));
        RecyclerView answer = screen.findViewById(R.id.rv_word_answer);
        answer.scrollToPosition(0);
        idle(20);
        // Deleting it from the grid returns it, so the pool again holds every piece.
        answer.getChildAt(0).findViewById(R.id.iv_word_group_delete).performClick();
        assertEquals(0, count(R.id.rv_word_answer, screen));
        assertEquals(phrases.length, count(R.id.rv_wrod_topic, screen));
        // Tapping in reverse order gives a wrong answer whenever the question has two or more
        // pieces.
        for (int i = phrases.length - 1; i >= 0; i--) {
            tap(screen.findViewById(R.id.rv_wrod_topic), phrases[i]);
        }
        screen.findViewById(R.id.ll_send).performClick();
        idle(20);
        assertEquals(" 回答错误 训练失败啦~", dialogText(R.id.tv_title));
        assertEquals("正确答案：" + info(set, 0).get("phrases").getAsString(), dialogText(R.id.tv_text));
        waitReplies();
        // A wrong answer here posts nothing.
        assertNull(result("13500000011", "zzl", "czfx"));
        dialogClick(R.id.tv_tye);
        // Retrying returns to question 1 with the pool refilled and the grid empty.
        assertTrue(text(screen, R.id.tv_title).endsWith("当前第1题"));
        assertEquals(phrases.length, count(R.id.rv_wrod_topic, screen));
        assertEquals(0, count(R.id.rv_word_answer, screen));
    }

    @Test
    public void phraseOrderRetryAfterTimeOutOnTheLastQuestionRestartsTheRun() throws Exception {
        login("13500000012");
        JsonArray set = set("xwdt", "czfx");
        DayWordGroupRecoverActivity screen = open(link("czfx", "xwdt"), DayWordGroupRecoverActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_q_title).length() > 0);
        for (String phrase : pieces(set, 0, "phrases")) {
            tap(screen.findViewById(R.id.rv_wrod_topic), phrase);
        }
        screen.findViewById(R.id.ll_send).performClick();
        // A right first answer shows the toast and moves to question 2 after 2000 ms.
        assertEquals("回答正确，两秒后进入下一题！", ShadowToast.getTextOfLatestToast());
        idle(2000);
        assertTrue(text(screen, R.id.tv_title).endsWith("当前第2题"));
        // `second` is in seconds, so it is multiplied by 1000 for the looper.
        idle(info(set, 1).get("second").getAsLong() * 1000);
        assertEquals("时间已到 挑战失败", dialogText(R.id.tv_get_moeny));
        Dialog timedOut = dialogClick(R.id.tv_tye);
        assertFalse(timedOut.isShowing());
        // The time-out dialog is dismissed, and no new dialog replaces it.
        assertSame(timedOut, ShadowDialog.getLatestDialog());
        // A retry after timing out on the last question starts the run again at question 1, not at
        // question 2.
        assertTrue(text(screen, R.id.tv_title).endsWith("当前第1题"));
        assertEquals(info(set, 0).get("q_title").getAsString(), text(screen, R.id.tv_q_title));
        waitReplies();
        assertNull(result("13500000012", "xwdt", "czfx"));
        // A full right run after the retry stores both answers as right.
        orderAll(screen, set, "phrases");
        TestBackend.await(() -> result("13500000012", "xwdt", "czfx") != null);
        assertAnswers(result("13500000012", "xwdt", "czfx"), "100", set, "1", "1");
    }

    @Test
    public void verseOrderWrongAnswerEndsTheRunAndTimeOutRetriesFromTheStart() throws Exception {
        login("13500000013");
        JsonArray set = set("zzl", "gsfx");
        String[] verses = pieces(set, 0, "poetry");
        DayWordPoetryRecoverActivity screen = open(link("gsfx", "zzl"), DayWordPoetryRecoverActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_title2).equals("当前第1题 共2题"));
        tap(screen.findViewById(R.id.rv_wrod_topic), verses[0]);
        // One piece is placed, and then the question's time runs out.
        idle(info(set, 0).get("second").getAsLong() * 1000);
        assertEquals("时间已到 挑战失败", dialogText(R.id.tv_get_moeny));
        dialogClick(R.id.tv_tye);
        // The retry clears the partial answer and puts every verse back in the pool.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_word_answer)).getAdapter().getItemCount());
        assertEquals(verses.length, ((RecyclerView) screen.findViewById(R.id.rv_wrod_topic)).getAdapter().getItemCount());
        for (int i = verses.length - 1; i >= 0; i--) {
            tap(screen.findViewById(R.id.rv_wrod_topic), verses[i]);
        }
        screen.findViewById(R.id.ll_send).performClick();
        // A wrong verse answer ends the screen at once with a failure toast and posts nothing.
        assertTrue(screen.isFinishing());
        assertEquals("训练失败", ShadowToast.getTextOfLatestToast());
        waitReplies();
        assertNull(result("13500000013", "zzl", "gsfx"));
    }

    @Test
    public void connectTheDotsNeedsTheWholeLineInOrderAgainAfterARetry() throws Exception {
        login("13500000014");
        JsonArray set = set("gxjy", "ldcx");
        int dots = info(set, 0).getAsJsonArray("text").size();
        DayGestureActivity screen = open(link("ldcx", "gxjy"), DayGestureActivity.class).get();
        ViewGroup layer = screen.findViewById(R.id.ll_ges_view);
        TestBackend.await(() -> layer.getChildCount() == 1);
        screen.findViewById(R.id.ll_send).performClick();
        // Submitting with no line is refused with a toast.
        assertEquals("请完成连线", ShadowToast.getTextOfLatestToast());
        // Swaps the second and third dots, so 4 dots give `{0,2,1,3}`; this needs at least three
        // dots.
        int[] skipping = inOrder(dots);
        skipping[1] = 2;
        skipping[2] = 1;
        link(screen, skipping);
        // Clearing the toasts means the next assertion sees only a toast from this submit.
        ShadowToast.reset();
        screen.findViewById(R.id.ll_send).performClick();
        assertEquals("请完成连线", ShadowToast.getTextOfLatestToast());
        View first = layer.getChildAt(0);
        link(screen, inOrder(dots));
        // A whole line drawn but not submitted is still timed out.
        idle(info(set, 0).get("second").getAsLong() * 1000);
        assertEquals("时间已到 挑战失败", dialogText(R.id.tv_get_moeny));
        dialogClick(R.id.tv_tye);
        // The retry puts a new gesture view in place, so the earlier line is gone and submitting
        // is refused again.
        assertNotSame(first, layer.getChildAt(0));
        ShadowToast.reset();
        screen.findViewById(R.id.ll_send).performClick();
        assertEquals("请完成连线", ShadowToast.getTextOfLatestToast());
        waitReplies();
        assertNull(result("13500000014", "gxjy", "ldcx"));
        // Only a full line in order, drawn after the retry, is accepted and stored as right.
        link(screen, inOrder(dots));
        screen.findViewById(R.id.ll_send).performClick();
        TestBackend.await(screen::isFinishing);
        assertAnswers(result("13500000014", "gxjy", "ldcx"), "100", set, "1");
    }

    @Test
    public void soundPairsMatchOnlyTwoTilesOfOneSoundAndTimeOutRetriesOrPostsAFailure() throws Exception {
        login("13500000015");
        JsonArray set = set("zzl", "syddp");
        DayVoiceSupperzzleActivity screen = open(link("syddp", "zzl"), DayVoiceSupperzzleActivity.class).get();
        RecyclerView board = screen.findViewById(R.id.rv_voice_zzle);
        TestBackend.await(() -> board.getAdapter() != null);
        List<VoiceBase> tiles = ((VoiceSupperzzleAdapter) board.getAdapter()).getList();
        // The board holds 16 tiles.
        assertEquals(16, tiles.size());
        int other = 1;
        // Finds the first tile whose sound title differs from tile 0's.
        while (tiles.get(other).getTitle().equals(tiles.get(0).getTitle())) {
            other++;
        }
        tile(screen, 0);
        // A first tap marks the tile as turned.
        assertTrue(tiles.get(0).isIfswitchover());
        // Tapping tile 0 again and then a tile of another sound must remove nothing.
        tile(screen, 0);
        tile(screen, other);
        for (VoiceBase t : tiles) {
            assertFalse(t.isIfremove());
        }
        idle(info(set, 0).get("second").getAsLong() * 1000);
        assertEquals("时间已到 挑战失败", dialogText(R.id.tv_get_moeny));
        dialogClick(R.id.tv_tye);
        // Retrying after the time-out keeps all 16 tiles on the board.
        assertEquals(16, board.getAdapter().getItemCount());
        idle(info(set, 0).get("second").getAsLong() * 1000);
        // After a second time-out, `tv_return_home` posts the run as failed, with point `"0"` and
        // answer `"0"`.
        dialogClick(R.id.tv_return_home);
        TestBackend.await(screen::isFinishing);
        assertAnswers(result("13500000015", "zzl", "syddp"), "0", set, "0");
    }

    @Test
    public void eyeCountWrongAnswerIsPostedAndTimeOutPostsNothing() throws Exception {
        login("13500000016");
        JsonArray set = set("zzl", "yjxl");
        DayEyeMusiceDirllActivity screen = open(link("yjxl", "zzl"), DayEyeMusiceDirllActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_title2).equals("当前第1题 共2题"));
        showDots(screen, info(set, 0));
        answer(screen, info(set, 0).get("count").getAsString());
        assertEquals("当前第2题 共2题", text(screen, R.id.tv_title2));
        showDots(screen, info(set, 1));
        // An empty answer is refused with a toast and does not use up the question.
        answer(screen, "");
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
        idle(info(set, 1).get("second").getAsLong() * 1000);
        assertEquals("时间已到 挑战失败", dialogText(R.id.tv_get_moeny));
        waitReplies();
        // The time-out itself posts nothing.
        assertNull(result("13500000016", "zzl", "yjxl"));
        dialogClick(R.id.tv_tye);
        assertEquals("当前第1题 共2题", text(screen, R.id.tv_title2));
        // After the retry, the dots of question 1 are shown again without tapping start, so only
        // `show_second` plus 100 ms is waited.
        idle(info(set, 0).get("show_second").getAsLong() * 1000 + 100);
        assertEquals("提交答案", text(screen, R.id.tv_go));
        // `count + 1` can never equal the right count.
        answer(screen, info(set, 0).get("count").getAsInt() + 1 + "");
        // Waits until the latest dialog has a `tv_title` view, which the result dialog has.
        TestBackend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null);
        assertEquals(" 回答错误 训练失败啦~", dialogText(R.id.tv_title));
        assertEquals("正确答案：" + info(set, 0).get("count").getAsString(), dialogText(R.id.tv_text));
        // The wrong answer posts the run with point `"0"` and both answers stored as `"0"`.
        assertAnswers(result("13500000016", "zzl", "yjxl"), "0", set, "0", "0");
        dialogClick(R.id.tv_return_home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void quickRecognitionRetriesTheTimedOutItemAndPostsAWrongLastAnswer() throws Exception {
        login("13500000017");
        JsonArray set = set("zzl", "kysm");
        DayFastScanActivity screen = open(link("kysm", "zzl"), DayFastScanActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_title).equals(info(set, 0).get("q_title").getAsString()));
        showItem(screen, info(set, 0));
        // The item is shown, but no option is chosen before its time ends.
        idle(info(set, 0).get("second").getAsLong() * 1000);
        assertEquals("时间已到 挑战失败", dialogText(R.id.tv_get_moeny));
        dialogClick(R.id.tv_tye);
        // The retry shows the same item's text again at once.
        assertEquals(info(set, 0).get("text").getAsString(), text(screen, R.id.tv_title));
        idle(info(set, 0).get("show_time").getAsLong());
        tap(screen.findViewById(R.id.rv_fast_scan), info(set, 0).get("text").getAsString());
        idle(100);
        assertEquals(info(set, 1).get("q_title").getAsString(), text(screen, R.id.tv_title));
        showItem(screen, info(set, 1));
        // Takes the first option, or the second if the first is the right text, so the choice is
        // always wrong.
        String wrong = info(set, 1).getAsJsonArray("options").get(0).getAsString();
        if (wrong.equals(info(set, 1).get("text").getAsString())) {
            wrong = info(set, 1).getAsJsonArray("options").get(1).getAsString();
        }
        tap(screen.findViewById(R.id.rv_fast_scan), wrong);
        idle(100);
        TestBackend.await(screen::isFinishing);
        // The retried item is stored as right and the wrong last answer as wrong, with point
        // `"0"`.
        assertAnswers(result("13500000017", "zzl", "kysm"), "0", set, "1", "0");
    }

    private static ActivityController<DayMindfulnessTrainingActivity> focus() {
        // With `modulecode=gxyd` and `type=zzl`, the result is kept under `gxyd/1/1/zzl`.
        return open("file:///android_asset/zhuanzuli?type=zzl&modulecode=gxyd&day=1&level=1&standard=60",
                DayMindfulnessTrainingActivity.class);
    }

    @Test
    public void abandoningTheFocusTrainingFailsIt() throws Exception {
        login("13500000018");
        DayMindfulnessTrainingActivity screen = focus().get();
        idle(10000);
        // Giving up after 10 seconds shows the failure dialog.
        screen.findViewById(R.id.tv_abandon).performClick();
        assertEquals(" 很遗憾，训练失败！", dialogText(R.id.tv_title));
        assertEquals("因您中途退出，训练失败，请重新开始！", dialogText(R.id.tv_text));
        // A minute later there is still no toast, the screen stays open and nothing is posted;
        // only `tv_ok` closes it.
        idle(60000);
        waitReplies();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(result("13500000018", "gxyd", "zzl"));
        dialogClick(R.id.tv_ok);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheAppAsksForAReasonAndNotifiesUntilTheUserIsBack() throws Exception {
        login("13500000019");
        ActivityController<DayMindfulnessTrainingActivity> controller = focus();
        DayMindfulnessTrainingActivity screen = controller.get();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notices = shadowOf(manager);
        idle(30000);
        // Pausing after 30 seconds freezes the time shown.
        controller.pause();
        String paused = text(screen, R.id.tv_text_time);
        idle(3000);
        List<Notification> shown = notices.getAllNotifications();
        // Three seconds after leaving, exactly one notification is shown.
        assertEquals(1, shown.size());
        assertEquals("请立即回到应用进行专注力训练！", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        manager.cancelAll();
        idle(3000);
        // While the app stays away, a cancelled notice is posted again.
        assertEquals(1, notices.size());
        controller.resume();
        manager.cancelAll();
        idle(3000);
        // Once resumed, cancelled notices stay gone.
        assertEquals(0, notices.size());
        assertEquals(paused, text(screen, R.id.tv_text_time));
        // Continuing requires a reason; an empty field gives a toast and keeps the dialog.
        dialogClick(R.id.tv_study);
        assertEquals("请输入本次退出的理由", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_liyou)).setText("接电话");
        dialogClick(R.id.tv_study);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle(1000);
        // About 30 seconds were left at the pause, yet one second after the reason is given the
        // time reads `00:5…`, so the minute counts again from the start.
        assertTrue(text(screen, R.id.tv_text_time).startsWith("00:5"));
        idle(59000);
        TestBackend.await(screen::isFinishing);
        // The restarted minute ends in a stored point of 100.
        assertEquals("100", result("13500000019", "gxyd", "zzl").get("point").getAsString());
    }

    @Test
    public void tapsBeforeTheDaysQuestionsAreThereDoNothing() throws Exception {
        login("13500000031");
        // Day 99 is used, for which the tests expect no questions to come.
        DaySpeedReadActivity read = open(link("sdxl", "gxyd").replace("day=1", "day=99"), DaySpeedReadActivity.class).get();
        DayWordGroupRecoverActivity phrases = open(link("czfx", "gxyd").replace("day=1", "day=99"), DayWordGroupRecoverActivity.class).get();
        DayWordPoetryRecoverActivity verses = open(link("gsfx", "gxyd").replace("day=1", "day=99"), DayWordPoetryRecoverActivity.class).get();
        waitReplies();
        read.findViewById(R.id.tv_go_speed).performClick();
        idle(20);
        // With no questions, tapping start in speed reading keeps the start button shown.
        assertEquals(View.VISIBLE, read.findViewById(R.id.tv_go_speed).getVisibility());
        phrases.findViewById(R.id.ll_send).performClick();
        idle(20);
        verses.findViewById(R.id.ll_send).performClick();
        idle(20);
        assertFalse(read.isFinishing() || phrases.isFinishing() || verses.isFinishing());
    }

    /** The backend's own info of a pooled question, for a test to change and put back. */
    private static JsonObject pooled(String kind, String qId) throws Exception {
        // Reads the backend's private `content` field through reflection and finds the entry with
        // this `q_id` in `questions.<kind>`.
        Field content = MockBackend.class.getDeclaredField("content");
        content.setAccessible(true);
        for (JsonElement q : ((JsonObject) content.get(DayTrainingJobsTest.backend)).getAsJsonObject("questions").getAsJsonArray(kind)) {
            if (q.getAsJsonObject().get("q_id").getAsString().equals(qId)) {
                // Returns the stored object itself, so changes to it alter what the backend serves
                // until they are put back.
                return q.getAsJsonObject().getAsJsonObject("question_info");
            }
        }
        throw new AssertionError("no question " + qId);
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void phraseOrderGivesPhrasesOfNineOrMoreCharactersAWholeRow() throws Exception {
        login("13500000032");
        JsonObject info = pooled("czfy", set("gxyd", "czfx").get(0).getAsJsonObject().get("q_id").getAsString());
        JsonElement given = info.get("phrases");
        // Four phrases of 2, 9, 12 and 13 characters, so the expected spans are 1, 3, 3 and 3.
        info.addProperty("phrases", "清晨,太阳刚刚升起的上午,一天里太阳最高的正午时分,太阳落山以后天色渐暗的傍晚");
        try {
            DayWordGroupRecoverActivity screen = open(link("czfx", "gxyd"), DayWordGroupRecoverActivity.class).get();
            TestBackend.await(() -> text(screen, R.id.tv_q_title).length() > 0);
            RecyclerView answer = screen.findViewById(R.id.rv_word_answer);
            for (String phrase : info.get("phrases").getAsString().split(",")) {
                tap(screen.findViewById(R.id.rv_wrod_topic), phrase);
            }
            List<String> placed = ((WordGroupTopAdapter) answer.getAdapter()).getList();
            for (int i = 0; i < placed.size(); i++) {
                int span = ((GridLayoutManager) answer.getLayoutManager()).getSpanSizeLookup().getSpanSize(i);
                // A phrase longer than 8 characters must take a span of 3, and a shorter one a
                // span of 1; the phrase is the assertion's message.
                assertEquals(placed.get(i), placed.get(i).length() > 8 ? 3 : 1, span);
            }
            // The phrases were tapped in their stored order, so the answer is right.
            screen.findViewById(R.id.ll_send).performClick();
            idle(20);
            assertEquals("回答正确，两秒后进入下一题！", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts the original phrases back, even when an assertion failed, so the backend serves
            // them again.
            info.add("phrases", given);
        }
    }

    /** Places a question's pieces, waits until one second of its time is left, and taps submit twice. */
    private static void submitTwiceLate(Activity screen, JsonObject question, String field, long start) {
        for (String piece : question.get(field).getAsString().split(",")) {
            tap(screen.findViewById(R.id.rv_wrod_topic), piece);
        }
        // Waits until one second before the limit; with `start` 10000 and `second` 30 the target
        // is 39000, so it idles 39000 minus the current uptime.
        idle(start + question.get("second").getAsLong() * 1000 - 1000 - SystemClock.uptimeMillis());
        screen.findViewById(R.id.ll_send).performClick();
        idle(20);
        // A second submit 20 ms after the first must not count again.
        screen.findViewById(R.id.ll_send).performClick();
        idle(2000);
        // No dialog after 2000 ms means neither a time-out nor a second result followed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phraseOrderRightAnswerTappedTwiceLateMovesOnOnce() throws Exception {
        login("13500000033");
        JsonArray set = set("gxyd", "czfx");
        DayWordGroupRecoverActivity screen = open(link("czfx", "gxyd"), DayWordGroupRecoverActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_q_title).length() > 0);
        // The start time is taken just after the question appears, so it only approximates when
        // the screen's timer began.
        submitTwiceLate(screen, info(set, 0), "phrases", SystemClock.uptimeMillis());
        // Moving on happened once: the screen is at question 2, not finished.
        assertTrue(text(screen, R.id.tv_title).endsWith("当前第2题"));
        for (String phrase : pieces(set, 1, "phrases")) {
            tap(screen.findViewById(R.id.rv_wrod_topic), phrase);
        }
        screen.findViewById(R.id.ll_send).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(" 恭喜您训练成功啦！", dialogText(R.id.tv_title));
        assertAnswers(result("13500000033", "gxyd", "czfx"), "100", set, "1", "1");
    }

    @Test
    public void verseOrderRightAnswerMovesOnOnceAndNotAfterTheScreenIsLeft() throws Exception {
        login("13500000034");
        JsonArray set = set("gxjy", "gsfx");
        ActivityController<DayWordPoetryRecoverActivity> c = open(link("gsfx", "gxjy"), DayWordPoetryRecoverActivity.class);
        DayWordPoetryRecoverActivity screen = c.get();
        TestBackend.await(() -> text(screen, R.id.tv_title2).equals("当前第1题 共2题"));
        submitTwiceLate(screen, info(set, 0), "poetry", SystemClock.uptimeMillis());
        // Only one move to question 2 happened, and the run did not end.
        assertEquals("当前第2题 共2题", text(screen, R.id.tv_title2));
        assertFalse(screen.isFinishing());
        for (String verse : pieces(set, 1, "poetry")) {
            tap(screen.findViewById(R.id.rv_wrod_topic), verse);
        }
        screen.findViewById(R.id.ll_send).performClick();
        idle(20);
        screen.findViewById(R.id.iv_return).performClick();
        // The right last answer is submitted, and the screen is then left and destroyed.
        c.pause().stop().destroy();
        idle(2000);
        waitReplies();
        // Nothing is stored once the screen is gone.
        assertNull(result("13500000034", "gxjy", "gsfx"));
    }

    @Test
    public void soundTilesLoadTheirClipWithoutHoldingTheScreen() throws Exception {
        login("13500000035");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every clip reports a 1000 ms duration and takes 3000 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 3000));
        // Collects the shadow of each player the app creates, so the last one is the tile's clip.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DayVoiceSupperzzleActivity screen = open(link("syddp", "gxjy"), DayVoiceSupperzzleActivity.class).get();
        TestBackend.await(() -> ((RecyclerView) screen.findViewById(R.id.rv_voice_zzle)).getAdapter() != null);
        long before = SystemClock.uptimeMillis();
        tile(screen, 0);
        // The tap returns in under one second of looper time, so the tile does not wait through
        // the 3000 ms preparation.
        assertTrue(SystemClock.uptimeMillis() - before < 1000);
        ShadowMediaPlayer clip = players.get(players.size() - 1);
        idle(3000);
        // After the preparation delay, the clip has started playing.
        assertEquals(ShadowMediaPlayer.State.STARTED, clip.getState());
    }

    @Test
    public void eyeCountResultAfterTheScreenIsLeftIsStoredWithoutADialog() throws Exception {
        login("13500000036");
        JsonArray set = set("xwdt", "yjxl");
        ActivityController<DayEyeMusiceDirllActivity> c = open(link("yjxl", "xwdt"), DayEyeMusiceDirllActivity.class);
        DayEyeMusiceDirllActivity screen = c.get();
        TestBackend.await(() -> text(screen, R.id.tv_title2).equals("当前第1题 共2题"));
        showDots(screen, info(set, 0));
        answer(screen, info(set, 0).get("count").getAsString());
        showDots(screen, info(set, 1));
        ((EditText) screen.findViewById(R.id.et_result)).setText(info(set, 1).get("count").getAsString());
        // The second answer is right, and it is submitted before any reply is handled.
        screen.findViewById(R.id.tv_go).performClick();
        // what the return button does, before the reply has come
        screen.finish();
        c.pause().stop().destroy();
        waitReplies();
        idle(20);
        // The reply arrives after the screen is destroyed, yet no dialog appears and both right
        // answers are stored with point 100.
        assertNull(ShadowDialog.getLatestDialog());
        assertAnswers(result("13500000036", "xwdt", "yjxl"), "100", set, "1", "1");
    }
}
