/*
 * Binds BinDingPhoneActivity's seven views through ButterKnife, looking each up by id under the
 * source view and casting it into the activity's field. Five of them (the return, clear, get-code,
 * login and agreement views) get debouncing click listeners that all forward to MyOnclik, which
 * tells them apart by id. The two EditTexts are only stored. Those five views are also kept in
 * fields here, so unbind can remove their listeners after clearing the activity's fields.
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

public class BinDingPhoneActivity_ViewBinding implements Unbinder {
  private BinDingPhoneActivity target;

  private View ivLoginReturnView;

  private View ivLoginClearPhoneView;

  private View tvLoginGetcodeView;

  private View btnLoginView;

  private View tvXieyiView;

  @UiThread
  public BinDingPhoneActivity_ViewBinding(BinDingPhoneActivity target) {
    // Searches from the decor view, so setContentView must already have run on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BinDingPhoneActivity_ViewBinding(final BinDingPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, if the id is absent, so a layout
    // without this view fails when binding instead of later.
    view = Utils.findRequiredView(source, R.id.iv_login_return, "field 'ivLoginReturn' and method 'MyOnclik'");
    target.ivLoginReturn = Utils.castView(view, R.id.iv_login_return, "field 'ivLoginReturn'", ImageView.class);
    ivLoginReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyOnclik(p0);
      }
    });
    // The text inputs get no click binding; their only listeners are the text watchers added in
    // onCreate.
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
    // The activity field keeps its underscore name tv_xieyi, while the view kept here is
    // tvXieyiView.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tv_xieyi' and method 'MyOnclik'");
    target.tv_xieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tv_xieyi'", TextView.class);
    tvXieyiView = view;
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
    BinDingPhoneActivity target = this.target;
    // A second unbind throws instead of clearing again; target is nulled before the fields, so
    // this check catches every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoginReturn = null;
    target.etLoginPhone = null;
    target.ivLoginClearPhone = null;
    target.etLoginCode = null;
    target.tvLoginGetcode = null;
    target.btnLogin = null;
    target.tv_xieyi = null;

    // Listeners are detached through the views kept here because the activity's references were
    // nulled above.
    ivLoginReturnView.setOnClickListener(null);
    ivLoginReturnView = null;
    ivLoginClearPhoneView.setOnClickListener(null);
    ivLoginClearPhoneView = null;
    tvLoginGetcodeView.setOnClickListener(null);
    tvLoginGetcodeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
  }
}
