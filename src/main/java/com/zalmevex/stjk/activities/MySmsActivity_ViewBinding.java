/*
 * Binds MySmsActivity's list, count and tips views and forwards clicks on its back and recharge
 * views to its onClick(View). The decor-view constructor needs the content view already set, and
 * unbind() clears the fields and listeners once, throwing if called again.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of MySmsActivity to views in its layout.
 */
public class MySmsActivity_ViewBinding implements Unbinder {
  private MySmsActivity target;

  /**
   * Kept only so unbind() can detach the listeners set in the constructor, since the activity
   * holds no field for these views.
   */
  private View mySmsBackView;
  private View mySmsRechargeView;

  @UiThread
  public MySmsActivity_ViewBinding(MySmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySmsActivity_ViewBinding(final MySmsActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming mySmsLv if the layout lacks this id or the view is not a
    // ListView.
    target.mySmsLv = Utils.findRequiredViewAsType(source, R.id.my_sms_lv, "field 'mySmsLv'", ListView.class);
    target.mySmsNum = Utils.findRequiredViewAsType(source, R.id.my_sms_num, "field 'mySmsNum'", TextView.class);
    target.mySmsTips = Utils.findRequiredViewAsType(source, R.id.my_sms_tips, "field 'mySmsTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_sms_back, "method 'onClick'");
    mySmsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_sms_recharge, "method 'onClick'");
    mySmsRechargeView = view;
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
    MySmsActivity target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mySmsLv = null;
    target.mySmsNum = null;
    target.mySmsTips = null;

    // Removing the listener releases the anonymous class that captures the activity.
    mySmsBackView.setOnClickListener(null);
    mySmsBackView = null;
    mySmsRechargeView.setOnClickListener(null);
    mySmsRechargeView = null;
  }
}
