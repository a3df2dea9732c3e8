package com.example.mentaldrillapp.acitvity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.TestBackend;
import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;
import com.example.mentaldrillapp.util.AudioPlayer;
import com.example.mentaldrillapp.web.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.MockBackend;
import rx.Observable;
import rx.Subscriber;
import rx.plugins.RxJavaHooks;

/** Steps shared by the job tests: a member logged in, a page link routed, screens, dialogs, what was stored. */
public abstract class JobTest {
    protected MockBackend backend;
    protected String mobile;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        backend = TestBackend.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    /** From now on every request fails as with no network, until called with false. */
    protected static void failRequests(boolean fail) {
        if (fail) {
            RxJavaHooks.setOnObservableStart((o, s) -> (Observable.OnSubscribe) sub -> ((Subscriber) sub).onError(new ConnectException("网络连接失败")));
        } else {
            RxJavaHooks.reset();
        }
    }

    /** Logs a member in as LoginActivity does: sendcode and login through NetWorks, the jwt kept. */
    protected void login(String mobile) throws Exception {
        this.mobile = mobile;
        TestBackend.login(mobile);
    }

    /** Opens a subject page as HomepageFragment does and routes one of its links; returns the screen it started. */
    protected Intent route(String posttype, String link) throws Exception {
        String page = posttype.equals("gxjy") ? "memorySubject" : posttype.equals("gxyd") ? "readSubject"
                : posttype.equals("zzl") ? "concentrateSubject" : "mapSubject";
        return route(page + ".html", posttype, link);
    }

    protected Intent route(String page, String posttype, String link) throws Exception {
        WebActivity web = open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "file:///android_asset/" + page + "?jwt=" + SharedPrefUtil.getjwt()).putExtra("posttype", posttype));
        WebView view = web.findViewById(R.id.web_webactivity);
        while (TestBackend.nextStarted() != null) {
            // what opening the page started
        }
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/" + link));
        idle(0);
        return TestBackend.nextStarted();
    }

    protected <T extends Activity> T open(Intent intent) throws Exception {
        return this.<T>start(intent).get();
    }

    /** Starts the screen the intent names (created, started, resumed); it is destroyed after the test. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        opened.add(c);
        return c.setup();
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A tap; the looper then runs what it posted (ButterKnife's debounce too). */
    protected static void click(View v) {
        assertTrue(v.performClick());
        idle(0);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog other than the one given (network replies included). */
    protected static Dialog nextDialog(Dialog before) throws Exception {
        TestBackend.await(() -> dialog() != null && dialog() != before && dialog().isShowing());
        return dialog();
    }

    protected static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    protected static void tap(Dialog d, int id) {
        click(d.findViewById(id));
    }

    /** Taps the list row at a position through its adapter's own binding. */
    @SuppressWarnings("unchecked")
    protected static void tapAt(RecyclerView list, int position, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        click(holder.itemView.findViewById(id));
    }

    /** Taps the row that shows the text. */
    @SuppressWarnings("unchecked")
    protected static void tapRow(RecyclerView list, String text, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(holder, i);
            if (shows(holder.itemView, text)) {
                click(holder.itemView.findViewById(id));
                return;
            }
        }
        fail("no row " + text);
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The latest read span and the latest current-chunk span of a reading text, as "start-end start-end". */
    protected static String colours(TextView text) {
        Spanned shown = (Spanned) text.getText();
        String read = "", chunk = "";
        for (ForegroundColorSpan span : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            String range = shown.getSpanStart(span) + "-" + shown.getSpanEnd(span);
            if (span.getForegroundColor() == text.getContext().getColor(R.color.seepread)) {
                read = range;
            } else if (span.getForegroundColor() == text.getContext().getColor(R.color.colortext)) {
                chunk = range;
            }
        }
        return read + " " + chunk;
    }

    /** From now on, records the names of the sounds the screen plays. */
    protected static List<String> sounds(Activity screen) throws Exception {
        List<String> played = new ArrayList<>();
        Field f = BaseActivity.class.getDeclaredField("mAudioPlayer");
        f.setAccessible(true);
        f.set(screen, new AudioPlayer(screen) {
            public void play(String name) {
                played.add(name);
            }

            public void playLoop(String name) {
                played.add(name);
            }
        });
        return played;
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    protected JsonArray results() {
        return backend.state(mobile).getAsJsonArray("results");
    }

    protected int coin() {
        return backend.state(mobile).get("coin").getAsInt();
    }

    /** The last stored result: "type course_id point flags", flags being the is_true values in order. */
    protected String lastResult() {
        JsonObject r = results().get(results().size() - 1).getAsJsonObject();
        StringBuilder flags = new StringBuilder();
        for (JsonElement q : r.getAsJsonArray("question_lists")) {
            flags.append(q.getAsJsonObject().get("is_true").getAsString());
        }
        return r.get("type").getAsString() + " " + r.get("course_id").getAsString() + " " + r.get("point").getAsString() + " " + flags;
    }
}
