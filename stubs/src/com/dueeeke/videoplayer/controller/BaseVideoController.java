// Stand-in for DKPlayer's controller base (com.dueeeke.videoplayer.controller.BaseVideoController): an overlay view.
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseVideoController extends FrameLayout {
    public BaseVideoController(Context context) {
        super(context);
    }
}
