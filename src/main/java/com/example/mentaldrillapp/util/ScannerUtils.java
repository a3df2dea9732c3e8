/*
 * Writes a bitmap as a full-quality JPEG into the shared Pictures collection through MediaStore,
 * then asks the media scanner to index it. saveImageToGallery inserts the row and streams the
 * image into it, and deletes the row again if writing fails. pathOf reads the file path back from
 * the row for the scan step. Errors are only logged, and the caller gets no result.
 */
package com.example.mentaldrillapp.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;

/**
 * Saves a picture into the gallery and announces it to the media scanner.
 */
public class ScannerUtils {
    private static final String TAG = "ScannerUtils";

    /** How the saved picture is announced: by broadcast, or through MediaScannerConnection. */
    public enum ScannerType {
        RECEIVER, MEDIA
    }

    public static void saveImageToGallery(Context context, Bitmap bitmap, ScannerType type) {
        ContentResolver resolver = context.getContentResolver();
        // Names come from the millisecond clock, so two saves in the same millisecond get the same
        // display name.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // From Android 10 the collection places the file from RELATIVE_PATH. Before that, the code
        // creates the Pictures directory itself and passes the full file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getPath());
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                Log.e(TAG, "gallery refused the picture");
                return;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // 100 is the highest quality on the 0 to 100 scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot save the picture", e);
            if (uri != null) {
                // Removes the row inserted above, so a failed write leaves no empty entry in the
                // gallery.
                resolver.delete(uri, null, null);
            }
            return;
        }
        // The DATA column can come back empty. In that case the picture stays saved but is not
        // announced.
        String path = pathOf(resolver, uri);
        if (path == null) {
            return;
        }
        if (type == ScannerType.RECEIVER) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        } else {
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        }
    }

    private static String pathOf(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A null cursor, an empty result and any query exception all give null.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            Log.e(TAG, "cannot find the saved picture", e);
            return null;
        }
    }
}
