package com.example.mentaldrillapp.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class MyGlide {
    /**
     * Loads the picture at url into the view, cropped to a circle.
     */
    public static void SetImgcircleCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }
}
