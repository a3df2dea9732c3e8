/*
 * Connects PersonageFragment to its inflated layout: the constructor looks up required views by
 * id, assigns the four bound fields and attaches a debounced click listener to each of the eleven
 * clickable ids, each of which forwards to MyOnClick; unbind undoes all of this. ButterKnife.bind
 * in the fragment's onCreateView creates it, and unbinder.unbind in onDestroyView tears it down,
 * so binding and unbinding must alternate once per view.
 */
package com.example.mentaldrillapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;

public class PersonageFragment_ViewBinding implements Unbinder {
  private PersonageFragment target;

  /**
   * Each view field keeps one clicked view so that unbind can remove its listener; there is one
   * per clickable id, eleven in all.
   */
  private View view7f0700b7;

  private View view7f0700d8;

  private View view7f0700b6;

  private View view7f0700b5;

  private View view7f0700d9;

  private View view7f0700da;

  private View view7f0700dd;

  private View view7f0700dc;

  private View view7f0700db;

  private View view7f0700de;

  private View view7f0700df;

  @UiThread
  public PersonageFragment_ViewBinding(final PersonageFragment target, View source) {
    this.target = target;

    View view;
    // The head image is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_personage_head, "field 'ivPersonageHead' and method 'MyOnClick'");
    target.ivPersonageHead = Utils.castView(view, R.id.iv_personage_head, "field 'ivPersonageHead'", ImageView.class);
    view7f0700b7 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, across all bound
    // views, before MyOnClick sees it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    // Views used only as fields get no listener and no saved reference.
    target.tvPersonageName = Utils.findRequiredViewAsType(source, R.id.tv_personage_name, "field 'tvPersonageName'", TextView.class);
    target.tvPersonageCode = Utils.findRequiredViewAsType(source, R.id.tv_personage_code, "field 'tvPersonageCode'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tv_gold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_personage_compile, "method 'MyOnClick'");
    view7f0700d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personage_conext, "method 'MyOnClick'");
    view7f0700b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personage_5, "method 'MyOnClick'");
    view7f0700b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personage_course, "method 'MyOnClick'");
    view7f0700d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personage_gold, "method 'MyOnClick'");
    view7f0700da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personage_share, "method 'MyOnClick'");
    view7f0700dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personage_seek, "method 'MyOnClick'");
    view7f0700dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personage_inform, "method 'MyOnClick'");
    view7f0700db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personage_system, "method 'MyOnClick'");
    view7f0700de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personage_versions, "method 'MyOnClick'");
    view7f0700df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonageFragment target = this.target;
    // A second unbind finds target already null and throws, so unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the check above fail on any later call.
    this.target = null;

    // Nulls the fragment's view fields so it stops referring to the destroyed layout.
    target.ivPersonageHead = null;
    target.tvPersonageName = null;
    target.tvPersonageCode = null;
    target.tv_gold = null;

    // Removing each listener drops the anonymous classes that hold target, so the views no longer
    // point back at the fragment.
    view7f0700b7.setOnClickListener(null);
    view7f0700b7 = null;
    view7f0700d8.setOnClickListener(null);
    view7f0700d8 = null;
    view7f0700b6.setOnClickListener(null);
    view7f0700b6 = null;
    view7f0700b5.setOnClickListener(null);
    view7f0700b5 = null;
    view7f0700d9.setOnClickListener(null);
    view7f0700d9 = null;
    view7f0700da.setOnClickListener(null);
    view7f0700da = null;
    view7f0700dd.setOnClickListener(null);
    view7f0700dd = null;
    view7f0700dc.setOnClickListener(null);
    view7f0700dc = null;
    view7f0700db.setOnClickListener(null);
    view7f0700db = null;
    view7f0700de.setOnClickListener(null);
    view7f0700de = null;
    view7f0700df.setOnClickListener(null);
    view7f0700df = null;
  }
}
