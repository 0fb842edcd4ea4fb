/*
 * Binds LoginActivity's phone, password and SMS-code inputs, the get-SMS-code Button and the
 * agree-service CheckBox, and routes clicks from ten views to a single onClick. The get-SMS-code
 * button is both an activity field and a click source, so it is looked up once, cast to Button,
 * and its raw view kept for unbind. Every lookup is required: a missing id or a mismatched widget
 * throws during construction, so the login layout must already be set. unbind nulls five activity
 * fields, detaches ten listeners and throws if called again.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of LoginActivity to views in its layout.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View buttonGetSmsCodeView;
  private View resultBackView;
  private View resultCloseView;
  private View layoutChangePwdModeView;
  private View layoutChangeSmsModeView;
  private View loginConfirmView;
  private View layoutResetPwdView;
  private View textviewYinsizhengceView;
  private View textviewYonghuxieyiView;
  private View layoutContactView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Password and SMS-code inputs are both bound whatever the login mode; this binding hides
    // neither, and the mode-switch views below only call onClick.
    target.loginPhone = Utils.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", EditText.class);
    target.loginSmsCode = Utils.findRequiredViewAsType(source, R.id.login_smscode, "field 'loginSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_get_smscode, "field 'buttonGetSmsCode' and method 'onClick'");
    // castView throws if button_get_smscode is not a Button; the untyped view from the line above
    // is reused so the id is resolved only once.
    target.buttonGetSmsCode = Utils.castView(view, R.id.button_get_smscode, "field 'buttonGetSmsCode'", Button.class);
    buttonGetSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox is only stored; no checked-change listener is attached, so its state is read
    // wherever the field is queried.
    target.checkboxAgreeService = Utils.findRequiredViewAsType(source, R.id.checkbox_agree_service, "field 'checkboxAgreeService'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.result_back, "method 'onClick'");
    resultBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_close, "method 'onClick'");
    resultCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pwd-mode and sms-mode views are separate click sources feeding the same onClick, which
    // receives the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.layout_change_pwd_mode, "method 'onClick'");
    layoutChangePwdModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_sms_mode, "method 'onClick'");
    layoutChangeSmsModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // login_confirm, like every click source here, goes through a debouncing listener, so a quick
    // double tap sends one onClick rather than two.
    view = Utils.findRequiredView(source, R.id.login_confirm, "method 'onClick'");
    loginConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_reset_pwd, "method 'onClick'");
    layoutResetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // textview_yinsizhengce and textview_yonghuxieyi are bound only for clicks; their text is not
    // read here.
    view = Utils.findRequiredView(source, R.id.textview_yinsizhengce, "method 'onClick'");
    textviewYinsizhengceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_yonghuxieyi, "method 'onClick'");
    textviewYonghuxieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contact, "method 'onClick'");
    layoutContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeping target in a local lets the method clear this.target up front, so a second unbind
    // stops at the null check.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhone = null;
    target.loginPwd = null;
    target.loginSmsCode = null;
    target.buttonGetSmsCode = null;
    target.checkboxAgreeService = null;

    // Nulling each listener drops the anonymous listener that captured the activity, so none of
    // the ten views keeps the activity reachable after unbind.
    buttonGetSmsCodeView.setOnClickListener(null);
    buttonGetSmsCodeView = null;
    resultBackView.setOnClickListener(null);
    resultBackView = null;
    resultCloseView.setOnClickListener(null);
    resultCloseView = null;
    layoutChangePwdModeView.setOnClickListener(null);
    layoutChangePwdModeView = null;
    layoutChangeSmsModeView.setOnClickListener(null);
    layoutChangeSmsModeView = null;
    loginConfirmView.setOnClickListener(null);
    loginConfirmView = null;
    layoutResetPwdView.setOnClickListener(null);
    layoutResetPwdView = null;
    textviewYinsizhengceView.setOnClickListener(null);
    textviewYinsizhengceView = null;
    textviewYonghuxieyiView.setOnClickListener(null);
    textviewYonghuxieyiView = null;
    layoutContactView.setOnClickListener(null);
    layoutContactView = null;
  }
}
