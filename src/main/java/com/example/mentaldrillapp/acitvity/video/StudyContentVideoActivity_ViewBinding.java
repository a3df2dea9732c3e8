/*
 * Binds a StudyContentVideoActivity's views to its fields and sends clicks from six views to the
 * activity's MyOnClick, then undoes all of it in unbind. The constructor looks up each view by id
 * under a source view. Two views become typed fields and also get click listeners, four become
 * fields only, and four get click listeners only. Each clicked view is also kept in a private
 * field so unbind can detach its listener. unbind works once per binding; a second call throws
 * because target is already cleared.
 */
package com.example.mentaldrillapp.acitvity.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;

public class StudyContentVideoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private StudyContentVideoActivity target;

  /**
   * Each view that gets a click listener is held in its own field like this one, only so unbind
   * can remove that listener.
   */
  private View view7f070111;

  private View view7f0700b9;

  private View view7f0700bf;

  private View view7f0700ba;

  private View view7f0700af;

  private View view7f0700d4;

  @UiThread
  public StudyContentVideoActivity_ViewBinding(StudyContentVideoActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyContentVideoActivity_ViewBinding(final StudyContentVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing; the description
    // string only names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.player, "field 'player' and method 'MyOnClick'");
    // castView throws if the found view is not a MyVideoView, so the layout and the field type
    // must agree.
    target.player = Utils.castView(view, R.id.player, "field 'player'", MyVideoView.class);
    view7f070111 = view;
    // The debouncing listener drops extra clicks until the main thread re-enables clicking, then
    // passes the clicked view on. All six listeners call the same MyOnClick, so MyOnClick must
    // tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_img, "field 'iv_play_img' and method 'MyOnClick'");
    target.iv_play_img = Utils.castView(view, R.id.iv_play_img, "field 'iv_play_img'", ImageView.class);
    view7f0700b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    // These four views are bound as fields only and get no click handling.
    target.iv_video_img = Utils.findRequiredViewAsType(source, R.id.iv_video_img, "field 'iv_video_img'", ImageView.class);
    target.sbView = Utils.findRequiredViewAsType(source, R.id.sb_view, "field 'sbView'", SeekBar.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvFinishTime = Utils.findRequiredViewAsType(source, R.id.tv_finish_time, "field 'tvFinishTime'", TextView.class);
    // Bound for clicks only; no field in target holds this view, so its listener is the only link
    // to it.
    view = Utils.findRequiredView(source, R.id.iv_return, "method 'MyOnClick'");
    view7f0700bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qiuzhu, "method 'MyOnClick'");
    view7f0700ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lijichuang, "method 'MyOnClick'");
    view7f0700af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_conbo, "method 'MyOnClick'");
    view7f0700d4 = view;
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
    StudyContentVideoActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on fields
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a later call fails fast at the check above.
    this.target = null;

    // Nulling the fields means the activity no longer points at its views after unbind.
    target.player = null;
    target.iv_play_img = null;
    target.iv_video_img = null;
    target.sbView = null;
    target.tvStartTime = null;
    target.tvFinishTime = null;

    // Listeners are removed before each reference is dropped, because once the field is null this
    // binding can no longer reach the view.
    view7f070111.setOnClickListener(null);
    view7f070111 = null;
    view7f0700b9.setOnClickListener(null);
    view7f0700b9 = null;
    view7f0700bf.setOnClickListener(null);
    view7f0700bf = null;
    view7f0700ba.setOnClickListener(null);
    view7f0700ba = null;
    view7f0700af.setOnClickListener(null);
    view7f0700af = null;
    view7f0700d4.setOnClickListener(null);
    view7f0700d4 = null;
  }
}
