/*
 * Adds nothing to the library VideoView; the three constructors pass straight through, so the view
 * can be built in code or inflated from XML with attributes and a style.
 */
package com.example.mentaldrillapp.acitvity.video;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * The lesson player view of act_study_content_video (id player).
 */
public class MyVideoView extends VideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
