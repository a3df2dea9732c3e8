package com.example.mentaldrillapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.mentaldrillapp.base.LoginBase;
import com.example.mentaldrillapp.base.SendCodeBase;
import com.example.mentaldrillapp.okhttp.network.NetWorks;
import com.example.mentaldrillapp.okhttp.utils.SharedPrefUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.MockBackend;
import rx.Observer;

/**
 * One backend replacement for the whole test run; the app is pointed at it before NetWorks loads.
 */
public final class TestBackend {
    private static MockBackend backend;

    public static synchronized MockBackend get() {
        // Robolectric's MediaPlayer plays nothing; every sound and video is taken as ten minutes
        // long, past any wait here: a looping sound that ends inside one long idle never lets it
        // return.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        if (backend == null) {
            backend = MockBackend.start(0);
            System.setProperty("mentaldrill.server", backend.baseUrl());
        }
        return backend;
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), or fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs a NetWorks call and waits for its reply; an error fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Observer<T>> request) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new Observer<T>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                result.set(e);
            }

            public void onNext(T t) {
                result.set(t);
            }
        });
        await(() -> result.get() != null);
        if (result.get() instanceof Throwable) {
            throw new AssertionError("request failed", (Throwable) result.get());
        }
        return (T) result.get();
    }

    /** Logs the member of that mobile in as the login screen does (jwt and is_login stored); returns the jwt. */
    public static String login(String mobile) throws Exception {
        assertEquals(1, TestBackend.<SendCodeBase>call(o -> NetWorks.GetCode(mobile, o)).getCode());
        String code = get().smsCode(mobile);
        String jwt = TestBackend.<LoginBase>call(o -> NetWorks.GetLogin(mobile, code, "1", "device", o)).getData().getJwt();
        SharedPrefUtil.putString(SharedPrefUtil.JWT, jwt);
        SharedPrefUtil.putBoolean("is_login", true);
        return jwt;
    }

    /** The next activity the app started, from any context, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private TestBackend() {
    }
}
