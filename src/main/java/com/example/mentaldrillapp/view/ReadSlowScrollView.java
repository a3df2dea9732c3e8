package com.example.mentaldrillapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view that holds the text of the speed-reading screens.
 */
public class ReadSlowScrollView extends ScrollView {
    public ReadSlowScrollView(Context context) {
        super(context);
    }

    public ReadSlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
