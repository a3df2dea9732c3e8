/*
 * Connects DayGestureActivity's annotated view fields to the views in its layout. The constructor
 * looks up each id in a source view and assigns the matching field, and unbind clears those fields
 * again.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.view.CountDownProgress;

/**
 * 类名 【DayGestureActivity_ViewBinding】
 * 说明 【每日一练场景/习题-整指连线】
 */
public class DayGestureActivity_ViewBinding implements Unbinder {
    private DayGestureActivity target;

    @UiThread
    public DayGestureActivity_ViewBinding(DayGestureActivity target) {
        // Without an explicit source view, the lookups run against the activity window's decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DayGestureActivity_ViewBinding(DayGestureActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type.
        target.countPrgoress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countPrgoress'", CountDownProgress.class);
        target.ll_ges_view = Utils.findRequiredViewAsType(source, R.id.ll_ges_view, "field 'll_ges_view'", LinearLayout.class);
        target.ll_send = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'll_send'", LinearLayout.class);
        target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DayGestureActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so the binding keeps no
        // reference to the activity afterward.
        this.target = null;

        target.countPrgoress = null;
        target.ll_ges_view = null;
        target.ll_send = null;
        target.ivReturn = null;
        target.tvTitle = null;
    }
}
