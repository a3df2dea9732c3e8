// Stand-in for DKPlayer's standard controller (com.dueeeke.videocontroller.StandardVideoController); an empty overlay.
package com.dueeeke.videocontroller;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class StandardVideoController extends BaseVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }
}
