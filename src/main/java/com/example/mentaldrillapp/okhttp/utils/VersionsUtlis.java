/*
 * Compares the server's version number with this install's versionCode.
 */
package com.example.mentaldrillapp.okhttp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionsUtlis {
    /**
     * True when the server's version number is above the app's versionCode.
     */
    public static boolean checkVersion(Context context, String serverVersion) {
        try {
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // For example, a server value of " 12 " against versionCode 11 gives true, and "12"
            // against 12 gives false.
            return Integer.parseInt(serverVersion.trim()) > current;
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            Log.e("VersionsUtlis", "checkVersion: " + serverVersion, e);
            // A value that is not a number, or a package that can't be found, is logged and
            // reported as no update.
            return false;
        }
    }
}
