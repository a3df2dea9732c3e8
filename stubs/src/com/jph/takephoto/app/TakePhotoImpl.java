// Stand-in for the TakePhoto library's implementation (com.jph.takephoto.app.TakePhotoImpl): gallery pick, no crop.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_PICK = 0x7a01;

    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Asks the system gallery for a picture; outPutUri and options are not used (no cropping). */
    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "no gallery app");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.takeFail(TResult.of(null), "no picture picked");
            return;
        }
        if ("file".equals(uri.getScheme())) {
            listener.takeSuccess(TResult.of(TImage.of(uri.getPath())));
            return;
        }
        // Unlike TakePhoto, which writes the cropped picture to outPutUri, this copies the picked
        // content uncropped into the cache directory and reports that path; file URIs are reported
        // as they are.
        File out = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + "." + extension(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            out.delete();
            listener.takeFail(TResult.of(null), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(TImage.of(out.getAbsolutePath())));
    }

    /** The file extension for the picked content's type; "jpg" when the provider gives none. */
    private String extension(Uri uri) {
        String ext = null;
        try {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        } catch (RuntimeException ignored) {
            // some providers refuse type queries; the copy below still works
        }
        return ext == null ? "jpg" : ext;
    }
}
