/*
 * Connects the activity to its layout for ButterKnife. The two-argument constructor looks up each
 * required view in source by id, stores it in the target's fields, and routes clicks on iv_return
 * and tv_go_speed to MyOnClick through debouncing listeners. unbind clears those fields and
 * listeners and works once per binding.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.text.CustomLinearLayout;

public class StudySpeedReadActivity_ViewBinding implements Unbinder {
  private StudySpeedReadActivity target;

  private View ivReturnClickView;

  private View tvGoSpeedClickView;

  @UiThread
  public StudySpeedReadActivity_ViewBinding(StudySpeedReadActivity target) {
    // Searches the whole window from the decor view, so the layout must already be set, as
    // onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudySpeedReadActivity_ViewBinding(final StudySpeedReadActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, with a message naming the field, and the method
    // when one is bound.
    target.scrView = Utils.findRequiredViewAsType(source, R.id.scr_view, "field 'scrView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnClickView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread resets it,
    // so one fast double tap reaches MyOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_speed, "field 'tvGoSpeed' and method 'MyOnClick'");
    target.tvGoSpeed = Utils.castView(view, R.id.tv_go_speed, "field 'tvGoSpeed'", TextView.class);
    tvGoSpeedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyOnClick(clicked);
      }
    });
    target.customLayout = Utils.findRequiredViewAsType(source, R.id.custom_linearlayout, "field 'customLayout'", CustomLinearLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudySpeedReadActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrView = null;
    target.ivReturn = null;
    target.tvGoSpeed = null;
    target.customLayout = null;
    target.tvText = null;

    // The clicked views are kept only so their listeners can be removed here.
    ivReturnClickView.setOnClickListener(null);
    ivReturnClickView = null;
    tvGoSpeedClickView.setOnClickListener(null);
    tvGoSpeedClickView = null;
  }
}
