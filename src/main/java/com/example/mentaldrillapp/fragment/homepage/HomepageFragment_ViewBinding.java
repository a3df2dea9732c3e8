/*
 * Connects HomepageFragment to its inflated layout. The constructor looks up each view by id in
 * the source view, stores it in the fragment field, and gives the nine clickable views a listener
 * that forwards to MyOnClick. Those clickable views are also kept here so unbind can remove their
 * listeners. unbind undoes the binding once, nulling the fragment's view fields and the kept
 * views, and the fragment calls it through its Unbinder in onDestroyView.
 */
package com.example.mentaldrillapp.fragment.homepage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.superluo.textbannerlibrary.TextBannerView;
import com.zhouwei.mzbanner.MZBannerView;

public class HomepageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private HomepageFragment target;

  /**
   * Clickable views kept only so unbind can clear their listeners.
   */
  private View memoryClickView;
  private View mindmopClickView;
  private View focusClickView;
  private View readClickView;
  private View randomAgainstClickView;
  private View officialEventClickView;
  private View watchClickView;
  private View danyeClickView;
  private View goldClickView;

  /**
   * Runs on the UI thread after inflation, because every lookup expects its view to exist in
   * source.
   */
  @UiThread
  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has another type; the quoted text
    // names the field in the error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
    target.tvBanner = Utils.findRequiredViewAsType(source, R.id.tv_banner, "field 'tvBanner'", TextBannerView.class);
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvDengji = Utils.findRequiredViewAsType(source, R.id.tv_dengji, "field 'tvDengji'", TextView.class);
    target.tvUserMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_money, "field 'tvUserMoney'", TextView.class);
    target.tv_on_line_time = Utils.findRequiredViewAsType(source, R.id.tv_on_line_time, "field 'tv_on_line_time'", TextView.class);
    target.prbar_jindu = Utils.findRequiredViewAsType(source, R.id.prbar_jindu, "field 'prbar_jindu'", ProgressBar.class);
    // For click views, the lookup and the cast are separate steps so the same view can be stored
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.iv_memory, "field 'ivMemory' and method 'MyOnClick'");
    target.ivMemory = Utils.castView(view, R.id.iv_memory, "field 'ivMemory'", ImageView.class);
    memoryClickView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // debounced, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mindmop, "field 'ivMindmop' and method 'MyOnClick'");
    target.ivMindmop = Utils.castView(view, R.id.iv_mindmop, "field 'ivMindmop'", ImageView.class);
    mindmopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_focus, "field 'ivFocus' and method 'MyOnClick'");
    target.ivFocus = Utils.castView(view, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    focusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_read, "field 'ivRead' and method 'MyOnClick'");
    target.ivRead = Utils.castView(view, R.id.iv_read, "field 'ivRead'", ImageView.class);
    readClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_random_against, "field 'ivRandomAgainst' and method 'MyOnClick'");
    target.ivRandomAgainst = Utils.castView(view, R.id.iv_random_against, "field 'ivRandomAgainst'", ImageView.class);
    randomAgainstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_the_official_event, "field 'ivTheOfficialEvent' and method 'MyOnClick'");
    target.ivTheOfficialEvent = Utils.castView(view, R.id.iv_the_official_event, "field 'ivTheOfficialEvent'", ImageView.class);
    officialEventClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_watch, "field 'btnWatch' and method 'MyOnClick'");
    target.btnWatch = Utils.castView(view, R.id.btn_watch, "field 'btnWatch'", Button.class);
    watchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    // These two ids have no field in the fragment; they are looked up only to take clicks.
    view = Utils.findRequiredView(source, R.id.fl_danye1, "method 'MyOnClick'");
    danyeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_gold, "method 'MyOnClick'");
    goldClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above sees null on any later call.
    this.target = null;

    target.banner = null;
    target.tvBanner = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvDengji = null;
    target.tvUserMoney = null;
    target.tv_on_line_time = null;
    target.prbar_jindu = null;
    target.ivMemory = null;
    target.ivMindmop = null;
    target.ivFocus = null;
    target.ivRead = null;
    target.ivRandomAgainst = null;
    target.ivTheOfficialEvent = null;
    target.btnWatch = null;

    // Removing a listener drops the fragment reference that each anonymous listener holds.
    memoryClickView.setOnClickListener(null);
    memoryClickView = null;
    mindmopClickView.setOnClickListener(null);
    mindmopClickView = null;
    focusClickView.setOnClickListener(null);
    focusClickView = null;
    readClickView.setOnClickListener(null);
    readClickView = null;
    randomAgainstClickView.setOnClickListener(null);
    randomAgainstClickView = null;
    officialEventClickView.setOnClickListener(null);
    officialEventClickView = null;
    watchClickView.setOnClickListener(null);
    watchClickView = null;
    danyeClickView.setOnClickListener(null);
    danyeClickView = null;
    goldClickView.setOnClickListener(null);
    goldClickView = null;
  }
}
