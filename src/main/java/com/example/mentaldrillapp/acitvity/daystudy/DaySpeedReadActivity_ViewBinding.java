/*
 * Connects DaySpeedReadActivity to its layout. The two-argument constructor finds each required
 * view by id under the given root, casts it and stores it in the activity's field, and sends
 * clicks on the return icon and the go-speed text to the activity's MyOnClick. The one-argument
 * form uses the window's decor view as that root, so the content view must be set before binding.
 * unbind() may run once after binding; it clears the fields and detaches both listeners.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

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

/**
 * Binds the views of {@link DaySpeedReadActivity}.
 */
public class DaySpeedReadActivity_ViewBinding implements Unbinder {
  private DaySpeedReadActivity target;

  /**
   * Kept so that unbind can detach the click listener from this same view object.
   */
  private View ivReturnView;
  private View tvGoSpeedView;

  @UiThread
  public DaySpeedReadActivity_ViewBinding(DaySpeedReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DaySpeedReadActivity_ViewBinding(final DaySpeedReadActivity target, View source) {
    this.target = target;

    View view;
    target.scrView = Utils.findRequiredViewAsType(source, R.id.scr_view, "field 'scrView'", ReadSlowScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap reaches MyOnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_speed, "field 'tvGoSpeed' and method 'MyOnClick'");
    target.tvGoSpeed = Utils.castView(view, R.id.tv_go_speed, "field 'tvGoSpeed'", TextView.class);
    tvGoSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DaySpeedReadActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrView = null;
    target.ivReturn = null;
    target.tvGoSpeed = null;
    target.tvText = null;

    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    tvGoSpeedView.setOnClickListener(null);
    tvGoSpeedView = null;
  }
}
