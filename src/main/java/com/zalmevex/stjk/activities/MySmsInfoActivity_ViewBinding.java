/*
 * Wires MySmsInfoActivity's annotated fields and click handler to views found under a root view.
 * The constructor looks up each required view by id and stores it on the target, and the back and
 * recharge buttons get debounced listeners that forward to target.onClick. unbind clears the
 * fields and listeners and may be called only once.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

public class MySmsInfoActivity_ViewBinding implements Unbinder {
  private MySmsInfoActivity target;

  private View view2131296676;

  private View view2131296679;

  @UiThread
  public MySmsInfoActivity_ViewBinding(MySmsInfoActivity target) {
    // Searches the window's decor view, so this works only after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySmsInfoActivity_ViewBinding(final MySmsInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // field name is used in that error.
    target.smsLogContents = Utils.findRequiredViewAsType(source, R.id.sms_log_contents, "field 'smsLogContents'", TextView.class);
    target.smsLogSmsBalance = Utils.findRequiredViewAsType(source, R.id.sms_log_sms_balance, "field 'smsLogSmsBalance'", TextView.class);
    target.smsLogSendTime = Utils.findRequiredViewAsType(source, R.id.sms_log_send_time, "field 'smsLogSendTime'", TextView.class);
    target.smsLogActExpends = Utils.findRequiredViewAsType(source, R.id.sms_log_act_expends, "field 'smsLogActExpends'", TextView.class);
    target.smsLogPrevExpends = Utils.findRequiredViewAsType(source, R.id.sms_log_prev_expends, "field 'smsLogPrevExpends'", TextView.class);
    target.smsLogRemark = Utils.findRequiredViewAsType(source, R.id.sms_log_remark, "field 'smsLogRemark'", TextView.class);
    target.smsLogReceiverCount = Utils.findRequiredViewAsType(source, R.id.sms_log_receiver_count, "field 'smsLogReceiverCount'", TextView.class);
    target.smsLogStateDesc = Utils.findRequiredViewAsType(source, R.id.sms_log_state_desc, "field 'smsLogStateDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_sms_back, "method 'onClick'");
    // The button is kept so unbind can remove its listener.
    view2131296676 = view;
    // The debouncing listener drops a repeat click that comes too soon after the previous one, so
    // a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_sms_recharge, "method 'onClick'");
    view2131296679 = view;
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
    MySmsInfoActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later call hits the guard above.
    this.target = null;

    target.smsLogContents = null;
    target.smsLogSmsBalance = null;
    target.smsLogSendTime = null;
    target.smsLogActExpends = null;
    target.smsLogPrevExpends = null;
    target.smsLogRemark = null;
    target.smsLogReceiverCount = null;
    target.smsLogStateDesc = null;

    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
  }
}
