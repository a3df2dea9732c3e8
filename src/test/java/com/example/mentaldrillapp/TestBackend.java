package com.example.mentaldrillapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import backend.MockBackend;

/**
 * One backend replacement for the whole test run; the app is pointed at it before NetWorks loads.
 */
public final class TestBackend {
    private static MockBackend backend;

    public static synchronized MockBackend get() {
        // Robolectric's MediaPlayer plays nothing; every sound and video is taken as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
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

    /** The next activity the app started, from any context, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private TestBackend() {
    }
}
