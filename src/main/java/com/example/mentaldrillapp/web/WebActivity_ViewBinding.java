/*
 * Finds WebActivity's back icon, web view, title and two linear layouts by id and stores them in
 * the activity's fields; unbind sets the same fields back to null. The one-argument form searches
 * the activity's whole window. A missing view, or a view of the wrong type, makes the constructor
 * throw, and a second unbind throws IllegalStateException.
 */
package com.example.mentaldrillapp.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;

/**
 * Binds WebActivity's views. It sets no listeners, because the activity attaches its own in
 * onCreate.
 */
public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // The quoted field name is what the thrown error reports when this id is missing or has
    // another type.
    target.iv_return = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'iv_return'", ImageView.class);
    target.web_webactivity = Utils.findRequiredViewAsType(source, R.id.web_webactivity, "field 'web_webactivity'", WebView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_kong = Utils.findRequiredViewAsType(source, R.id.ll_kong, "field 'll_kong'", LinearLayout.class);
    target.ll_top_head = Utils.findRequiredViewAsType(source, R.id.ll_top_head, "field 'll_top_head'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.iv_return = null;
    target.web_webactivity = null;
    target.tv_title = null;
    target.ll_kong = null;
    target.ll_top_head = null;
  }
}
