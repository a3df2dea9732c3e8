/*
 * Starts the app the way the launcher does and checks the handover from the splash to the main
 * screen. Also checks that leaving the splash early starts nothing, and that the other tabs need a
 * login. startApp, visibleFragment and texts are static so the other job tests can reuse them.
 * startApp runs the splash's delay on the paused main looper, builds MainActivity from the intent
 * the splash started, and waits for the home card. texts walks the view tree depth-first and
 * collects the text of each shown, non-empty TextView.
 */
package com.example.mentaldrillapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.acitvity.start_logoing.StratActivity;
import com.example.mentaldrillapp.fragment.PersonageFragment;
import com.example.mentaldrillapp.fragment.RankingWebFragment;
import com.example.mentaldrillapp.fragment.StudyArtifactFragment;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the splash hands over to the main screen, which is printed and saved as a picture.
 * README's start command runs this class by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() {
        TestBackend.get();
    }

    /** Starts the app as the launcher does and returns the main screen the splash hands over to. */
    static MainActivity startApp() throws Exception {
        ActivityController<StratActivity> splash = Robolectric.buildActivity(StratActivity.class).setup();
        // Idling the paused main looper for 6000 ms runs the splash's delayed handover with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // The splash must also have finished itself, not just started the next screen.
        assertTrue(splash.get().isFinishing());
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // This wait passes only while the card reads 0 minutes online. A member with more minutes
        // needs MainScreenJobsTest.startMain instead.
        TestBackend.await(() -> texts(main.getWindow().getDecorView()).contains("今日在线0分钟"));
        return main;
    }

    static Fragment visibleFragment(MainActivity main) {
        // Fragments are checked in the manager's order and the first visible one wins. The result
        // is null when none is visible.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown is false for a view that is hidden itself or sits under a hidden parent, so text
        // on hidden tabs is left out. Empty text is skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void splashHandsOverToTheMainScreen() throws Exception {
        MainActivity main = startApp();
        View screen = main.getWindow().getDecorView();
        List<String> shown = texts(screen);
        System.out.println("Main screen shows: " + shown);
        assertTrue(shown.containsAll(java.util.Arrays.asList("首页", "工具", "发现", "我的", "未登录")));

        // This test never sets is_check_m, so the latest dialog is the first-run agreement, which
        // must still be showing over the main screen.
        android.app.Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull(agreement);
        assertTrue(agreement.isShowing());
        List<String> dialogTexts = texts(agreement.getWindow().getDecorView());
        System.out.println("First-run dialog shows: " + dialogTexts);

        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw()
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The picture goes into the directory named by the build.folder system property, or target
        // when that property is not set.
        File png = new File(System.getProperty("build.folder", "target"), "main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /** Leaving the splash before its 6 s (back) opens no main screen afterwards. */
    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<StratActivity> splash = Robolectric.buildActivity(StratActivity.class).setup();
        // 2000 ms is well inside the splash's 6 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        splash.get().onBackPressed();
        // The splash is destroyed and then the looper idles past the original deadline. Any
        // handover still pending would start a screen then, which the null check catches.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(TestBackend.nextStarted());
    }

    @Test
    public void otherTabsNeedLogin() throws Exception {
        // Marks the agreement as accepted so no dialog sits over the tabs.
        SharedPrefUtil.putInt("is_check_m", 1);
        MainActivity main = startApp();
        int[] tabs = {R.id.main_ll_tool, R.id.main_ll_find, R.id.main_ll_account};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // While logged out, each of the three tabs starts LoginActivity instead of switching
            // to its page.
            assertEquals(LoginActivity.class.getName(), TestBackend.nextStarted().getComponent().getClassName());
        }
        // Setting only the is_login flag is enough for the tabs to switch; no jwt is stored for
        // this part.
        SharedPrefUtil.putBoolean("is_login", true);
        Class<?>[] pages = {StudyArtifactFragment.class, RankingWebFragment.class, PersonageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], visibleFragment(main).getClass());
            // A null result shows that a logged-in tab switch starts no other screen.
            assertEquals(null, TestBackend.nextStarted());
        }
    }
}
