/*
 * Covers the login paths under Robolectric against the test backend: phone login with an SMS code,
 * WeChat login through WXEntryActivity, binding a phone to an unbound WeChat account, and logout
 * from a web page. Tests reach the login screen as a user would, by tapping the account tab while
 * logged out. Afterwards they read SharedPrefUtil to see what was stored. The main field keeps the
 * started MainActivity, so a later trip to the login screen reuses the same main screen.
 */
package com.example.mentaldrillapp;

import static com.example.mentaldrillapp.AppStartTest.startApp;
import static com.example.mentaldrillapp.AppStartTest.texts;
import static com.example.mentaldrillapp.AppStartTest.visibleFragment;
import static com.example.mentaldrillapp.MainScreenJobsTest.ASSET;
import static com.example.mentaldrillapp.MainScreenJobsTest.awaitText;
import static com.example.mentaldrillapp.MainScreenJobsTest.idleFor;
import static com.example.mentaldrillapp.MainScreenJobsTest.isCircle;
import static com.example.mentaldrillapp.MainScreenJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mentaldrillapp.acitvity.start_logoing.BinDingPhoneActivity;
import com.example.mentaldrillapp.acitvity.start_logoing.LoginActivity;
import com.example.mentaldrillapp.fragment.PersonageFragment;
import com.example.mentaldrillapp.fragment.homepage.HomepageFragment;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;
import com.example.mentaldrillapp.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Phone login, WeChat login, phone binding and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {
    /**
     * Null until loginScreen or a test starts the app. JUnit makes a new instance for each test,
     * so it never carries over from another test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        MainScreenJobsTest.freshBus();
        TestBackend.get();
        SharedPrefUtil.putInt("is_check_m", 1);
    }

    /** The app's start, then the account tab, which sends a logged-out user to the login screen. */
    private LoginActivity loginScreen() throws Exception {
        // Reusing main lets a test return to the login screen after logout or clearAllData without
        // going through the splash again.
        if (main == null) {
            main = startApp();
        }
        tap(main.findViewById(R.id.main_ll_account));
        Intent next = TestBackend.nextStarted();
        // The account tab sends only a logged-out app to LoginActivity. If is_login were set, the
        // tab would switch instead and this assertion would fail.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private static void awaitToast(String text) throws Exception {
        // The toast may come from a network reply, so this polls until the latest toast text
        // matches rather than checking once.
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String wrong(String code) {
        // Adds one and wraps within five digits, so the result always differs from the given code
        // and keeps its width. For example, 12345 gives 12346 and 99999 gives 00000.
        return String.format("%05d", (Integer.parseInt(code) + 1) % 100000);
    }

    /** The WeChat button → the WeChat stand-in starts WXEntryActivity, which is run here. */
    private WXEntryActivity weChat(LoginActivity login) {
        // The tap only records a start of WXEntryActivity. Building the activity from that intent
        // is what delivers the sign-in answer.
        tap(login.findViewById(R.id.iv_login_weixin));
        Intent answer = TestBackend.nextStarted();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /** Field checks, code, agreement tick, wrong code, login, and the home card and account tab refreshing. */
    @Test
    public void phoneLogin() throws Exception {
        String mobile = "13700000010";
        LoginActivity login = loginScreen();
        EditText phone = login.findViewById(R.id.et_login_phone);
        EditText code = login.findViewById(R.id.et_login_code);
        TextView getCode = login.findViewById(R.id.tv_login_getcode);
        TextView button = login.findViewById(R.id.btn_login);
        // With both fields empty the phone is checked first, then the code. These toasts appear
        // synchronously, so no wait is needed.
        tap(button);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText(mobile);
        tap(button);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TestBackend.get().setUnreachable(true); // the request fails: it is told, and the button takes taps again
        try {
            tap(getCode);
            awaitToast("获取验证码失败");
        } finally {
            // The finally restores the backend even if the await fails, so the rest of the test
            // and later tests can reach it.
            TestBackend.get().setUnreachable(false);
        }
        // After a failed request the code button is still clickable.
        assertTrue(getCode.isClickable());
        tap(getCode);
        awaitToast("验证码已发送");
        String sms = TestBackend.get().smsCode(mobile);
        // The backend sends 5-digit codes, the width that wrong() keeps.
        assertTrue(sms.matches("\\d{5}"));
        // A successful send starts a countdown in seconds with an s suffix and disables the
        // button.
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        assertFalse(getCode.isClickable());
        code.setText(sms);
        tap(button);
        // Even the right code is refused until the agreement box is ticked. Ticking it stores
        // is_check_x 1.
        assertEquals("请勾选同意用户协议跟隐私政策。", ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.iv_choice));
        assertEquals(1, SharedPrefUtil.getInt("is_check_x", 0));

        code.setText(wrong(sms));
        tap(button);
        awaitToast("验证码错误或已失效");
        // A wrong code leaves the user logged out.
        assertFalse(SharedPrefUtil.getBoolean("is_login", false));
        code.setText(sms);
        tap(button);
        // A successful login finishes the login screen. The flag and the jwt are checked only
        // after that.
        TestBackend.await(login::isFinishing);
        assertTrue(SharedPrefUtil.getBoolean("is_login", false));
        assertFalse(SharedPrefUtil.getjwt().isEmpty());
        // The stored login record contains the same jwt.
        assertTrue(SharedPrefUtil.getString(SharedPrefUtil.LOGING).contains(SharedPrefUtil.getjwt()));
        // The home card on the kept main screen refreshes to the new member without a restart.
        awaitText(main.getWindow().getDecorView(), "用户0010");
        tap(main.findViewById(R.id.main_ll_account));
        awaitText(visibleFragment(main).getView(), mobile);

        // the code button counts down a minute, then takes taps again; the tick is kept for the next login screen
        idleFor(60000);
        assertEquals("获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen shows the ticked icon, which it reads from the kept is_check_x.
        assertTrue(MainScreenJobsTest.isResource(again.findViewById(R.id.iv_choice), R.mipmap.icon_protocl));
    }

    /** WeChat login; an unbound account goes to phone binding, a bound one logs straight in. */
    @Test
    public void weChatLogin() throws Exception {
        LoginActivity login = loginScreen();
        WXEntryActivity unbound = weChat(login); // Robolectric's ANDROID_ID is null: the stand-in names account "device"
        // For an unbound account, WXEntryActivity finishes and starts BinDingPhoneActivity with
        // openid, nickname and coverUrl extras. Nothing is stored as logged in.
        TestBackend.await(unbound::isFinishing);
        Intent bind = TestBackend.nextStarted();
        assertEquals(BinDingPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("openid-device", bind.getStringExtra("openid"));
        assertEquals("微信用户device", bind.getStringExtra("nickname"));
        assertTrue(bind.getStringExtra("coverUrl").endsWith("/media/avatar.png"));
        assertFalse(SharedPrefUtil.getBoolean("is_login", false));

        // A different ANDROID_ID makes the sign-in answer name a different account. The account
        // named bound is already bound, so this login goes straight in.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "bound");
        WXEntryActivity bound = weChat(login);
        TestBackend.await(bound::isFinishing);
        assertTrue(SharedPrefUtil.getBoolean("is_login", false));
        assertFalse(SharedPrefUtil.getjwt().isEmpty());
        // A bound login starts no other screen.
        assertNull(TestBackend.nextStarted());
        awaitText(main.getWindow().getDecorView(), "橙子同学");
        // The home card then shows the bound member's level and numbers.
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("白银学员", "150")));
    }

    /** A cancelled WeChat sign-in stores nothing. */
    @Test
    public void weChatCancelled() throws Exception {
        // The answer is read from the wxstub_ extras. -2 is the SDK's user-cancel error code.
        Intent cancelled = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wxstub_type", 1).putExtra("wxstub_err_code", -2);
        // A cancelled answer finishes the activity during setup itself.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, cancelled).setup().get().isFinishing());
        // Idling lets any posted work run before the test checks that nothing was stored or
        // started.
        MainScreenJobsTest.idle();
        assertFalse(SharedPrefUtil.getBoolean("is_login", false));
        assertNull(TestBackend.nextStarted());
    }

    /** Binding a phone makes the member, binds WeChat and logs in; the next WeChat login goes straight in. */
    @Test
    public void bindPhone() throws Exception {
        String mobile = "13700000012";
        // A new ANDROID_ID gives this test its own unbound account, so the nickname ends in jobs6.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "jobs6");
        LoginActivity login = loginScreen();
        WXEntryActivity unbound = weChat(login);
        TestBackend.await(unbound::isFinishing);
        BinDingPhoneActivity bind = Robolectric.buildActivity(BinDingPhoneActivity.class, TestBackend.nextStarted()).setup().get();
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText("1370000"); // refused (code 0): no countdown, a new request may follow
        tap(bind.findViewById(R.id.tv_login_getcode));
        // Nothing else is needed before the next request, because a refused request starts no
        // countdown.
        awaitToast("请输入正确的手机号码");
        ((EditText) bind.findViewById(R.id.et_login_phone)).setText(mobile);
        tap(bind.findViewById(R.id.tv_login_getcode));
        awaitToast("验证码已发送");
        String sms = TestBackend.get().smsCode(mobile);
        EditText code = bind.findViewById(R.id.et_login_code);
        code.setText(wrong(sms));
        tap(bind.findViewById(R.id.btn_login));
        awaitToast("验证码错误或已失效");
        // A wrong code keeps the bind screen open and the user logged out.
        assertFalse(bind.isFinishing());
        assertFalse(SharedPrefUtil.getBoolean("is_login", false));

        code.setText(sms);
        tap(bind.findViewById(R.id.btn_login));
        // Success shows this toast, finishes the bind screen and logs in, so the checks after it
        // need no wait.
        awaitToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertTrue(SharedPrefUtil.getBoolean("is_login", false));
        awaitText(main.getWindow().getDecorView(), "微信用户jobs6");
        ImageView head = main.findViewById(R.id.iv_user_head);
        TestBackend.await(() -> isCircle(head.getDrawable())); // the WeChat picture became the member's
        // The server now stores the WeChat picture's path as the member's cover.
        assertEquals("media/avatar.png", TestBackend.get().state(mobile).get("coverPath").getAsString());

        // Clearing all preferences logs the app out locally, while the server keeps the binding.
        // The same ANDROID_ID therefore signs straight in.
        SharedPrefUtil.clearAllData();
        login = loginScreen();
        WXEntryActivity straight = weChat(login);
        TestBackend.await(straight::isFinishing);
        assertTrue(SharedPrefUtil.getBoolean("is_login", false));
        assertNull(TestBackend.nextStarted());
    }

    /** Logout from a page clears the member's data, shows the home tab and resets the card; the next login refreshes the kept account tab. */
    @Test
    public void logoutFromPage() throws Exception {
        TestBackend.login("13700000013");
        main = startApp();
        awaitText(main.getWindow().getDecorView(), "用户0013");
        tap(main.findViewById(R.id.main_ll_account));
        PersonageFragment account = (PersonageFragment) visibleFragment(main);
        awaitText(account.getView(), "13700000013");
        tap(account.getView().findViewById(R.id.ll_personage_compile));
        WebActivity edit = Robolectric.buildActivity(WebActivity.class, TestBackend.nextStarted()).setup().get();
        WebView web = edit.findViewById(R.id.web_webactivity);
        // shouldOverrideUrlLoading returns true for the tuichudenglu url, so the app handles that
        // navigation instead of the WebView. The web screen finishes and the app logs out.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ASSET + "tuichudenglu"));
        assertTrue(edit.isFinishing());
        // Idling runs the logout work that was posted to the main screen.
        MainScreenJobsTest.idle();
        assertEquals("", SharedPrefUtil.getjwt());
        assertFalse(SharedPrefUtil.getBoolean("is_login", false));
        assertEquals("", SharedPrefUtil.getString(SharedPrefUtil.USERBASE));
        // Logout clears the jwt, the login flag and the stored user but keeps is_check_m, so the
        // agreement is not asked again.
        assertEquals(1, SharedPrefUtil.getInt("is_check_m", 0));
        // The main screen switches back to the home tab and selects its label.
        assertTrue(visibleFragment(main) instanceof HomepageFragment);
        assertTrue(main.findViewById(R.id.main_tv_home).isSelected());
        awaitText(main.getWindow().getDecorView(), "未登录");

        // A different number shows that the kept account tab displays the new member and not the
        // text left from the first one.
        String other = "13700000113";
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(other);
        tap(login.findViewById(R.id.tv_login_getcode));
        awaitToast("验证码已发送");
        ((EditText) login.findViewById(R.id.et_login_code)).setText(TestBackend.get().smsCode(other));
        tap(login.findViewById(R.id.iv_choice));
        tap(login.findViewById(R.id.btn_login));
        TestBackend.await(login::isFinishing);
        // account is the fragment from before logout, which stays in the fragment manager while
        // hidden.
        TextView shownMobile = account.getView().findViewById(R.id.tv_personage_code);
        TestBackend.await(() -> shownMobile.getText().toString().equals(other)); // refreshed while hidden
        tap(main.findViewById(R.id.main_ll_account));
        // Reopening the tab shows that same fragment instance again.
        assertTrue(account.isVisible());
    }
}
