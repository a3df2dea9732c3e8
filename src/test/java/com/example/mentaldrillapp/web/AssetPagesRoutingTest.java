/*
 * Follows every link on every asset page through WebActivity's router. Each .html file under
 * src/main/assets is scanned for href values. Each link is classed by the first KEYWORDS entry it
 * contains, and that class must agree with what the link is named for. Pages in OUTSIDE are only
 * checked to link to pages. Every other link is fed to a fresh WebActivity's
 * shouldOverrideUrlLoading, and its effect is checked: the screen started, extras, finishing,
 * EventBus events, the loaded URL, a toast, or an order on the mock backend. Extras are checked
 * against content.json. The test also checks that each ROUTES key was reached and that each asset
 * page named in the Java sources exists.
 */
package com.example.mentaldrillapp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.TestBackend;
import com.example.mentaldrillapp.acitvity.daystudy.DayEyeMusiceDirllActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayFastScanActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayGestureActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayMindfulnessTrainingActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DaySpeedReadActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayVoiceSupperzzleActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayWordGroupRecoverActivity;
import com.example.mentaldrillapp.acitvity.daystudy.DayWordPoetryRecoverActivity;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.acitvity.study.EyeMusiceDirllActivity;
import com.example.mentaldrillapp.acitvity.study.FastScanActivity;
import com.example.mentaldrillapp.acitvity.study.GestureActivity;
import com.example.mentaldrillapp.acitvity.study.MindfulnessTrainingActivity;
import com.example.mentaldrillapp.acitvity.study.SpeedReadActivity;
import com.example.mentaldrillapp.acitvity.study.StudySpeedReadActivity;
import com.example.mentaldrillapp.acitvity.study.VoiceSupperzzleActivity;
import com.example.mentaldrillapp.acitvity.study.WordGroupRecoverActivity;
import com.example.mentaldrillapp.acitvity.study.WordPoetryRecoverActivity;
import com.example.mentaldrillapp.acitvity.video.StudyContentVideoActivity;
import com.example.mentaldrillapp.base.DrillFiveBase;
import com.example.mentaldrillapp.base.Reload;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import backend.MockBackend;

/** Every link of every asset page, routed through WebActivity's shouldOverrideUrlLoading. */
@RunWith(RobolectricTestRunner.class)
public class AssetPagesRoutingTest {
    /**
     * The path is relative, so the test must run with the module directory as its working
     * directory.
     */
    private static final File ASSETS = new File("src/main/assets");
    /**
     * Relative hrefs are made absolute with this prefix, so keyword() and named() see full URLs.
     */
    private static final String BASE = "file:///android_asset/";
    /**
     * Used both to log in and to read this member's orders from the backend.
     */
    private static final String MOBILE = "13800000051";
    /** The router's keywords in its order: the first one a URL contains decides. */
    private static final List<String> KEYWORDS = Arrays.asList("fanhui", "bofangyinpin", "jietu", "baidu", "ceshiwancheng",
            "tuichudenglu", "suduxunlian", "zhuanzuli", "twentyMind", "zhibo", "www.21tianxunlian.com", "mp4", "czfy", "ldcx",
            "gsfy", "sdxl", "kysm", "yjxl", "syddp", "www.denglu.com", "zhifubao", "weixin");
    /** Every route that needs a link → the screen it starts (Void: an action, checked in check()). */
    private static final Map<String, Class<?>> ROUTES = new LinkedHashMap<>();
    /** Pages shown with a posttype: HomepageFragment's subject pages; animateList keeps its subject's WebActivity. */
    private static final Map<String, String> POSTTYPE = new HashMap<>();
    /** Pages outside WebActivity: the two tabs open links in a new WebActivity, the chart dialog routes nothing. */
    private static final List<String> OUTSIDE = Arrays.asList("studyArtifact.html", "ranking.html", "chart.html");

    static {
        // Void marks routes that start no screen. "page" covers links that only load another asset
        // page.
        for (String action : new String[]{"fanhui", "bofangyinpin", "jietu", "ceshiwancheng", "tuichudenglu", "zhibo", "zhifubao", "page"}) {
            ROUTES.put(action, Void.class);
        }
        ROUTES.put("suduxunlian", StudySpeedReadActivity.class);
        // The composite keys such as "zhuanzuli focus" and "21 ldcx" are not router keywords;
        // follow() builds them from a keyword and the link's first query value.
        ROUTES.put("zhuanzuli focus", MindfulnessTrainingActivity.class);
        ROUTES.put("zhuanzuli", DayMindfulnessTrainingActivity.class);
        ROUTES.put("twentyMind", WebActivity.class);
        ROUTES.put("21 czfx", DayWordGroupRecoverActivity.class);
        ROUTES.put("21 ldcx", DayGestureActivity.class);
        ROUTES.put("21 gsfx", DayWordPoetryRecoverActivity.class);
        ROUTES.put("21 sdxl", DaySpeedReadActivity.class);
        ROUTES.put("21 kysm", DayFastScanActivity.class);
        ROUTES.put("21 yjxl", DayEyeMusiceDirllActivity.class);
        ROUTES.put("21 syddp", DayVoiceSupperzzleActivity.class);
        ROUTES.put("mp4", StudyContentVideoActivity.class);
        ROUTES.put("czfy", WordGroupRecoverActivity.class);
        ROUTES.put("ldcx", GestureActivity.class);
        ROUTES.put("gsfy", WordPoetryRecoverActivity.class);
        ROUTES.put("sdxl", SpeedReadActivity.class);
        ROUTES.put("kysm", FastScanActivity.class);
        ROUTES.put("yjxl", EyeMusiceDirllActivity.class);
        ROUTES.put("syddp", VoiceSupperzzleActivity.class);
        ROUTES.put("www.denglu.com", LoginActivity.class);
        ROUTES.put("weixin", WXPayEntryActivity.class);
        // Passed as the posttype extra when the page is opened. Pages not listed get a null
        // posttype.
        POSTTYPE.put("memorySubject.html", "gxjy");
        POSTTYPE.put("readSubject.html", "gxyd");
        POSTTYPE.put("concentrateSubject.html", "zzl");
        POSTTYPE.put("mapSubject.html", "xwdt");
        POSTTYPE.put("animateList.html", "gxjy");
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private JsonObject content;
    private MockBackend backend;

    /**
     * Receives events only between the register and unregister calls in the test.
     */
    @Subscribe
    public void on(DrillFiveBase event) {
        events.add(event);
    }

    @Subscribe
    public void on(Reload event) {
        events.add(event);
    }

    @Test
    public void everyLinkReachesItsRouteAndEveryRouteHasALink() throws Exception {
        backend = TestBackend.get();
        content = new JsonParser().parse(new InputStreamReader(getClass().getResourceAsStream("/backend/content.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // The JWT from this login is stored again before each link, because the tuichudenglu link
        // clears it.
        String jwt = TestBackend.login(MOBILE);
        for (String page : javaPages()) {
            // Runs before any link, so a page named in the Java sources but missing from assets
            // fails early.
            assertTrue("page the code opens: " + page, new File(ASSETS, page).isFile());
        }
        EventBus.getDefault().register(this);
        // The jietu route saves a screenshot through the content resolver. This stream gives the
        // shadow resolver somewhere to write it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream( // the gallery takes the screenshot
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new ByteArrayOutputStream());
        Set<String> seen = new HashSet<>();
        // Only double-quoted href values are captured.
        Pattern href = Pattern.compile("href=\"([^\"]+)\"");
        try {
            for (File file : ASSETS.listFiles((dir, name) -> name.endsWith(".html"))) {
                String page = file.getName();
                Matcher m = href.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                while (m.find()) {
                    // Undoes the &amp; entity so query values can be split on "&".
                    String link = m.group(1).replace("&amp;", "&");
                    String url = link.startsWith("http") ? link : BASE + link;
                    String keyword = keyword(url);
                    // The keyword must match what the link is named for: its host, or its file
                    // name. A keyword that occurs by accident elsewhere in the URL therefore fails
                    // the test.
                    assertEquals(page + ": " + url, named(url), keyword);
                    if (OUTSIDE.contains(page)) {
                        // Pages outside WebActivity may link only to another page or to
                        // twentyMind, both as asset pages with a query.
                        assertTrue(page + ": " + url, keyword.equals("page") || keyword.equals("twentyMind"));
                        assertPageWithQuery(url);
                        continue;
                    }
                    SharedPrefUtil.putString(SharedPrefUtil.JWT, jwt);
                    String route = follow(page, url, keyword);
                    seen.add(route);
                }
            }
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance on the
            // default bus.
            EventBus.getDefault().unregister(this);
        }
        // Every route needs at least one link somewhere in the assets.
        for (String route : ROUTES.keySet()) {
            assertTrue("no link for route " + route, seen.contains(route));
        }
    }

    /** Opens the page in a fresh WebActivity, routes the link and checks where it went. */
    private String follow(String page, String url, String keyword) throws Exception {
        String posttype = POSTTYPE.get(page);
        // Opens the page with a jwt query, so links are routed from a page URL that has a query.
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", BASE + page + "?jwt=x").putExtra("posttype", posttype);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        WebActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.web_webactivity);
        // Drains activities started by earlier links, so the next getNextStartedActivity sees only
        // this link's start.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what earlier links started
        }
        events.clear();
        String route = keyword.equals("zhuanzuli") && p(url, 0).equals("focus") ? "zhuanzuli focus"
                : keyword.equals("www.21tianxunlian.com") ? "21 " + p(url, 0) : keyword;
        String where = page + ": " + url;
        // The order count before routing; a new order will appear at this index.
        int orders = orders().size();
        // The router must consume every link, returning true.
        assertTrue(where, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        // Runs the work the router posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        if (keyword.equals("zhifubao") || keyword.equals("weixin")) {
            // The order reaches the backend asynchronously, so the test waits for the count to
            // grow. pay_type must be the first query value, and goods_id the text after
            // "goods_id=".
            TestBackend.await(() -> orders().size() > orders);
            JsonObject order = orders().get(orders).getAsJsonObject();
            assertEquals(where, p(url, 0), order.get("pay_type").getAsString());
            assertEquals(where, url.split("goods_id=")[1], order.get("goods_id").getAsString());
            if (keyword.equals("weixin")) {
                // For weixin, the test also waits until the next screen has been started.
                TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            }
        }
        Class<?> screen = ROUTES.get(route);
        assertNotNull("unknown route " + route + " for " + where, screen);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Void routes start nothing that is checked here. next may still hold some other start and
        // is ignored.
        if (screen != Void.class) {
            assertNotNull(where, next);
            assertEquals(where, screen.getName(), next.getComponent().getClassName());
        }
        String last = shadowOf(web).getLastLoadedUrl();
        switch (keyword) {
            case "fanhui":
            case "www.denglu.com":
                assertTrue(where, activity.isFinishing());
                break;
            case "bofangyinpin":
                assertEquals(where, "javascript:audioPlay()", last);
                break;
            case "jietu":
                assertEquals(where, "截图保存成功", ShadowToast.getTextOfLatestToast());
                break;
            case "ceshiwancheng":
                // Finishes and posts exactly one DrillFiveBase.
                assertTrue(where, activity.isFinishing() && events.size() == 1 && events.get(0) instanceof DrillFiveBase);
                break;
            case "tuichudenglu":
                assertTrue(where, activity.isFinishing() && events.size() == 1 && events.get(0) instanceof Reload);
                // Logging out leaves an empty JWT.
                assertEquals(where, "", SharedPrefUtil.getjwt());
                break;
            case "suduxunlian":
                // Only course ids 31 and 32 are accepted.
                assertTrue(where, Arrays.asList("31", "32").contains(next.getStringExtra("id")));
                break;
            case "zhuanzuli":
                if (route.equals("zhuanzuli focus")) {
                    // Habits are indexed by id minus one, so id "3" reads habits[2]. That habit's
                    // time must equal the time extra.
                    JsonObject habit = content.getAsJsonArray("habits").get(Integer.parseInt(next.getStringExtra("id")) - 1).getAsJsonObject();
                    assertEquals(where, habit.get("time").getAsString(), next.getStringExtra("time"));
                } else {
                    assertDay(where, p(url, 1), p(url, 2), p(url, 3));
                }
                break;
            case "twentyMind":
                assertEquals(where, url, next.getStringExtra("url"));
                assertPageWithQuery(url);
                break;
            case "zhibo":
                // The value after "url=" is loaded in the same WebView and must be an http URL.
                assertTrue(where, last.startsWith("http") && last.equals(url.split("url=")[1]));
                break;
            case "www.21tianxunlian.com":
                assertDay(where, p(url, 1), p(url, 2), p(url, 3));
                break;
            case "mp4":
                // The values are read by position. The first is an http video ending in .mp4, the
                // second a course id found in content.json, and the third 0 or 1.
                String[] values = url.split("&");
                assertTrue(where, values[0].split("=")[1].matches("http://.+\\.mp4"));
                assertNotNull(where, course(values[1].split("=")[1]));
                assertTrue(where, values[2].split("=")[1].matches("[01]"));
                assertEquals(where, posttype, next.getStringExtra("posttype"));
                break;
            case "zhifubao":
            case "weixin":
                break;
            case "page":
                assertEquals(where, url, last);
                // The page's file, without its query, must exist in assets.
                assertTrue(where, new File(ASSETS, url.substring(BASE.length()).split("\\?")[0]).isFile());
                break;
            default: // after-class exercise: the page's subject and a course of that exercise
                assertNotNull(where, posttype);
                // The id must name a course whose question_type is "ys_question_" plus the
                // keyword, e.g. "ys_question_ldcx" for an ldcx link.
                assertEquals(where, posttype, next.getStringExtra("type"));
                JsonObject course = course(next.getStringExtra("id"));
                assertEquals(where, "ys_question_" + keyword, course == null ? null : course.get("question_type").getAsString());
        }
        // Tears the activity down before the next link opens a new one.
        controller.pause().stop().destroy();
        return route;
    }

    /** The router keyword a URL meets first, or "page". */
    private static String keyword(String url) {
        // The first match in list order wins, not the keyword that appears earliest in the URL.
        for (String keyword : KEYWORDS) {
            if (url.contains(keyword)) {
                return keyword;
            }
        }
        return "page";
    }

    /** The route a link is named for: its host, or its file name (lesson links play an mp4, .html links are pages). */
    private static String named(String url) {
        if (url.startsWith("http")) {
            return url.split("/")[2];
        }
        String name = url.substring(BASE.length()).split("\\?")[0];
        // lesson?… gives "mp4", fanhui?… gives "fanhui", twentyMind….html gives "twentyMind", and
        // any other .html gives "page".
        return name.equals("lesson") ? "mp4" : !name.endsWith(".html") ? name : name.startsWith("twentyMind") ? "twentyMind" : "page";
    }

    /** Query value i, read by position as the router does. */
    private static String p(String url, int i) {
        // For "…?a=1&b=2", p(url, 1) is "2". A value containing "=" is cut at its second "=".
        return url.split("\\?")[1].split("&")[i].split("=")[1];
    }

    /** An asset page with a query, as WebActivity appends "&isShowsSafeArea=" to the URL it opens. */
    private static void assertPageWithQuery(String url) {
        assertTrue(url, url.startsWith(BASE) && url.contains(".html?"));
        assertTrue(url, new File(ASSETS, url.substring(BASE.length()).split("\\?")[0]).isFile());
    }

    private void assertDay(String where, String module, String day, String grade) {
        // Checks the day link's values against the twentyone object. Module and grade must appear
        // as quoted strings in their arrays, and the day must lie in 1 to days.
        JsonObject days = content.getAsJsonObject("twentyone");
        assertTrue(where, days.getAsJsonArray("modules").toString().contains("\"" + module + "\""));
        assertTrue(where, Integer.parseInt(day) >= 1 && Integer.parseInt(day) <= days.get("days").getAsInt());
        assertTrue(where, days.getAsJsonArray("grades").toString().contains("\"" + grade + "\""));
    }

    private JsonObject course(String id) {
        for (JsonElement course : content.getAsJsonArray("courses")) {
            // A linear search by id string; returns null when no course has that id.
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray orders() {
        // Read afresh on each call, so the await in follow sees new orders arrive.
        return backend.state(MOBILE).getAsJsonArray("orders");
    }

    /** The asset pages named in the Java sources (file:///android_asset/<name>.html). */
    private static Set<String> javaPages() throws Exception {
        // Only names made of word characters before .html are matched.
        Pattern asset = Pattern.compile("file:///android_asset/(\\w+\\.html)");
        Set<String> pages = new HashSet<>();
        for (File file : Files.walk(new File("src/main/java").toPath()).map(java.nio.file.Path::toFile)
                .filter(f -> f.getName().endsWith(".java")).collect(Collectors.toList())) {
            Matcher m = asset.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                pages.add(m.group(1));
            }
        }
        // Finding at least 24 pages shows the source scan actually ran over the Java files.
        assertTrue(pages.size() >= 24);
        return pages;
    }
}
