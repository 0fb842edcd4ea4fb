/*
 * Binds the three password EditTexts of ChangePwdActivity (old, one, two) and sends clicks on the
 * back and confirm views to its onClick. This binding only attaches views; reading or comparing
 * the entered text is left to the activity. Construction must follow layout inflation because each
 * lookup throws on a missing id or a non-EditText view, and unbind clears fields and listeners and
 * throws if called twice.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of ChangePwdActivity to views in its layout.
 */
public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View changePwdBackView;
  private View changePwdConfirmView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // The window's decor view is the root, so ids are searched in the whole window; binding before
    // the content layout is set leaves the required views missing and throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    target.changePwdOld = Utils.findRequiredViewAsType(source, R.id.change_pwd_old, "field 'changePwdOld'", EditText.class);
    target.changePwdOne = Utils.findRequiredViewAsType(source, R.id.change_pwd_one, "field 'changePwdOne'", EditText.class);
    target.changePwdTwo = Utils.findRequiredViewAsType(source, R.id.change_pwd_two, "field 'changePwdTwo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_pwd_back, "method 'onClick'");
    changePwdBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pwd_confirm, "method 'onClick'");
    changePwdConfirmView = view;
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
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePwdOld = null;
    target.changePwdOne = null;
    target.changePwdTwo = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the activity, so
    // the views no longer keep it reachable.
    changePwdBackView.setOnClickListener(null);
    changePwdBackView = null;
    changePwdConfirmView.setOnClickListener(null);
    changePwdConfirmView = null;
  }
}
