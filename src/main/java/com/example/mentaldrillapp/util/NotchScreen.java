/*
 * Reports whether the activity's display has a cutout. On Android 10 and later it reads the
 * display's cutout, and on Android 9 it reads the decor view's window insets.
 */
package com.example.mentaldrillapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class NotchScreen {
    /**
     * True when the display has a cutout (API 28+); false on older systems.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The insets are null while the decor view is not attached, so this reports no cutout
            // before attachment.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
