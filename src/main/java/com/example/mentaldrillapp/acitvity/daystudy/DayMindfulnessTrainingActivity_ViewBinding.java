/*
 * Butter Knife binding that ButterKnife.bind uses for DayMindfulnessTrainingActivity. It finds the
 * two views by id under the given root, or the window's decor view, and stores them in the
 * activity's fields, throwing if either is missing or not a TextView. unbind nulls both fields and
 * the stored target.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;

public class DayMindfulnessTrainingActivity_ViewBinding implements Unbinder {
  private DayMindfulnessTrainingActivity target;

  @UiThread
  public DayMindfulnessTrainingActivity_ViewBinding(DayMindfulnessTrainingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayMindfulnessTrainingActivity_ViewBinding(DayMindfulnessTrainingActivity target,
      View source) {
    this.target = target;

    target.tvTextTime = Utils.findRequiredViewAsType(source, R.id.tv_text_time, "field 'tvTextTime'", TextView.class);
    target.tvAbandon = Utils.findRequiredViewAsType(source, R.id.tv_abandon, "field 'tvAbandon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayMindfulnessTrainingActivity target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextTime = null;
    target.tvAbandon = null;
  }
}
