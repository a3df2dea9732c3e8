/*
 * Drives WebActivity inside the running app under Robolectric, against the shared mock backend.
 * Each test logs a new mobile in through TestBackend, starts MainActivity, taps a home or account
 * entry, and builds the WebActivity from the intent the app started. Page events are fed straight
 * into the WebView's shadowed clients: link() calls the WebViewClient's shouldOverrideUrlLoading
 * and idles, and title() calls the WebChromeClient's onReceivedTitle. Results are read from views,
 * dialogs, toasts, started intents, the backend's order state for each mobile, and the PayBase
 * events this object collects once a test registers it on EventBus.
 */
package com.example.mentaldrillapp;

import static com.example.mentaldrillapp.AppStartTest.startApp;
import static com.example.mentaldrillapp.AppStartTest.visibleFragment;
import static com.example.mentaldrillapp.MainScreenJobsTest.ASSET;
import static com.example.mentaldrillapp.MainScreenJobsTest.awaitText;
import static com.example.mentaldrillapp.MainScreenJobsTest.idle;
import static com.example.mentaldrillapp.MainScreenJobsTest.idleFor;
import static com.example.mentaldrillapp.MainScreenJobsTest.nextScreen;
import static com.example.mentaldrillapp.MainScreenJobsTest.nextUrl;
import static com.example.mentaldrillapp.MainScreenJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.example.mentaldrillapp.acitvity.video.StudyContentVideoActivity;
import com.example.mentaldrillapp.base.PayBase;
import com.example.mentaldrillapp.fragment.PersonageFragment;
import com.example.mentaldrillapp.fragment.homepage.HomepageFragment;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;
import com.example.mentaldrillapp.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zhouwei.mzbanner.MZBannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** WebActivity's header and return dialog, purchases, the screenshot link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebHubJobsTest {
    /**
     * The query carries the media url, course id 101 and courseType 0, and returnDialog expects
     * this link to start the video screen rather than load in place.
     */
    private static final String LESSON = ASSET + "lesson?url=http://127.0.0.1:8080/media/lesson.mp4&course_id=101&courseType=0";
    /**
     * Filled only after a test calls EventBus register(this); JUnit makes a new instance per test,
     * so the list starts empty each time.
     */
    private final List<PayBase> payments = new ArrayList<>();
    private MainActivity main;
    private String jwt;

    /** Test code only: an Alipay answer "paid" (resultStatus 9000). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{}");
            result.put("memo", "");
            return result;
        }
    }

    /**
     * Receives every PayBase posted while registered: purchasesUnpaid expects none, and
     * purchasesPaid expects one per paid answer.
     */
    @Subscribe
    public void on(PayBase payment) {
        payments.add(payment);
    }

    @Before
    public void setUp() throws Exception {
        // Runs first, before anything in the test registers on the bus.
        MainScreenJobsTest.freshBus();
        // Starts the single mock backend or reuses it, and publishes its URL before any request is
        // made.
        TestBackend.get();
        // Stored before startApp, so the app finds it at launch.
        SharedPrefUtil.putInt("is_check_m", 1);
    }

    /** Logs in and starts the app, with the home card filled. */
    private void start(String mobile) throws Exception {
        // Kept because several asserts expect this jwt appended to page URLs.
        jwt = TestBackend.login(mobile);
        main = startApp();
        // The home card shows the text followed by the last four digits, e.g.
        // "13700000014".substring(7) is "0014", so this waits until the backend's member data has
        // been bound.
        awaitText(main.getWindow().getDecorView(), "用户" + mobile.substring(7));
    }

    private static WebActivity open(Intent intent) {
        // setup() runs create, start and resume, so the WebView and its clients exist before any
        // link or title is fed in.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebActivity openNext() {
        // Takes the next recorded start intent off Robolectric's list, so each call moves past one
        // started screen.
        return open(TestBackend.nextStarted());
    }

    private static WebView web(WebActivity page) {
        return page.findViewById(R.id.web_webactivity);
    }

    /** A link tapped in the page, as the WebView hands it to the router. */
    private static void link(WebActivity page, String url) {
        // The assert requires the router to claim the URL by returning true, so a URL left to the
        // WebView fails the test; idle() then runs whatever the router posted to the main looper.
        assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url));
        idle();
    }

    /** The title the WebView reports once the page has loaded. */
    private static void title(WebActivity page, String title) {
        // Nothing is loaded here, so any header or empty-state change comes from the title
        // handling alone.
        shadowOf(web(page)).getWebChromeClient().onReceivedTitle(web(page), title);
    }

    private static boolean shown(WebActivity page, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Title and header by page, the empty state for error titles, and back. */
    @Test
    public void titleHeaderAndBack() throws Exception {
        // Each test uses its own mobile so that logins and orders kept by the shared backend don't
        // mix between tests.
        start("13700000014");
        tap(main.findViewById(R.id.fl_danye1));
        WebActivity explain = openNext();
        assertEquals("等级说明", ((TextView) explain.findViewById(R.id.tv_title)).getText().toString());
        title(explain, "说明");
        assertTrue(shown(explain, R.id.ll_top_head));
        // The assertSame below proves the return tap on this page finished it without showing a
        // new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(explain.findViewById(R.id.iv_return));
        assertTrue(explain.isFinishing());
        assertSame(before, ShadowDialog.getLatestDialog());

        tap(main.findViewById(R.id.iv_memory));
        WebActivity subject = openNext();
        title(subject, "学习记忆");
        assertFalse(shown(subject, R.id.ll_top_head));
        // An error title swaps the WebView for the empty state, and the next normal title swaps
        // them back.
        title(subject, "找不到网页");
        assertFalse(shown(subject, R.id.web_webactivity));
        assertTrue(shown(subject, R.id.ll_kong));
        title(subject, "学习记忆");
        assertTrue(shown(subject, R.id.web_webactivity));
        assertFalse(shown(subject, R.id.ll_kong));

        // This link is claimed but plays in place: the media URL becomes the WebView's last loaded
        // URL and the header turns on.
        link(subject, ASSET + "zhibo?url=http://127.0.0.1:8080/media/lesson.mp4"); // a live class: header shown, played here
        assertTrue(shown(subject, R.id.ll_top_head));
        assertEquals("http://127.0.0.1:8080/media/lesson.mp4", shadowOf(web(subject)).getLastLoadedUrl());
        // Two entries make canGoBack true, so the first back press steps back in the page;
        // afterwards canGoBack is false and the second press finishes the activity.
        shadowOf(web(subject)).pushEntryToHistory(ASSET + "memorySubject.html"); // the WebView's history (Robolectric keeps none)
        shadowOf(web(subject)).pushEntryToHistory("http://127.0.0.1:8080/media/lesson.mp4");
        subject.onBackPressed(); // back goes back in the page first
        assertFalse(subject.isFinishing());
        assertFalse(web(subject).canGoBack());
        subject.onBackPressed();
        assertTrue(subject.isFinishing());
    }

    /** A page reached by an in-page link has no posttype: its return icon still offers the dialog. File pages reach no other file or origin. */
    @Test
    public void pageWithoutPosttype() throws Exception {
        start("13700000214");
        tap(main.findViewById(R.id.iv_memory));
        WebActivity subject = openNext();
        // Both file-URL access settings must be off on the page the app opens.
        assertFalse(web(subject).getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web(subject).getSettings().getAllowUniversalAccessFromFileURLs());
        // The router opens a new WebActivity for this link instead of loading it in place, which
        // openNext then picks up.
        link(subject, ASSET + "twentyMind.html?jwt=" + jwt);
        WebActivity days = openNext();
        tap(days.findViewById(R.id.iv_return));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tv_return_home));
        assertTrue(days.isFinishing());
    }

    /** The return dialog of a page reached with a posttype: study more opens the lesson list, apply opens the paid courses once. */
    @Test
    public void returnDialog() throws Exception {
        start("13700000114");
        tap(main.findViewById(R.id.iv_memory));
        WebActivity subject = openNext();
        link(subject, ASSET + "zhibo?url=http://127.0.0.1:8080/media/lesson.mp4");
        tap(subject.findViewById(R.id.iv_return));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The apply row stays hidden for a page reached by the live-class link.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_apply).getVisibility());
        tap(dialog.findViewById(R.id.tv_study));
        assertFalse(dialog.isShowing());
        // tv_study dismisses the dialog and loads the list in the same WebView, with id=1, type=1
        // and the jwt, instead of starting a screen.
        assertEquals(ASSET + "animateList.html?id=1&type=1&jwt=" + jwt, shadowOf(web(subject)).getLastLoadedUrl());

        link(subject, LESSON); // a lesson of the free course (courseType=0) plays in the video screen
        assertEquals(StudyContentVideoActivity.class.getName(), nextScreen());
        title(subject, "小课堂");
        assertTrue(shown(subject, R.id.ll_top_head));
        tap(subject.findViewById(R.id.iv_return));
        dialog = ShadowDialog.getLatestDialog();
        // After the free-course lesson link and its title, the dialog shows the apply row.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_apply).getVisibility());
        tap(dialog.findViewById(R.id.ll_apply));
        assertEquals(ASSET + "feeCourses.html?jwt=" + jwt, nextUrl());
        assertTrue(subject.isFinishing());
        // Letting 1.5 s of looper time pass and then finding no further started screen shows the
        // apply tap opened the paid courses only once.
        idleFor(1500);
        assertNull(TestBackend.nextStarted());
    }

    private JsonArray orders(String mobile) {
        // The backend keeps JSON state for each mobile; orders is the array these tests count and
        // inspect.
        return TestBackend.get().state(mobile).getAsJsonArray("orders");
    }

    /** Waits real time for the pay thread and the looper. */
    private static void settle() throws InterruptedException {
        // 25 rounds of 20 ms give the pay thread about 500 ms of real time, and each round idles
        // the main looper so its replies are handled.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** Both pay links make an order and hand it to a stand-in that answers unpaid: nothing is posted, nothing unlocks. */
    @Test
    public void purchasesUnpaid() throws Exception {
        String mobile = "13700000016";
        start(mobile);
        tap(main.findViewById(R.id.main_ll_account));
        tap(visibleFragment(main).getView().findViewById(R.id.ll_personage_course));
        WebActivity courses = openNext();
        EventBus.getDefault().register(this);

        link(courses, ASSET + "zhifubao?pay_type=alipay&&goods_id=1");
        // Waiting for the first order before the WeChat link keeps indices 0 and 1 matched to the
        // alipay and wxpay links asserted below.
        TestBackend.await(() -> orders(mobile).size() == 1);
        settle();
        link(courses, ASSET + "weixin?pay_type=wxpay&&goods_id=2");
        // The WeChat path must both record the second order and start WXPayEntryActivity.
        TestBackend.await(() -> orders(mobile).size() == 2 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = TestBackend.nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Built from the started intent with no error-code extra, the entry screen finishes at
        // once, and payments stays empty.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
        settle();

        assertEquals("alipay", orders(mobile).get(0).getAsJsonObject().get("pay_type").getAsString());
        assertEquals("wxpay", orders(mobile).get(1).getAsJsonObject().get("pay_type").getAsString());
        assertEquals("2", orders(mobile).get(1).getAsJsonObject().get("goods_id").getAsString());
        // Every order the backend recorded must still be unpaid.
        for (JsonElement order : orders(mobile)) {
            assertFalse(order.getAsJsonObject().get("paid").getAsBoolean());
        }
        assertTrue(payments.isEmpty());
        assertFalse(courses.isFinishing());
    }

    /** The home tab's second banner: the paid courses. */
    private WebActivity coursesFromBanner() throws Exception {
        tap(main.findViewById(R.id.main_ll_home));
        // The banner's first child is its ViewPager; two children mean both banner pages are
        // bound, and the second opens the paid courses.
        ViewPager pager = (ViewPager) ((MZBannerView) main.findViewById(R.id.banner)).getChildAt(0);
        TestBackend.await(() -> pager.getChildCount() == 2);
        tap(pager.getChildAt(1));
        return openNext();
    }

    /** Paid answers set by test code: the paid path closes the page and switches to the account tab. */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void purchasesPaid() throws Exception {
        start("13700000216");
        EventBus.getDefault().register(this);
        WebActivity courses = coursesFromBanner();
        link(courses, ASSET + "zhifubao?pay_type=alipay&&goods_id=3");
        // PaidPayTask's answer leads to exactly one PayBase whose isIspay is true.
        TestBackend.await(() -> payments.size() == 1);
        assertTrue(payments.get(0).isIspay());
        assertTrue(courses.isFinishing());
        assertTrue(visibleFragment(main) instanceof PersonageFragment);

        courses = coursesFromBanner();
        // Going back through the banner makes the home tab visible again, so the switch to the
        // account tab after the WeChat payment is seen afresh.
        assertTrue(visibleFragment(main) instanceof HomepageFragment);
        link(courses, ASSET + "weixin?pay_type=wxpay&&goods_id=4");
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // A copy of the started intent with the error code 0 added.
        Intent paid = new Intent(TestBackend.nextStarted()).putExtra("wxstub_err_code", 0); // WeChat's answer "paid"
        Robolectric.buildActivity(WXPayEntryActivity.class, paid).setup();
        idle();
        assertEquals(2, payments.size());
        assertTrue(payments.get(1).isIspay());
        assertTrue(courses.isFinishing());
        assertTrue(visibleFragment(main) instanceof PersonageFragment);
    }

    /** The mind-map page's screenshot link saves the picture and says so; a second tap within two seconds is refused. */
    @Test
    public void screenshot() throws Exception {
        start("13700000018");
        tap(main.findViewById(R.id.iv_mindmop));
        WebActivity subject = openNext();
        link(subject, ASSET + "lesson?url=http://127.0.0.1:8080/media/lesson.mp4&course_id=413&courseType=0");
        StudyContentVideoActivity lesson = Robolectric.buildActivity(StudyContentVideoActivity.class, TestBackend.nextStarted()).setup().get();
        tap(lesson.findViewById(R.id.iv_lijichuang));
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WebActivity mind = openNext();
        assertTrue(shadowOf(web(mind)).getLastLoadedUrl().startsWith(ASSET + "mind.html?type=xwdt&course_id=413"));

        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Bytes the app writes to that image URI are collected in picture.
        gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        // The jietu link carries a base64 PNG data URI after the question mark.
        String shot = ASSET + "jietu?data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4P40BiBggFAAwVgZVnBcDfQAAAABJRU5ErkJggg==";
        link(mind, shot);
        assertEquals("截图保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gallery.getInsertStatements().size());
        byte[] jpeg = picture.toByteArray();
        // A JPEG starts with bytes FF D8, so the PNG is re-encoded as JPEG before it is saved.
        assertTrue(jpeg.length > 0 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        // The first broadcast must ask the media scanner to index the saved picture.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        // The same link sent again at once falls within two seconds, so it is refused with a toast
        // and no second insert.
        link(mind, shot);
        assertEquals("请勿点击过于频繁", ShadowToast.getTextOfLatestToast());
        assertEquals(1, gallery.getInsertStatements().size());
    }
}
