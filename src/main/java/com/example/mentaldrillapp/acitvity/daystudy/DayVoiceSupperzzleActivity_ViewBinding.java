/*
 * Connects DayVoiceSupperzzleActivity to its layout. The constructor looks up the return icon, the
 * title text, the countdown view and the grid list by id under the given root, casts each into the
 * activity's field, and sends return-icon clicks to MyOnClick. The one-argument form searches the
 * window's decor view, so setContentView must run first. unbind() may run once; it nulls the
 * fields and detaches the listener.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.view.CountDownProgress;

/**
 * Binds the views of {@link DayVoiceSupperzzleActivity}.
 */
public class DayVoiceSupperzzleActivity_ViewBinding implements Unbinder {
  private DayVoiceSupperzzleActivity target;

  /**
   * Only the return icon gets a click listener, so it is the only view unbind must reset.
   */
  private View ivReturnView;

  @UiThread
  public DayVoiceSupperzzleActivity_ViewBinding(DayVoiceSupperzzleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayVoiceSupperzzleActivity_ViewBinding(final DayVoiceSupperzzleActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws, with a message naming the field, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.countDownProgress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countDownProgress'", CountDownProgress.class);
    target.rvVoiceZzle = Utils.findRequiredViewAsType(source, R.id.rv_voice_zzle, "field 'rvVoiceZzle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayVoiceSupperzzleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitle = null;
    target.countDownProgress = null;
    target.rvVoiceZzle = null;

    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
  }
}
