/*
 * Looks up the activity's custom layout, title text and scrolling text view in a view tree and
 * stores them in the activity's fields, then sets those fields back to null on unbind. The
 * one-argument constructor searches the activity's whole window, and each binding can be unbound
 * only once.
 */
package com.example.mentaldrillapp.text;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;

/**
 * Binds ScrollViewActivity's three views; unbind clears them again.
 */
public class ScrollViewActivity_ViewBinding implements Unbinder {
  private ScrollViewActivity target;

  @UiThread
  public ScrollViewActivity_ViewBinding(ScrollViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScrollViewActivity_ViewBinding(ScrollViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // message names the field.
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_linearlayout, "field 'customLayout'", CustomLinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.svText = Utils.findRequiredViewAsType(source, R.id.sv_text, "field 'svText'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail at the check above.
    this.target = null;

    target.customLayout = null;
    target.tvTitle = null;
    target.svText = null;
  }
}
