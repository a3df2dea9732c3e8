// Stand-in for the JPush SDK's entry point (cn.jpush.android.api.JPushInterface): a push service that only logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Logs in debug mode only; the real SDK registers for push.
 */
public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debug;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        if (debug) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (debug) {
            Log.d(TAG, "setAlias #" + sequence + " '" + alias + "'");
        }
    }
}
