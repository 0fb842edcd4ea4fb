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
 * Wires the annotated fields and click handlers of VipActivity to views in its layout.
 */
public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  private View vipBackView;
  private View vipConfirmView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    target.vipLv = Utils.findRequiredViewAsType(source, R.id.vip_lv, "field 'vipLv'", ListView.class);
    target.vipPrice = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'vipPrice'", TextView.class);
    target.vipRg = Utils.findRequiredViewAsType(source, R.id.vip_rg, "field 'vipRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.vip_back, "method 'onClick'");
    vipBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_confirm, "method 'onClick'");
    vipConfirmView = view;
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
    VipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vipLv = null;
    target.vipPrice = null;
    target.vipRg = null;

    vipBackView.setOnClickListener(null);
    vipBackView = null;
    vipConfirmView.setOnClickListener(null);
    vipConfirmView = null;
  }
}
