/*
 * Runs the account tab end to end under Robolectric against the test backend. Each test logs a
 * member in, starts the app through the splash, switches to the account tab and checks what the
 * tab shows and opens. AppStartTest and MainScreenJobsTest supply the helpers for starting,
 * tapping and waiting. TestBackend supplies logins, recorded started intents and server state.
 * Each test logs in its own mobile number.
 */
package com.example.mentaldrillapp;

import static com.example.mentaldrillapp.AppStartTest.startApp;
import static com.example.mentaldrillapp.AppStartTest.texts;
import static com.example.mentaldrillapp.AppStartTest.visibleFragment;
import static com.example.mentaldrillapp.MainScreenJobsTest.ASSET;
import static com.example.mentaldrillapp.MainScreenJobsTest.awaitText;
import static com.example.mentaldrillapp.MainScreenJobsTest.isCircle;
import static com.example.mentaldrillapp.MainScreenJobsTest.nextUrl;
import static com.example.mentaldrillapp.MainScreenJobsTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.mentaldrillapp.base.UserBase;
import com.example.mentaldrillapp.fragment.PersonageFragment;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The account tab and the avatar change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Runs before each test. It replaces the EventBus so screens from earlier tests get no events.
     */
    @Before
    public void setUp() throws Exception {
        MainScreenJobsTest.freshBus();
        TestBackend.get();
        // is_check_m 1 is the value a press of agree stores, so no agreement dialog covers the
        // main screen.
        SharedPrefUtil.putInt("is_check_m", 1);
    }

    /** Logs the member in, starts the app and opens the account tab once the home card has the member. */
    private static PersonageFragment accountTab(String mobile) throws Exception {
        MainActivity main = startApp();
        // The home card shows 用户 plus the last four digits, which substring(7) takes from the
        // 11-digit number (13700000011 gives 0011). Waiting for that text means member info has
        // arrived before the tab switch.
        awaitText(main.getWindow().getDecorView(), "用户" + mobile.substring(7));
        tap(main.findViewById(R.id.main_ll_account));
        // After the tap, the first visible fragment is expected to be the account tab. The cast
        // fails if another tab is still the visible one.
        return (PersonageFragment) visibleFragment(main);
    }

    /** A Reload while the account tab's view is gone no longer reaches the unbound header; the view made again is filled. */
    @Test
    public void accountReloadWhileItsViewIsGone() throws Exception {
        TestBackend.login("13700000011");
        PersonageFragment account = accountTab("13700000011");
        MainActivity main = (MainActivity) account.getActivity();
        // The tab shows the full mobile number once its own request has replied. Waiting for it
        // keeps that first fill apart from the reload under test.
        awaitText(account.getView(), "13700000011");
        // An empty list means no RxJava observer threw while the tab's view was detached.
        assertEquals(java.util.Collections.emptyList(), MainScreenJobsTest.reloadWhileViewGone(main, account, "13700000011"));
    }

    /** The account tab's member, its rows, the chart row, and share whose save puts the picture in the gallery. */
    @Test
    public void accountTab() throws Exception {
        String jwt = TestBackend.login("13700000009");
        // The picture is set on the server before the app starts, so the first member info already
        // carries a cover path.
        MainScreenJobsTest.setAvatar();
        PersonageFragment account = accountTab("13700000009");
        awaitText(account.getView(), "13700000009");
        assertTrue(texts(account.getView()).containsAll(java.util.Arrays.asList("用户0009", "0金币")));
        ImageView head = account.getView().findViewById(R.id.iv_personage_head);
        // isCircle needs a clear corner and an opaque centre, so the wait ends only when the
        // downloaded picture has been cropped into the head view.
        TestBackend.await(() -> isCircle(head.getDrawable()));

        // There are seven rows but six pages. The first six rows open local pages with ?jwt= and
        // the member's token; the edit row and its icon both open edit.html. The seventh row (i =
        // 6, not below pages.length) opens the external chat widget url, which has no jwt.
        int[] rows = {R.id.ll_personage_compile, R.id.iv_personage_conext, R.id.ll_personage_gold, R.id.ll_personage_course,
                R.id.ll_personage_inform, R.id.ll_personage_system, R.id.ll_personage_seek};
        String[] pages = {"edit.html", "edit.html", "mall.html", "feeCourses.html", "inform.html", "aboutsystem.html"};
        for (int i = 0; i < rows.length; i++) {
            tap(account.getView().findViewById(rows[i]));
            // nextUrl also asserts that each tap started a WebActivity, so a row that opens
            // nothing fails here.
            String url = nextUrl();
            assertEquals(i < pages.length ? ASSET + pages[i] + "?jwt=" + jwt : "https://chatlink.mstatik.com/widget/standalone.html?eid=YOUR_EID", url);
        }

        tap(account.getView().findViewById(R.id.iv_personage_5));
        // The chart row opens a dialog, not a screen. The dialog's WebView must have loaded
        // chart.html with the jwt.
        WebView chart = ShadowDialog.getLatestDialog().findViewById(R.id.web_wuxian);
        assertEquals(ASSET + "chart.html?jwt=" + jwt, shadowOf(chart).getLastLoadedUrl());

        // The gallery: Robolectric's resolver numbers inserts from 1; the picture's bytes go to the stream given here.
        ShadowContentResolver gallery = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // The stream is registered before the tap, so the first gallery insert, numbered 1, writes
        // its bytes into picture.
        gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), picture);
        tap(account.getView().findViewById(R.id.ll_personage_share));
        Dialog share = ShadowDialog.getLatestDialog();
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_dialog_code)).getDrawable();
        // The share dialog's QR code bitmap is 400 px wide.
        assertEquals(400, qr.getBitmap().getWidth());
        tap(share.findViewById(R.id.tv_dialog_save));
        assertFalse(share.isShowing());
        android.content.ContentValues row = gallery.getInsertStatements().get(0).getContentValues();
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        byte[] jpeg = picture.toByteArray();
        // More than 1000 bytes starting with 0xFF 0xD8, the JPEG start-of-image marker, shows that
        // a real JPEG was written and not an empty stream.
        assertTrue(jpeg.length > 1000 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The saved file is also sent to the media scanner as a file url under Pictures named
        // IMG_….jpg.
        assertTrue(scan.getDataString(), scan.getDataString().matches("file:///.+/Pictures/IMG_.+\\.jpg"));
    }

    /** edit.html's photo button → gallery pick → upload → member/edit cover → member info has the new picture. */
    @Test
    public void avatarChange() throws Exception {
        String mobile = "13700000015";
        TestBackend.login(mobile);
        PersonageFragment account = accountTab(mobile);
        tap(account.getView().findViewById(R.id.ll_personage_compile));
        // The tap only records the start of WebActivity. Building the activity from that intent is
        // what opens the edit page here.
        WebActivity edit = Robolectric.buildActivity(WebActivity.class, TestBackend.nextStarted()).setup().get();
        edit.UpdatePhoto(); // what edit.html's justTest.UpdatePhoto() calls
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        byte[] png = MainScreenJobsTest.avatarPng();
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // The result carries the content uri whose stream was registered just above, so the app
        // reads avatarPng's bytes from it.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The member's coverPath on the server becomes non-empty only after both the upload and
        // the cover edit have finished.
        TestBackend.await(() -> !TestBackend.get().state(mobile).get("coverPath").getAsString().isEmpty());

        UserBase info = TestBackend.call(NetWorks::Getmemberinfo);
        String cover = info.getData().getCoverPath();
        // The cover must be an upload url on the local backend with a numeric id.
        assertTrue(cover, cover.matches("http://127\\.0\\.0\\.1:\\d+/upload/\\d+"));
        try (InputStream served = new URL(cover).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = served.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            // Byte-for-byte equality shows the picked picture reached the server unchanged.
            assertArrayEquals(png, bytes.toByteArray());
        }
    }
}
