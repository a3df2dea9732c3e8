/*
 * Assigns DayFastScanActivity's five view fields from the layout under a given root, and clears
 * them again in unbind. The one-argument constructor searches the window's decor view, so the
 * content view must be set first. Each lookup throws if its id is absent or the view is of another
 * type.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.view.CountDownProgress;

/**
 * Binds DayFastScanActivity's views. It sets no listeners, because the activity attaches its own
 * in onCreate.
 */
public class DayFastScanActivity_ViewBinding implements Unbinder {
  private DayFastScanActivity target;

  @UiThread
  public DayFastScanActivity_ViewBinding(DayFastScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayFastScanActivity_ViewBinding(DayFastScanActivity target, View source) {
    this.target = target;

    // The text argument names the field in the error thrown when this lookup fails.
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.countDownProgress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countDownProgress'", CountDownProgress.class);
    target.tvGoSpeed = Utils.findRequiredViewAsType(source, R.id.tv_go_speed, "field 'tvGoSpeed'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_fast_scan = Utils.findRequiredViewAsType(source, R.id.rv_fast_scan, "field 'rv_fast_scan'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayFastScanActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.countDownProgress = null;
    target.tvGoSpeed = null;
    target.tv_title = null;
    target.rv_fast_scan = null;
  }
}
