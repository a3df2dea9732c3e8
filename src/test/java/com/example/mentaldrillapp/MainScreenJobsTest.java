package com.example.mentaldrillapp;

import static com.example.mentaldrillapp.AppStartTest.startApp;
import static com.example.mentaldrillapp.AppStartTest.texts;
import static com.example.mentaldrillapp.AppStartTest.visibleFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.mentaldrillapp.base.Reload;

import com.example.mentaldrillapp.fragment.PersonageFragment;
import com.example.mentaldrillapp.myservice.TimerService;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;


/** The main screen from the app's start. Shared helpers for the other job tests are here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenJobsTest {
    static final String ASSET = "file:///android_asset/";

    @Before
    public void setUp() throws Exception {
        freshBus();
        TestBackend.get();
    }

    // ---- helpers shared by the job tests ----

    /** Each test gets its own EventBus: screens of earlier tests stay registered on the old one. */
    static void freshBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap, then the looper runs (ButterKnife takes the next tap only after that). */
    static void tap(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** The url a started WebActivity was given. */
    static String nextUrl() {
        Intent next = TestBackend.nextStarted();
        assertNotNull("nothing started", next);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    static String nextScreen() {
        Intent next = TestBackend.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    static byte[] avatarPng() throws Exception {
        try (InputStream in = MainScreenJobsTest.class.getResourceAsStream("/backend/media/avatar.png")) {
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            return bytes;
        }
    }

    /** Gives the logged-in member a picture as the edit page does (upload, then member/edit cover). */
    static void setAvatar() throws Exception {
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), avatarPng());
        String id = TestBackend.<com.example.mentaldrillapp.httpbase.UploadPicBean>call(o -> NetWorks.UploadPic(png, o)).getData().getId();
        assertEquals(1, TestBackend.<com.example.mentaldrillapp.base.EditBase>call(o -> NetWorks.SetEditCover(id, o)).getCode());
    }

    /** A picture cropped to a circle: clear corners, solid centre. */
    static boolean isCircle(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        return b.getPixel(0, 0) >>> 24 == 0 && b.getPixel(b.getWidth() / 2, b.getHeight() / 2) >>> 24 == 0xff;
    }

    static boolean isResource(ImageView view, int res) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == res;
    }

    /** Runs the action, which must end the process; System.exit is stopped and the test goes on. */
    @SuppressWarnings("removal")
    static void exits(Runnable action) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("the app did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** The app's start as startApp() makes it, for a member whose card shows more than 0 minutes. */
    static MainActivity startMain() {
        Robolectric.buildActivity(com.example.mentaldrillapp.acitvity.start_logoing.StratActivity.class).setup();
        idleFor(6000);
        return Robolectric.buildActivity(MainActivity.class, TestBackend.nextStarted()).setup().get();
    }

    static void awaitText(View root, String text) throws Exception {
        TestBackend.await(() -> texts(root).contains(text));
    }

    /** A Reload(true) posted while the tab's view is gone (detached, the fragment kept), then the view made again shows text; returns what observers threw. */
    static List<Throwable> reloadWhileViewGone(MainActivity main, Fragment tab, String text) throws Exception {
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<>());
        RxJavaPlugins.getInstance().reset(); // another test's hooks may have set the default handler
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                thrown.add(e);
            }
        });
        try {
            main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            EventBus.getDefault().post(new Reload(true));
            long end = System.currentTimeMillis() + 1000; // the reload's reply, if one was asked for, comes while the view is gone
            while (thrown.isEmpty() && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(10);
            }
            main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            awaitText(tab.getView(), text);
        } finally {
            RxJavaPlugins.getInstance().reset();
        }
        return thrown;
    }

    // ---- jobs ----

    /** The agreement dialog asks until agreed; refuse ends the app; its link opens the agreement. */
    @Test
    public void agreementDialog() throws Exception {
        MainActivity main = startApp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("同意"));
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tv_xiey));
        assertEquals(ASSET + "readExplain.html?id=3", nextUrl());
        assertTrue(dialog.isShowing());
        Dialog first = dialog;
        exits(() -> first.findViewById(R.id.tv_refuse).performClick());
        assertTrue(main.isFinishing());
        assertEquals(0, SharedPrefUtil.getInt("is_check_m", 0));

        startApp();
        dialog = ShadowDialog.getLatestDialog();
        assertNotSame(first, dialog);
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tv_agree));
        assertFalse(dialog.isShowing());
        assertEquals(1, SharedPrefUtil.getInt("is_check_m", 0));
        int shown = ShadowDialog.getShownDialogs().size();
        startApp();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** A Reload while the home tab's view is gone no longer reaches the unbound card; the view made again is filled. */
    @Test
    public void homeReloadWhileItsViewIsGone() throws Exception {
        TestBackend.login("13700000025");
        MainActivity main = startApp();
        awaitText(main.getWindow().getDecorView(), "用户0025");
        assertEquals(Collections.emptyList(), reloadWhileViewGone(main, visibleFragment(main), "用户0025"));
    }

    /** A newer version on the server opens the update dialog; the same version opens nothing. */
    @Test
    public void updateCheck() throws Exception {
        SharedPrefUtil.putInt("is_check_m", 1);
        startApp();
        long end = System.nanoTime() + 1_500_000_000L;
        while (System.nanoTime() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TestBackend.get().setVersion(2);
        try {
            startApp();
            TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            TestBackend.get().setVersion(1);
        }
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("版本更新", shadowOf(update).getTitle().toString());
        assertEquals("发现新版本，请更新后使用", shadowOf(update).getMessage().toString());
    }

    /** One back press warns; a second within two seconds exits; two far apart both warn. */
    @Test
    public void doubleBackExits() throws Exception {
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the app reads the wall clock
        main.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        exits(() -> main.dispatchKeyEvent(back));
        assertTrue(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static int onlineSeconds() throws Exception {
        return TestBackend.<com.example.mentaldrillapp.base.UserBase>call(NetWorks::Getmemberinfo).getData().getOnlineTime();
    }

    /** The timer service reports a minute to the server, and the home card shows the server's minutes. */
    @Test
    public void onlineTime() throws Exception {
        TestBackend.login("13700000004");
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        awaitText(main.getWindow().getDecorView(), "用户0004");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TimerService.class.getName(), started.getComponent().getClassName());
        ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class, started).create().startCommand(0, 1);
        try {
            long end = System.nanoTime() + 75_000_000_000L;
            while (onlineSeconds() < 60) { // the first report comes after a minute of real time
                assertTrue("no report within 75 s", System.nanoTime() < end);
                Thread.sleep(1000);
            }
        } finally {
            timer.destroy();
        }
        main = startMain();
        awaitText(main.getWindow().getDecorView(), "今日在线1分钟");
        assertEquals(1, ((ProgressBar) main.findViewById(R.id.prbar_jindu)).getProgress());
    }

    /** 45 minutes online: the label stops at 30 minutes and the bar (30 long) is full. */
    @Test
    public void onlineLabelStopsAtThirtyMinutes() throws Exception {
        TestBackend.login("13700000040");
        for (int i = 0; i < 45; i++) {
            TestBackend.<com.example.mentaldrillapp.base.AddOnlinetimeBase>call(NetWorks::Addonlinetime);
        }
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startMain();
        awaitText(main.getWindow().getDecorView(), "今日在线30分钟");
        ProgressBar bar = main.findViewById(R.id.prbar_jindu);
        assertEquals(bar.getMax(), bar.getProgress());
    }

    /** The server's two banners show, and a tap opens the shown banner's link. */
    @Test
    public void homeBanner() throws Exception {
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        ViewPager pager = (ViewPager) ((MZBannerView) main.findViewById(R.id.banner)).getChildAt(0);
        TestBackend.await(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(2, pager.getAdapter().getCount());
        ImageView image = pager.getChildAt(0).findViewById(R.id.banner_image);
        TestBackend.await(() -> image.getDrawable() instanceof BitmapDrawable);
        tap(pager.getChildAt(0));
        assertEquals(ASSET + "readExplain.html?id=11", nextUrl());
        idleFor(3000);
        assertEquals(1, pager.getCurrentItem());
        tap(pager.getChildAt(1));
        assertEquals(ASSET + "feeCourses.html?from=banner", nextUrl());
    }

    /** The ticker's two text views, shown or not (under Robolectric the switcher puts new text on either). */
    private static String tickerTexts(View ticker) {
        android.widget.TextSwitcher switcher = (android.widget.TextSwitcher) ((android.view.ViewGroup) ticker).getChildAt(0);
        return ((android.widget.TextView) switcher.getChildAt(0)).getText() + "|" + ((android.widget.TextView) switcher.getChildAt(1)).getText();
    }

    /** The server's notices take turns, and a tap opens inform.html. */
    @Test
    public void noticeTicker() throws Exception {
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        View ticker = main.findViewById(R.id.tv_banner);
        awaitText(ticker, "21天训练营开营啦，每天进步一点点");
        idleFor(3000);
        assertTrue(tickerTexts(ticker).contains("完成课后闯关可以获得金币奖励"));
        idleFor(3000);
        assertTrue(tickerTexts(ticker).contains("坚持专注力训练，养成好习惯"));
        tap(ticker);
        assertEquals(ASSET + "inform.html?jwt=", nextUrl());
    }

    /** The home card fills from the server when logged in and shows the placeholders after logout. */
    @Test
    public void homeUserCard() throws Exception {
        TestBackend.login("13700000007");
        setAvatar();
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        View root = main.getWindow().getDecorView();
        awaitText(root, "用户0007");
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("青铜学员", "0", "今日在线0分钟")));
        ImageView head = main.findViewById(R.id.iv_user_head);
        TestBackend.await(() -> isCircle(head.getDrawable()));

        tap(main.findViewById(R.id.main_ll_account));
        tap(visibleFragment(main).getView().findViewById(R.id.ll_personage_compile));
        WebActivity edit = Robolectric.buildActivity(WebActivity.class, TestBackend.nextStarted()).setup().get();
        WebView web = edit.findViewById(R.id.web_webactivity);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ASSET + "tuichudenglu"));
        awaitText(root, "未登录");
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("---", "----", "今日在线0分钟")));
        assertEquals(0, ((ProgressBar) main.findViewById(R.id.prbar_jindu)).getProgress());
        assertTrue(isResource(head, R.mipmap.touxinag));
    }

    /** Each exercise entry opens its page with its posttype when logged in, the login screen when not. */
    @Test
    public void exerciseEntries() throws Exception {
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        int[] entries = {R.id.btn_watch, R.id.iv_memory, R.id.iv_mindmop, R.id.iv_focus, R.id.iv_read,
                R.id.iv_random_against, R.id.iv_the_official_event};
        String[] pages = {"nineSubject", "memorySubject", "mapSubject", "concentrateSubject", "readSubject", "pvp", "activeLists"};
        String[] posttypes = {null, "gxjy", "xwdt", "zzl", "gxyd", null, null};
        for (int entry : entries) {
            ShadowToast.reset();
            tap(main.findViewById(entry));
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity.class.getName(), nextScreen());
        }
        tap(main.findViewById(R.id.fl_danye1));
        assertEquals(ASSET + "readExplain.html?id=11", nextUrl());
        tap(main.findViewById(R.id.fl_gold));
        assertEquals(ASSET + "readExplain.html?id=12", nextUrl());

        String jwt = TestBackend.login("13700000008");
        for (int i = 0; i < entries.length; i++) {
            tap(main.findViewById(entries[i]));
            Intent next = TestBackend.nextStarted();
            assertEquals(ASSET + pages[i] + ".html?jwt=" + jwt, next.getStringExtra("url"));
            assertEquals(posttypes[i], next.getStringExtra("posttype"));
        }
    }

    /** A finished test switches to the account tab and then shows the five-dimension chart. */
    @Test
    public void testFinishedShowsChart() throws Exception {
        String jwt = TestBackend.login("13700000017");
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        awaitText(main.getWindow().getDecorView(), "用户0017");
        tap(main.findViewById(R.id.btn_watch));
        WebActivity exam = Robolectric.buildActivity(WebActivity.class, TestBackend.nextStarted()).setup().get();
        WebView web = exam.findViewById(R.id.web_webactivity);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ASSET + "ceshiwancheng"));
        assertTrue(exam.isFinishing());
        idle();
        assertTrue(visibleFragment(main) instanceof PersonageFragment);
        assertTrue(main.findViewById(R.id.main_tv_account).isSelected());
        Dialog before = ShadowDialog.getLatestDialog();
        idleFor(1000);
        Dialog chart = ShadowDialog.getLatestDialog();
        assertNotSame(before, chart);
        WebView five = chart.findViewById(R.id.web_wuxian);
        assertEquals(ASSET + "chart.html?jwt=" + jwt, shadowOf(five).getLastLoadedUrl());
    }
}
