/*
 * Sets up a TakePhoto helper that reports back to this activity, together with a cache file uri
 * and square crop options that subclasses pass to it. Activity results are forwarded to the
 * helper, which then calls takeSuccess, takeFail or takeCancel. The versions here only log.
 */
package com.example.mentaldrillapp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.example.mentaldrillapp.acitvity.BaseActivity;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

import java.io.File;

/**
 * Parent of screens that pick a picture: a square crop from the gallery into a cache file.
 * Subclasses override takeSuccess to use the result.
 */
public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    protected TakePhoto takePhoto;
    protected Uri uri;
    protected CropOptions cropOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePhoto = new TakePhotoImpl(this, this);
        // Every crop goes to the same file, so each new crop overwrites the last one.
        uri = Uri.fromFile(new File(getCacheDir(), "crop_photo.jpg"));
        // A 1:1 aspect gives a square crop, and setWithOwnCrop selects TakePhoto's own crop screen
        // instead of the system one.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(true).create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper needs every result to finish a pick or crop that it started.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Only the first picture's path is logged.
        Log.i("takeSuccess", "takeSuccess:" + result.getImages().get(0).getOriginalPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.e("takeFail", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("takeCancel", "takeCancel");
    }
}
