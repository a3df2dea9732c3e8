/*
 * Butter Knife binding for WordGroupRecoverActivity. The constructor finds each required view by
 * id in the source view and assigns it to the activity field of the same name, and sends taps on
 * the return and send views to MyOnClick through DebouncingOnClickListener. unbind clears those
 * fields and listeners and throws if it is called a second time. The single-argument constructor
 * uses the window's decor view as the source.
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

public class WordGroupRecoverActivity_ViewBinding implements Unbinder {
  private WordGroupRecoverActivity target;

  /**
   * These keep the two clickable views so that unbind can remove their listeners after the
   * activity's fields are set to null.
   */
  private View ivReturnView;
  private View llSendView;

  @UiThread
  public WordGroupRecoverActivity_ViewBinding(WordGroupRecoverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WordGroupRecoverActivity_ViewBinding(final WordGroupRecoverActivity target, View source) {
    this.target = target;

    View view;
    target.countPrgoress = Utils.findRequiredViewAsType(source, R.id.count_prgoress, "field 'countPrgoress'", CountDownProgress.class);
    // The view is found once, then cast for the field and reused for the listener, so a missing or
    // mistyped view fails here with the field and method named in the message.
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'MyOnClick'");
    target.ivReturn = Utils.castView(view, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    ivReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyOnClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_q_title = Utils.findRequiredViewAsType(source, R.id.tv_q_title, "field 'tv_q_title'", TextView.class);
    target.rvWordAnswer = Utils.findRequiredViewAsType(source, R.id.rv_word_answer, "field 'rvWordAnswer'", RecyclerView.class);
    target.rvWrodTopic = Utils.findRequiredViewAsType(source, R.id.rv_wrod_topic, "field 'rvWrodTopic'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_send, "field 'llSend' and method 'MyOnClick'");
    target.llSend = Utils.castView(view, R.id.ll_send, "field 'llSend'", LinearLayout.class);
    llSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.MyOnClick(clicked);
      }
    });
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordGroupRecoverActivity target = this.target;
    // target is set to null below, so a second unbind call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countPrgoress = null;
    target.ivReturn = null;
    target.tvTitle = null;
    target.tv_q_title = null;
    target.rvWordAnswer = null;
    target.rvWrodTopic = null;
    target.llSend = null;
    target.tv_title2 = null;

    ivReturnView.setOnClickListener(null);
    ivReturnView = null;
    llSendView.setOnClickListener(null);
    llSendView = null;
  }
}
