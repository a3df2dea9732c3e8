/*
 * Fills WordPoetryRecoverActivity's view fields by id from a root view. The return icon and the
 * send row get debounced click listeners that both call MyOnClick with the clicked view, which
 * lets that method tell them apart by id. The saved view references let unbind remove those
 * listeners after the activity's fields have been nulled. Each lookup throws if its id is missing,
 * and unbind throws if called twice.
 */
package com.example.mentaldrillapp.acitvity.study;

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

/**
 * Binds the views of WordPoetryRecoverActivity and sends clicks on iv_return and ll_send to
 * MyOnClick. unbind() undoes both.
 */
public class WordPoetryRecoverActivity_ViewBinding implements Unbinder {
  private WordPoetryRecoverActivity target;

  private View ivReturnView;

  private View llSendView;

  @UiThread
  public WordPoetryRecoverActivity_ViewBinding(WordPoetryRecoverActivity target) {
    // Searches the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordPoetryRecoverActivity_ViewBinding(final WordPoetryRecoverActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    // The debounce keeps a quick double tap from calling MyOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    target.rvWordAnswer = Utils.findRequiredViewAsType(source, R.id.rv_word_answer, "field 'rvWordAnswer'", RecyclerView.class);
    // Looked up by the id rv_wrod_topic, which must match the layout's id as spelled.
    target.rvWrodTopic = Utils.findRequiredViewAsType(source, R.id.rv_wrod_topic, "field 'rvWrodTopic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_send, "field 'llSend' and method 'MyOnClick'");
    target.llSend = Utils.castView(view, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    llSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnClick(p0);
      }
    });
    target.tv_q_title = Utils.findRequiredViewAsType(source, R.id.tv_q_title, "field 'tv_q_title'", TextView.class);
    // The field tv_num_que is bound from the view with id tv_title2.
    target.tv_num_que = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_num_que'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Looked up by the id count_prgoress, as spelled in the layout.
    target.countPrgoress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countPrgoress'", CountDownProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordPoetryRecoverActivity target = this.target;
    // The null check is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.rvWordAnswer = null;
    target.rvWrodTopic = null;
    target.llSend = null;
    target.tv_q_title = null;
    target.tv_num_que = null;
    target.tvTitle = null;
    target.countPrgoress = null;

    // Done through the saved views, because target's fields were cleared above.
    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    llSendView.setOnClickListener(null);
    llSendView = null;
  }
}
