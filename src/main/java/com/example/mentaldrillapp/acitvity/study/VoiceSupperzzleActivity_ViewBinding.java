/*
 * Binds the activity's annotated views and forwards return-button clicks to MyOnClick. unbind
 * clears those fields and removes the listener, and it works only once.
 */
package com.example.mentaldrillapp.acitvity.study;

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

public class VoiceSupperzzleActivity_ViewBinding implements Unbinder {
  private VoiceSupperzzleActivity target;

  private View ivReturnView;

  @UiThread
  public VoiceSupperzzleActivity_ViewBinding(VoiceSupperzzleActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceSupperzzleActivity_ViewBinding(final VoiceSupperzzleActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing, naming both the field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    // Kept so unbind can detach the click listener later.
    ivReturnView = view;
    // The debouncing listener ignores a click that follows another one too quickly, so one fast
    // double tap does not run finish() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyOnClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.countDownProgress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countDownProgress'", CountDownProgress.class);
    target.rvVoiceZzle = Utils.findRequiredViewAsType(source, R.id.rv_voice_zzle, "field 'rvVoiceZzle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceSupperzzleActivity target = this.target;
    // A second unbind call throws, because target is cleared by the first.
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
