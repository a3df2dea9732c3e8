/*
 * Connects SpeedReadActivity's ButterKnife fields to the views found under a given root, and
 * routes clicks on the return and start views to MyOnClick. Creating the binding does all the
 * work. unbind clears the fields and listeners and may run only once.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.view.ReadSlowScrollView;

public class SpeedReadActivity_ViewBinding implements Unbinder {
  private SpeedReadActivity target;

  private View ivReturnView;

  private View tvGoSpeedView;

  @UiThread
  public SpeedReadActivity_ViewBinding(SpeedReadActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedReadActivity_ViewBinding(final SpeedReadActivity target, View source) {
    this.target = target;

    View view;
    target.scrView = Utils.findRequiredViewAsType(source, R.id.scr_view, "field 'scrView'", ReadSlowScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a quick double tap reaches
    // MyOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_speed, "field 'tvGoSpeed' and method 'MyOnClick'");
    target.tvGoSpeed = Utils.castView(view, R.id.tv_go_speed, "field 'tvGoSpeed'", TextView.class);
    tvGoSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyOnClick(clicked);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedReadActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrView = null;
    target.ivReturn = null;
    target.tvGoSpeed = null;
    target.tvText = null;

    // Removing the listeners drops their references back to the activity.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    tvGoSpeedView.setOnClickListener(null);
    tvGoSpeedView = null;
  }
}
