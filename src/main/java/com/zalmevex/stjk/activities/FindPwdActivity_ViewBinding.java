/*
 * Binds the phone, code and two new-password EditTexts of FindPwdActivity plus the find_pwd_gecode
 * Button, and routes clicks on that button, back and confirm to onClick. The gecode view serves
 * two roles: it is stored on the activity as a Button and also kept privately for its listener.
 * Construction must follow layout inflation, since missing ids or wrong widget types throw, and
 * unbind clears five fields and three listeners and rejects a repeat call.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of FindPwdActivity to views in its layout.
 */
public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  private View findPwdGecodeView;
  private View findPwdBackView;
  private View findPwdConfirmView;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    View view;
    target.findPwdPhone = Utils.findRequiredViewAsType(source, R.id.find_pwd_phone, "field 'findPwdPhone'", EditText.class);
    // The view is fetched once untyped, so it can serve both the cast below and the listener
    // without a second lookup.
    view = Utils.findRequiredView(source, R.id.find_pwd_gecode, "field 'findPwdGecode' and method 'onClick'");
    // castView throws if the view found under find_pwd_gecode is not a Button, with a message
    // naming the field.
    target.findPwdGecode = Utils.castView(view, R.id.find_pwd_gecode, "field 'findPwdGecode'", Button.class);
    // The raw View is kept instead of relying on target.findPwdGecode because unbind nulls the
    // activity field before it removes the listener.
    findPwdGecodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.findPwdCode = Utils.findRequiredViewAsType(source, R.id.find_pwd_code, "field 'findPwdCode'", EditText.class);
    target.findPwdOne = Utils.findRequiredViewAsType(source, R.id.find_pwd_one, "field 'findPwdOne'", EditText.class);
    target.findPwdTwo = Utils.findRequiredViewAsType(source, R.id.find_pwd_two, "field 'findPwdTwo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.find_pwd_back, "method 'onClick'");
    findPwdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_pwd_confirm, "method 'onClick'");
    findPwdConfirmView = view;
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
    FindPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findPwdPhone = null;
    target.findPwdGecode = null;
    target.findPwdCode = null;
    target.findPwdOne = null;
    target.findPwdTwo = null;

    findPwdGecodeView.setOnClickListener(null);
    findPwdGecodeView = null;
    findPwdBackView.setOnClickListener(null);
    findPwdBackView = null;
    findPwdConfirmView.setOnClickListener(null);
    findPwdConfirmView = null;
  }
}
