/*
 * Posts one high-priority notification built from the icon, title and text given to the
 * constructor, and a tap on it opens the app's launch activity. Every call to notifyed uses the
 * same id, so a new notification replaces the shown one instead of adding another. The
 * notification removes itself when tapped.
 */
package com.example.mentaldrillapp.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * A local notification that brings the app back to the front when tapped.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "training";
    private static final int NOTIFICATION_ID = 1;
    private final Context context;
    private final int smallIcon;
    private final String title;
    private final String content;

    public NotificationUtils(Context context, int smallIcon, String title, String content) {
        this.context = context.getApplicationContext();
        this.smallIcon = smallIcon;
        this.title = title;
        this.content = content;
    }

    public void notifyed() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need a channel. Creating one with an id that already exists
            // makes no second channel, and the title also serves as the channel name users see.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // NEW_TASK is needed because the intent is started from an application context.
            // RESET_TASK_IF_NEEDED brings an existing task of the app forward, the way a launcher
            // does.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // FLAG_IMMUTABLE exists from Android 6 and is added from there; Android 12 and later
            // reject a pending intent that sets no mutability flag.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT
                    | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse and update the same
            // pending intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
