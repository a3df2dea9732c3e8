/*
 * Wires DayEyeMusiceDirllActivity's layout into its fields: the two-argument constructor looks up
 * each required view by id under a root view and assigns it to the activity. The two clickable
 * views also get debounced listeners that pass the clicked view to MyOnClick, so that method can
 * tell them apart by id. The one-argument constructor searches the window's decor view, so it must
 * run after the content view is set. unbind() may run only once, and it clears the fields before
 * the listeners.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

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

/**
 * Binds the views of DayEyeMusiceDirllActivity and routes clicks on tv_go and the return icon to
 * its MyOnClick; unbind undoes both.
 */
public class DayEyeMusiceDirllActivity_ViewBinding implements Unbinder {
  private DayEyeMusiceDirllActivity target;

  /**
   * Kept so unbind can detach the listener after the activity's tvGo field has been set to null.
   */
  private View tvGoView;

  private View ivReturnView;

  @UiThread
  public DayEyeMusiceDirllActivity_ViewBinding(DayEyeMusiceDirllActivity target) {
    // The decor view is the search root, so setContentView must already have run or every required
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayEyeMusiceDirllActivity_ViewBinding(final DayEyeMusiceDirllActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'MyOnClick'");
    target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
    tvGoView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so a
    // double tap does not run MyOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    target.llTopGo = Utils.findRequiredViewAsType(source, R.id.ll_top_go, "field 'llTopGo'", LinearLayout.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.etResult = Utils.findRequiredViewAsType(source, R.id.et_result, "field 'etResult'", EditText.class);
    target.llSend = Utils.findRequiredViewAsType(source, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    target.llTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIssue = Utils.findRequiredViewAsType(source, R.id.tv_issue, "field 'tvIssue'", TextView.class);
    // Both clickable views go to the same MyOnClick, which has only the view passed to it to tell
    // them apart.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    // Looked up by the id count_prgoress, which must match the layout's id as spelled.
    target.countDownProgress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countDownProgress'", CountDownProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayEyeMusiceDirllActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGo = null;
    target.llTopGo = null;
    target.tvTitle2 = null;
    target.etResult = null;
    target.llSend = null;
    target.llTwo = null;
    target.llView = null;
    target.tvTitle = null;
    target.tvIssue = null;
    target.ivReturn = null;
    target.countDownProgress = null;

    // Listeners are removed through the saved views, because the activity's fields are already
    // null at this point.
    tvGoView.setOnClickListener(null);
    tvGoView = null;
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
  }
}
