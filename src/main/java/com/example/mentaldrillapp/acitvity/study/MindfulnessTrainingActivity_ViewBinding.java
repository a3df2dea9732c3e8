/*
 * Connects the activity's two TextView fields to the views with matching ids when constructed, and
 * clears them again on unbind.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;

public class MindfulnessTrainingActivity_ViewBinding implements Unbinder {
  private MindfulnessTrainingActivity target;

  @UiThread
  public MindfulnessTrainingActivity_ViewBinding(MindfulnessTrainingActivity target) {
    // Searches the window's decor view, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindfulnessTrainingActivity_ViewBinding(MindfulnessTrainingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView; the string names the field in
    // that error.
    target.tvTextTime = Utils.findRequiredViewAsType(source, R.id.tv_text_time, "field 'tvTextTime'", TextView.class);
    target.tvAbandon = Utils.findRequiredViewAsType(source, R.id.tv_abandon, "field 'tvAbandon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindfulnessTrainingActivity target = this.target;
    // Unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTextTime = null;
    target.tvAbandon = null;
  }
}
