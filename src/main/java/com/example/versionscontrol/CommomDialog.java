/*
 * Shows an update prompt and, when its positive button is pressed, downloads the file at the given
 * url. The constructor fixes the url, the title and whether the update is required. show() builds
 * the AlertDialog and then puts its own listener on the positive button. download() queues the
 * file with the system DownloadManager, and opens the url with an ACTION_VIEW intent when queueing
 * throws.
 */
package com.example.versionscontrol;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Update dialog: shows the new version's title and hands the download url to the system's
 * download manager (or to a browser when that refuses it). A required update (isHave "1") cannot
 * be dismissed: no later button, not cancelable, and the update button keeps the dialog open.
 */
public class CommomDialog {
    private Context context;
    private String url;
    private String title;
    private boolean required;

    public CommomDialog(Context context, String url, String title, String isHave) {
        this.context = context;
        this.url = url;
        this.title = title;
        // Only the exact string "1" makes the update required. Because equals is called on the
        // literal, a null or any other value leaves it optional without throwing.
        this.required = "1".equals(isHave);
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage(title)
                .setPositiveButton("立即更新", null);
        if (!required) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(!required);
        dialog.setCanceledOnTouchOutside(!required);
        dialog.show();
        // getButton has a button to return only once dialog.show() has created the dialog's views,
        // so this has to come after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
                if (!required) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void download() {
        try {
            // The last path segment becomes the saved file name, so a url ending in /v2.apk saves
            // as v2.apk. A url with no path segment gives null, and update.apk is used instead.
            String name = Uri.parse(url).getLastPathSegment();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name == null ? "update.apk" : name);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(context, "正在下载新版本", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Log.e("CommomDialog", "download:" + e);
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, "无法打开下载地址", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
