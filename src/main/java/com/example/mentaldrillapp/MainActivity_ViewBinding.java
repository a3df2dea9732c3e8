/*
 * Links MainActivity's four tab TextViews and four tab containers to the views in a layout, sends
 * each container's clicks to MyOnClick, and undoes all of this in unbind. The lookups are
 * required, so a layout that lacks one of the ids throws an error with the quoted field or method
 * name in the message.
 */
package com.example.mentaldrillapp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private MainActivity target;

  /**
   * The container views are kept only so unbind can remove their listeners.
   */
  private View viewHome;

  private View viewTool;

  private View viewFind;

  private View viewAccount;

  /**
   * Uses the window's decor view as the root for the lookups.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mainTvHome = Utils.findRequiredViewAsType(source, R.id.main_tv_home, "field 'mainTvHome'", TextView.class);
    target.mainTvTool = Utils.findRequiredViewAsType(source, R.id.main_tv_tool, "field 'mainTvTool'", TextView.class);
    target.mainTvFind = Utils.findRequiredViewAsType(source, R.id.main_tv_find, "field 'mainTvFind'", TextView.class);
    target.mainTvAccount = Utils.findRequiredViewAsType(source, R.id.main_tv_account, "field 'mainTvAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_ll_home, "method 'MyOnClick'");
    viewHome = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has finished on
    // the main thread, so a fast double tap runs MyOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_ll_tool, "method 'MyOnClick'");
    viewTool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_ll_find, "method 'MyOnClick'");
    viewFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_ll_account, "method 'MyOnClick'");
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
  }

  /**
   * A second call throws because target is already null. Otherwise the fields are set to null and
   * the listeners detached, so the views no longer reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTvHome = null;
    target.mainTvTool = null;
    target.mainTvFind = null;
    target.mainTvAccount = null;

    viewHome.setOnClickListener(null);
    viewHome = null;
    viewTool.setOnClickListener(null);
    viewTool = null;
    viewFind.setOnClickListener(null);
    viewFind = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
  }
}
