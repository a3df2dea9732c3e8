/*
 * Drives each 21-day training screen from start to end under Robolectric and checks what the
 * backend stored for it. `login` stores a jwt first, because both `open` (which puts it in the day
 * page's URL) and `set` (which sends it as a header) read it. `open` starts `WebActivity` on the
 * asset page and hands a link to its `WebViewClient`, which must start the named screen. The test
 * then acts through the UI helpers, advancing the paused main looper with `idle`. Finally,
 * `result` reads what the backend holds for that mobile. The static `backend` is set before each
 * test and is also read by `DayTrainingRulesTest`.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.TestBackend;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.adapter.VoiceSupperzzleAdapter;
import com.example.mentaldrillapp.base.VoiceBase;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.view.GestureView;
import com.example.mentaldrillapp.web.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import backend.MockBackend;

/** Each 21-day job from its link, routed by WebActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DayTrainingJobsTest {
    /**
     * Static so the static helpers, and `DayTrainingRulesTest` through them, reach the same
     * backend; it is reassigned before every test.
     */
    static MockBackend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
    }

    // ---- helpers (also used by DayTrainingRulesTest) ----

    /** Logs the member of this mobile in and keeps the jwt as LoginActivity does. */
    static void login(String mobile) throws Exception {
        // Call this before `open` or `set`, since both read the jwt from `SharedPrefUtil` at call
        // time.
        TestBackend.login(mobile);
    }

    /** Opens the 21-day page, routes the link through WebActivity and starts the screen it names. */
    static <T extends Activity> ActivityController<T> open(String link, Class<T> screen) {
        // The jwt is appended as read right now, so a test that never logs in loads the page with
        // whatever `getjwt` returns when nothing was stored.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "file:///android_asset/twentyMind.html?jwt=" + SharedPrefUtil.getjwt());
        WebView web = Robolectric.buildActivity(WebActivity.class, page).setup().get().findViewById(R.id.web_webactivity);
        // Empties the queue of activities started so far, so that the next intent taken is the one
        // this link starts and not one left from `setup`.
        while (TestBackend.nextStarted() != null) {
            // drop earlier starts
        }
        // True means the client handled the link itself rather than letting the `WebView` load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent next = TestBackend.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // `setup` takes the screen through create, start and resume; the controller is returned so
        // that tests can later pause, stop or destroy it.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /**
     * Day and level are fixed at 1, and tests change them by string replace; for example,
     * `link("czfx", "gxjy")` gives `...?type=czfx&modulecode=gxjy&day=1&level=1`.
     */
    static String link(String kind, String module) {
        return "http://www.21tianxunlian.com/?type=" + kind + "&modulecode=" + module + "&day=1&level=1";
    }

    /** The day's questions of one kind (module, day 1, grade 1), as the screens get them. */
    static JsonArray set(String module, String kind) throws Exception {
        return set(module, kind, "1", "1");
    }

    /**
     * Asks the same endpoint the screens use, with the jwt header, and walks
     * `data.questions.lists.<kind>.lists`; if any level is absent, `getAsJsonObject` yields null
     * and the chain fails with an exception.
     */
    static JsonArray set(String module, String kind, String day, String grade) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "api/test/twentyonetest?type=" + module
                + "&day=" + day + "&grade=" + grade).openConnection();
        c.setRequestProperty("jwt", SharedPrefUtil.getjwt());
        // Try-with-resources closes the reader even when parsing throws.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("questions")
                    .getAsJsonObject("lists").getAsJsonObject(kind).getAsJsonArray("lists");
        }
    }

    static JsonObject info(JsonArray set, int i) {
        // `get(i)` throws when `i` is past the end of the set.
        return set.get(i).getAsJsonObject().getAsJsonObject("q_info");
    }

    /** What the backend stored for this member under module/1/1/kind, or null. */
    static JsonObject result(String mobile, String module, String kind) {
        // Only day 1, level 1 results are looked up, with keys such as `gxjy/1/1/czfx`; null means
        // nothing was posted, which the failure tests assert.
        JsonElement r = backend.state(mobile).getAsJsonObject("dayResults").get(module + "/1/1/" + kind);
        return r == null ? null : r.getAsJsonObject();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by `ms`, running every task and delay that
        // falls due, without real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets replies to anything the app sent arrive (half a second of real time). */
    static void waitReplies() throws Exception {
        // Waits on wall-clock time, not looper time, because replies travel over a real HTTP
        // connection; the condition turns true only after 500 ms.
        long end = System.currentTimeMillis() + 500;
        TestBackend.await(() -> System.currentTimeMillis() > end);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the row of a list that shows this text (scrolling to it), as a finger would. */
    static void tap(RecyclerView list, String text) {
        // A `RecyclerView` only has views for rows near the visible range, so it scrolls to each
        // position in turn before searching the current children.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            idle(20);
            View hit = find(list, text);
            if (hit != null) {
                // The matched view is the row's text; climbing parents reaches the view that takes
                // the click, as a finger on the text would.
                while (!hit.isClickable()) {
                    hit = (View) hit.getParent();
                }
                hit.performClick();
                idle(20);
                return;
            }
        }
        // Reached only after every position was scrolled to without a shown match.
        throw new AssertionError("no row " + text);
    }

    static View find(View view, String text) {
        // Depth-first search in child order: only a shown `TextView` whose whole text equals
        // `text` counts, and the first such view wins when several match.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Clicks a view of the latest dialog and returns the dialog. */
    static Dialog dialogClick(int id) {
        // `getLatestDialog` can return a dialog already dismissed; with none at all, this fails
        // with an exception.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        idle(20);
        return d;
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Runs the day's phrase or verse questions right, each from its shuffled pool. */
    static void orderAll(Activity screen, JsonArray set, String field) {
        // Taps each question's pieces in the stored order, so `"a,b,c"` taps a, b, then c. After
        // submitting, it waits 2000 ms, which covers the two-second pause before the next
        // question.
        for (int q = 0; q < set.size(); q++) {
            for (String piece : info(set, q).get(field).getAsString().split(",")) {
                tap(screen.findViewById(R.id.rv_wrod_topic), piece);
            }
            screen.findViewById(R.id.ll_send).performClick();
            idle(2000);
        }
    }

    /** Draws the dots of the screen's GestureView and links them by touch in the given order. */
    static void link(Activity screen, int... order) {
        // Expects the `GestureView` to be the first child of the `ll_ges_view` container.
        GestureView view = (GestureView) ((ViewGroup) screen.findViewById(R.id.ll_ges_view)).getChildAt(0);
        // Dot positions come from the JSON array stored under `SharedPrefUtil.LDCX`, each entry
        // with `left` and `top` used as touch coordinates.
        JsonArray dots = new JsonParser().parse(SharedPrefUtil.getString(SharedPrefUtil.LDCX)).getAsJsonArray();
        // Draws once into an 800 by 800 bitmap before touching, and again after the up event.
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        for (int i = 0; i < order.length; i++) {
            JsonObject dot = dots.get(order[i]).getAsJsonObject();
            // The first dot starts the line with a down event, and each later dot extends it with
            // a move event; the up event at (0,0) ends it.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, 0, action, dot.get("left").getAsFloat(), dot.get("top").getAsFloat(), 0);
            view.onTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        view.onTouchEvent(up);
        view.draw(canvas);
    }

    /**
     * For example, `inOrder(4)` gives `{0,1,2,3}`, which links every dot in index order.
     */
    static int[] inOrder(int n) {
        int[] order = new int[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        return order;
    }

    /** Taps the tile at this position of the sound board. */
    static void tile(Activity screen, int position) {
        RecyclerView board = screen.findViewById(R.id.rv_voice_zzle);
        // `findViewHolderForAdapterPosition` is null for rows not laid out, so the scroll and idle
        // come first.
        board.scrollToPosition(position);
        idle(20);
        board.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_voice_img).performClick();
        idle(20);
    }

    /** Matches every pair of the board, tile by tile. */
    static void matchAll(Activity screen) {
        // Pairs tiles by equal title, tapping `i` and then the first later match. The inner loop
        // stops once tile `i` is removed, so a matched tile is not tapped again. Titles A,B,A,B
        // give taps 0,2, then 1,3; at `i`=2 the loop does not run.
        List<VoiceBase> tiles = ((VoiceSupperzzleAdapter) ((RecyclerView) screen.findViewById(R.id.rv_voice_zzle)).getAdapter()).getList();
        for (int i = 0; i < tiles.size(); i++) {
            for (int j = i + 1; j < tiles.size() && !tiles.get(i).isIfremove(); j++) {
                if (tiles.get(j).getTitle().equals(tiles.get(i).getTitle())) {
                    tile(screen, i);
                    tile(screen, j);
                }
            }
        }
    }

    /** Shows the dots of the current eye question and waits until the answer can be typed. */
    static void showDots(Activity screen, JsonObject question) {
        // The wait is `show_second` seconds plus 100 ms, so `show_second` 3 gives 3100 ms, after
        // which the button must offer submitting.
        assertEquals("开始挑战", text(screen, R.id.tv_go));
        screen.findViewById(R.id.tv_go).performClick();
        idle(question.get("show_second").getAsInt() * 1000L + 100);
        assertEquals("提交答案", text(screen, R.id.tv_go));
    }

    static void answer(Activity screen, String count) {
        ((EditText) screen.findViewById(R.id.et_result)).setText(count);
        screen.findViewById(R.id.tv_go).performClick();
        idle(20);
    }

    /** Shows the current quick-recognition item, then waits for its options. */
    static void showItem(Activity screen, JsonObject question) {
        // Unlike the `second` fields, `show_time` is already in milliseconds and is passed to
        // `idle` as it is.
        screen.findViewById(R.id.tv_go_speed).performClick();
        idle(20);
        assertEquals(question.get("text").getAsString(), text(screen, R.id.tv_title));
        idle(question.get("show_time").getAsLong());
        assertEquals("请选择你刚刚看到的内容", text(screen, R.id.tv_title));
    }

    /**
     * `point` and `is_true` are compared as strings. The stored list must have exactly
     * `right.length` entries, each with the `q_id` of the set's question at that index.
     */
    static void assertAnswers(JsonObject result, String point, JsonArray set, String... right) {
        assertEquals(point, result.get("point").getAsString());
        JsonArray answers = result.getAsJsonArray("question_lists");
        assertEquals(right.length, answers.size());
        for (int i = 0; i < right.length; i++) {
            assertEquals(set.get(i).getAsJsonObject().get("q_id").getAsString(), answers.get(i).getAsJsonObject().get("q_id").getAsString());
            assertEquals(right[i], answers.get(i).getAsJsonObject().get("is_true").getAsString());
        }
    }

    // ---- jobs ----

    @Test
    public void phraseOrder() throws Exception {
        // Every test logs in with its own mobile number, so results read by mobile belong to that
        // test alone.
        login("13500000001");
        // The set is fetched before the screen opens, so that the test knows the right answers.
        JsonArray set = set("gxjy", "czfx");
        DayWordGroupRecoverActivity screen = open(link("czfx", "gxjy"), DayWordGroupRecoverActivity.class).get();
        // The question title fills in only after the screen's request is answered.
        TestBackend.await(() -> text(screen, R.id.tv_q_title).length() > 0);
        assertEquals(info(set, 0).get("q_title").getAsString(), text(screen, R.id.tv_q_title));
        assertTrue(text(screen, R.id.tv_title).endsWith("共2题，当前第1题"));
        orderAll(screen, set, "phrases");
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(" 恭喜您训练成功啦！", dialogText(R.id.tv_title));
        assertAnswers(result("13500000001", "gxjy", "czfx"), "100", set, "1", "1");
        // After a success, the dialog's `tv_tye` button closes the screen.
        dialogClick(R.id.tv_tye);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verseOrder() throws Exception {
        login("13500000002");
        JsonArray set = set("gxyd", "gsfx");
        DayWordPoetryRecoverActivity screen = open(link("gsfx", "gxyd"), DayWordPoetryRecoverActivity.class).get();
        // The verse screen finishes by itself with a toast instead of showing a dialog.
        TestBackend.await(() -> text(screen, R.id.tv_title2).equals("当前第1题 共2题"));
        orderAll(screen, set, "poetry");
        TestBackend.await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertAnswers(result("13500000002", "gxyd", "gsfx"), "100", set, "1", "1");
    }

    @Test
    public void connectTheDots() throws Exception {
        login("13500000003");
        JsonArray set = set("zzl", "ldcx");
        DayGestureActivity screen = open(link("ldcx", "zzl"), DayGestureActivity.class).get();
        // The gesture view is added to the container only once the question has arrived.
        TestBackend.await(() -> ((ViewGroup) screen.findViewById(R.id.ll_ges_view)).getChildCount() == 1);
        // Links every dot of the only question in index order.
        link(screen, inOrder(info(set, 0).getAsJsonArray("text").size()));
        screen.findViewById(R.id.ll_send).performClick();
        TestBackend.await(screen::isFinishing);
        assertAnswers(result("13500000003", "zzl", "ldcx"), "100", set, "1");
    }

    @Test
    public void soundPairs() throws Exception {
        login("13500000004");
        JsonArray set = set("gxyd", "syddp");
        DayVoiceSupperzzleActivity screen = open(link("syddp", "gxyd"), DayVoiceSupperzzleActivity.class).get();
        TestBackend.await(() -> ((RecyclerView) screen.findViewById(R.id.rv_voice_zzle)).getAdapter() != null);
        matchAll(screen);
        TestBackend.await(screen::isFinishing);
        assertAnswers(result("13500000004", "gxyd", "syddp"), "100", set, "1");
    }

    @Test
    public void eyeMuscleColourCount() throws Exception {
        login("13500000005");
        JsonArray set = set("gxjy", "yjxl");
        DayEyeMusiceDirllActivity screen = open(link("yjxl", "gxjy"), DayEyeMusiceDirllActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_title2).equals("当前第1题 共2题"));
        for (int q = 0; q < set.size(); q++) {
            assertEquals(info(set, q).get("q_title").getAsString(), text(screen, R.id.tv_issue));
            showDots(screen, info(set, q));
            answer(screen, info(set, q).get("count").getAsString());
        }
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(" 恭喜您训练完成啦！", dialogText(R.id.tv_title));
        assertAnswers(result("13500000005", "gxjy", "yjxl"), "100", set, "1", "1");
        dialogClick(R.id.tv_tye);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void speedReading() throws Exception {
        login("13500000006");
        JsonArray set = set("xwdt", "sdxl");
        DaySpeedReadActivity screen = open(link("sdxl", "xwdt"), DaySpeedReadActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_text).equals(info(set, 0).get("text").getAsString()));
        screen.findViewById(R.id.tv_go_speed).performClick();
        // Starting makes the scrolling text visible, and one second later some of it carries
        // colour spans.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scr_view).getVisibility());
        idle(1000);
        Spanned shown = (Spanned) ((TextView) screen.findViewById(R.id.tv_text)).getText();
        assertTrue(shown.getSpans(0, shown.length(), ForegroundColorSpan.class).length > 0);
        // Each poll advances 500 ms of looper time until the screen finishes by itself.
        TestBackend.await(() -> {
            idle(500);
            return screen.isFinishing();
        });
        // The point is 100 even though the single answer is stored as `"0"`.
        assertAnswers(result("13500000006", "xwdt", "sdxl"), "100", set, "0");
    }

    @Test
    public void speedReadingStartsOnceAndStopsWhenTheScreenIsLeft() throws Exception {
        login("13500000021");
        ActivityController<DaySpeedReadActivity> c = open(link("sdxl", "gxyd"), DaySpeedReadActivity.class);
        DaySpeedReadActivity screen = c.get();
        TestBackend.await(() -> text(screen, R.id.tv_text).length() > 0);
        screen.findViewById(R.id.tv_go_speed).performClick();
        // The start button hides once tapped.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_go_speed).getVisibility());
        idle(1000);
        screen.findViewById(R.id.iv_return).performClick();
        // A full minute of looper time after return and destroy must not post a result.
        c.pause().stop().destroy();
        idle(60000);
        waitReplies();
        assertNull(result("13500000021", "gxyd", "sdxl"));
    }

    @Test
    public void theDayPageLinksCarryTheChosenDayAndLevel() throws Exception {
        login("13500000022");
        String link;
        // HtmlUnit loads the asset page from the source tree, relative to the working directory,
        // picks day 5 and level 2, and reads the href the page gives the speed-reading link.
        try (WebClient browser = new WebClient()) {
            HtmlPage page = browser.getPage(new File("src/main/assets/twentyMind.html").toURI().toURL());
            ((HtmlSelect) page.getElementById("day")).setSelectedAttribute("5", true);
            ((HtmlSelect) page.getElementById("level")).setSelectedAttribute("2", true);
            link = page.getAnchorByText("速读训练").getHrefAttribute();
        }
        assertEquals(link("sdxl", "gxjy").replace("day=1&level=1", "day=5&level=2"), link);
        DaySpeedReadActivity screen = open(link, DaySpeedReadActivity.class).get();
        // The screen must show the day 5, grade 2 text, which shows that the day and level in the
        // link reach the request.
        String text = info(set("gxjy", "sdxl", "5", "2"), 0).get("text").getAsString();
        TestBackend.await(() -> text(screen, R.id.tv_text).equals(text));
    }

    @Test
    public void quickRecognition() throws Exception {
        login("13500000007");
        JsonArray set = set("gxjy", "kysm");
        DayFastScanActivity screen = open(link("kysm", "gxjy"), DayFastScanActivity.class).get();
        TestBackend.await(() -> text(screen, R.id.tv_title).equals(info(set, 0).get("q_title").getAsString()));
        for (int q = 0; q < set.size(); q++) {
            showItem(screen, info(set, q));
            tap(screen.findViewById(R.id.rv_fast_scan), info(set, q).get("text").getAsString());
            // 100 ms lets the choice be handled before the next item is shown.
            idle(100);
        }
        TestBackend.await(screen::isFinishing);
        assertAnswers(result("13500000007", "gxjy", "kysm"), "100", set, "1", "1");
    }

    @Test
    public void dayFocusTraining() throws Exception {
        login("13500000008");
        // The focus training link is an asset URL with `standard=60` rather than the http form
        // built by `link`.
        DayMindfulnessTrainingActivity screen = open("file:///android_asset/zhuanzuli?type=zzl&modulecode=zzl&day=1&level=1&standard=60",
                DayMindfulnessTrainingActivity.class).get();
        idle(1000);
        assertTrue(text(screen, R.id.tv_text_time).startsWith("00:5"));
        // After 60 seconds in all, a result is stored with point 100 and no question entries.
        idle(59000);
        TestBackend.await(screen::isFinishing);
        JsonObject result = result("13500000008", "zzl", "zzl");
        assertEquals("100", result.get("point").getAsString());
        assertEquals(0, result.getAsJsonArray("question_lists").size());
    }

    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        // There is no login here, so the page and link carry no stored jwt.
        open(link("ldcx", "gxjy"), DayGestureActivity.class);
        // Waits until the screen has started another activity, which must be the login screen.
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), TestBackend.nextStarted().getComponent().getClassName());
    }
}
