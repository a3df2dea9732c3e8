// Stand-in for DKPlayer's utilities (com.dueeeke.videoplayer.util.PlayerUtils).
package com.dueeeke.videoplayer.util;

import android.app.Application;

public final class PlayerUtils {
    private PlayerUtils() {
    }

    /** The running Application, or null when it cannot be found. */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
