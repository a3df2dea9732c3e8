/*
 * Connects LoginActivity's layout views to its fields and routes their clicks to MyOnclik. The
 * constructor looks up each id in source, casts it, assigns the target field and attaches a click
 * listener; unbind later clears those fields and listeners. The clickable views are also held
 * here, because unbind nulls the target's fields before it removes the listeners. The tv_fuwuxieyi
 * view gets a listener but no field.
 */
package com.example.mentaldrillapp.acitvity.start_logoing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.mentaldrillapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private LoginActivity target;

  private View ivLoginReturnView;
  private View ivLoginClearPhoneView;
  private View tvLoginGetcodeView;
  private View btnLoginView;
  private View ivLoginWeixinView;
  private View ivChoiceView;
  private View tvClickView;
  private View tvFuwuxieyiView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view, so it must run after setContentView; onCreate calls it through
    // ButterKnife.bind in that order.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the layout, so a
    // renamed or removed id shows up here at bind time.
    view = Utils.findRequiredView(source, R.id.iv_login_return, "field 'ivLoginReturn' and method 'MyOnclik'");
    target.ivLoginReturn = Utils.castView(view, R.id.iv_login_return, "field 'ivLoginReturn'", ImageView.class);
    ivLoginReturnView = view;
    // The debouncing listener drops a second tap that arrives in the same frame, so one tap
    // reaches MyOnclik once; the code button also blocks repeats on its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    // The two text fields take no clicks, so only a typed lookup is done.
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_clear_phone, "field 'ivLoginClearPhone' and method 'MyOnclik'");
    target.ivLoginClearPhone = Utils.castView(view, R.id.iv_login_clear_phone, "field 'ivLoginClearPhone'", ImageView.class);
    ivLoginClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    target.etLoginCode = Utils.findRequiredViewAsType(source, R.id.et_login_code, "field 'etLoginCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_getcode, "field 'tvLoginGetcode' and method 'MyOnclik'");
    target.tvLoginGetcode = Utils.castView(view, R.id.tv_login_getcode, "field 'tvLoginGetcode'", TextView.class);
    tvLoginGetcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'MyOnclik'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_weixin, "field 'ivLoginWeixin' and method 'MyOnclik'");
    target.ivLoginWeixin = Utils.castView(view, R.id.iv_login_weixin, "field 'ivLoginWeixin'", ImageView.class);
    ivLoginWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choice, "field 'iv_choice' and method 'MyOnclik'");
    target.iv_choice = Utils.castView(view, R.id.iv_choice, "field 'iv_choice'", ImageView.class);
    ivChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click, "field 'tv_click' and method 'MyOnclik'");
    target.tv_click = Utils.castView(view, R.id.tv_click, "field 'tv_click'", TextView.class);
    tvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuwuxieyi, "method 'MyOnclik'");
    tvFuwuxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoginReturn = null;
    target.etLoginPhone = null;
    target.ivLoginClearPhone = null;
    target.etLoginCode = null;
    target.tvLoginGetcode = null;
    target.btnLogin = null;
    target.ivLoginWeixin = null;
    target.iv_choice = null;
    target.tv_click = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous
    // listeners, which capture target.
    ivLoginReturnView.setOnClickListener(null);
    ivLoginReturnView = null;
    ivLoginClearPhoneView.setOnClickListener(null);
    ivLoginClearPhoneView = null;
    tvLoginGetcodeView.setOnClickListener(null);
    tvLoginGetcodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivLoginWeixinView.setOnClickListener(null);
    ivLoginWeixinView = null;
    ivChoiceView.setOnClickListener(null);
    ivChoiceView = null;
    tvClickView.setOnClickListener(null);
    tvClickView = null;
    tvFuwuxieyiView.setOnClickListener(null);
    tvFuwuxieyiView = null;
  }
}
