/*
 * Binds a DayWordGroupRecoverActivity's views to its fields with ButterKnife, sends clicks on the
 * return icon and the send row to its MyOnClick method, and undoes all of this in unbind. Each
 * lookup is required, so binding fails if the layout lacks any of the seven ids. unbind nulls the
 * target first, so a second call throws.
 */
package com.example.mentaldrillapp.acitvity.daystudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;
import com.example.mentaldrillapp.view.CountDownProgress;

public class DayWordGroupRecoverActivity_ViewBinding implements Unbinder {
  private DayWordGroupRecoverActivity target;

  /**
   * Held so unbind can remove the click listener without going through the activity's field.
   */
  private View ivReturnView;

  private View llSendView;

  @UiThread
  public DayWordGroupRecoverActivity_ViewBinding(DayWordGroupRecoverActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayWordGroupRecoverActivity_ViewBinding(final DayWordGroupRecoverActivity target,
      View source) {
    this.target = target;

    View view;
    target.countPrgoress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countPrgoress'", CountDownProgress.class);
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not run
    // MyOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.MyOnClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_q_title = Utils.findRequiredViewAsType(source, R.id.tv_q_title, "field 'tv_q_title'", TextView.class);
    target.rvWordAnswer = Utils.findRequiredViewAsType(source, R.id.rv_word_answer, "field 'rvWordAnswer'", RecyclerView.class);
    target.rvWrodTopic = Utils.findRequiredViewAsType(source, R.id.rv_wrod_topic, "field 'rvWrodTopic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_send, "field 'llSend' and method 'MyOnClick'");
    target.llSend = Utils.castView(view, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    llSendView = view;
    // Both clickable views call the same MyOnClick and pass the clicked view, so the handler can
    // only tell them apart through that view.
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
    DayWordGroupRecoverActivity target = this.target;
    // Fails on a second call because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countPrgoress = null;
    target.ivReturn = null;
    target.tvTitle = null;
    target.tv_q_title = null;
    target.rvWordAnswer = null;
    target.rvWrodTopic = null;
    target.llSend = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    llSendView.setOnClickListener(null);
    llSendView = null;
  }
}
