/*
 * Binds the list, price text and radio group of BuySmsActivity and forwards clicks from four views
 * (back, confirm and the two select views) to the single onClick method, which has to tell them
 * apart by the view it is passed. The private view fields exist only so unbind can null their
 * listeners; otherwise each view would keep a listener that holds the activity. Lookups throw if
 * an id is absent or has the wrong widget type, so the layout must be set before construction.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of BuySmsActivity to views in its layout.
 */
public class BuySmsActivity_ViewBinding implements Unbinder {
  private BuySmsActivity target;

  private View buySmsBackView;
  private View buySmsConfirmView;
  private View buySmsSelectWxView;
  private View buySmsSelectZfbView;

  @UiThread
  public BuySmsActivity_ViewBinding(BuySmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuySmsActivity_ViewBinding(final BuySmsActivity target, View source) {
    this.target = target;

    View view;
    target.buySmsLv = Utils.findRequiredViewAsType(source, R.id.buy_sms_lv, "field 'buySmsLv'", ListView.class);
    target.buySmsPrice = Utils.findRequiredViewAsType(source, R.id.buy_sms_price, "field 'buySmsPrice'", TextView.class);
    // buySmsRg is only stored here; no checked-change listener is attached in this binding.
    target.buySmsRg = Utils.findRequiredViewAsType(source, R.id.buy_sms_rg, "field 'buySmsRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.buy_sms_back, "method 'onClick'");
    buySmsBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_sms_confirm, "method 'onClick'");
    buySmsConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The wx and zfb select views share one handler with back and confirm, so onClick receives the
    // clicked view p0 and must branch on it.
    view = Utils.findRequiredView(source, R.id.buy_sms_select_wx, "method 'onClick'");
    buySmsSelectWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_sms_select_zfb, "method 'onClick'");
    buySmsSelectZfbView = view;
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
    // Reading target into a local before clearing the field lets the method still null the
    // activity's views, while any later call fails the null check.
    BuySmsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buySmsLv = null;
    target.buySmsPrice = null;
    target.buySmsRg = null;

    buySmsBackView.setOnClickListener(null);
    buySmsBackView = null;
    buySmsConfirmView.setOnClickListener(null);
    buySmsConfirmView = null;
    buySmsSelectWxView.setOnClickListener(null);
    buySmsSelectWxView = null;
    buySmsSelectZfbView.setOnClickListener(null);
    buySmsSelectZfbView = null;
  }
}
