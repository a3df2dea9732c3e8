/*
 * Connects an EyeMusiceDirllActivity's views to its fields and click handlers, and later releases
 * them. The constructor finds each required view by id under a root view and casts it to the
 * field's type. It stores each view on the target and gives the return and send views a debouncing
 * listener that forwards to the target's MyOnClick. unbind must follow construction at most once:
 * it nulls every field and detaches both listeners.
 */
package com.example.mentaldrillapp.acitvity.study;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.view.CountDownProgress;

public class EyeMusiceDirllActivity_ViewBinding implements Unbinder {
  private EyeMusiceDirllActivity target;

  private View ivReturnClickView;

  private View llSendClickView;

  @UiThread
  public EyeMusiceDirllActivity_ViewBinding(EyeMusiceDirllActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EyeMusiceDirllActivity_ViewBinding(final EyeMusiceDirllActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception raised when no view with
    // this id exists.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    // Kept so unbind can later remove the listener from this same view.
    ivReturnClickView = view;
    // Debouncing keeps a rapid double tap from reaching MyOnClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.countDownProgress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countDownProgress'", CountDownProgress.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.tvIssue = Utils.findRequiredViewAsType(source, R.id.tv_issue, "field 'tvIssue'", TextView.class);
    target.etResult = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'etResult'", EditText.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send, "field 'llSend' and method 'MyOnClick'");
    target.llSend = Utils.castView(view, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    llSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    target.llTopGo = Utils.findRequiredViewAsType(source, R.id.ll_top_go, "field 'llTopGo'", LinearLayout.class);
    target.llTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EyeMusiceDirllActivity target = this.target;
    // A second unbind fails with this exception rather than quietly clearing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.tvTitle = null;
    target.countDownProgress = null;
    target.tvTitle2 = null;
    target.llView = null;
    target.tvIssue = null;
    target.etResult = null;
    target.tvGo = null;
    target.llSend = null;
    target.llTopGo = null;
    target.llTwo = null;

    // Removing the listeners drops the views' references to the anonymous classes that hold the
    // target, so the views no longer keep the activity reachable.
    ivReturnClickView.setOnClickListener(null);
    ivReturnClickView = null;
    llSendClickView.setOnClickListener(null);
    llSendClickView = null;
  }
}
