/*
 * Binds the top layout, result list and three count and type TextViews of CleanPhoneActivity and
 * routes clicks from the back, screen, select-all and select-back views to one onClick, which
 * receives the tapped view. The four click views are held privately rather than on the activity,
 * only so unbind can remove their listeners. Each lookup is required: a missing id throws
 * IllegalStateException carrying the description string that names the field or method, and a type
 * mismatch throws as well.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of CleanPhoneActivity to views in its layout.
 */
public class CleanPhoneActivity_ViewBinding implements Unbinder {
  private CleanPhoneActivity target;

  private View resultBackView;
  private View resultScreenView;
  private View resultSelectAllView;
  private View resultSelectBackView;

  @UiThread
  public CleanPhoneActivity_ViewBinding(CleanPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanPhoneActivity_ViewBinding(final CleanPhoneActivity target, View source) {
    this.target = target;

    View view;
    // top_layout keeps the underscore name the activity declares; the description string repeats
    // it so a failed lookup names the field exactly.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    target.resultLv = Utils.findRequiredViewAsType(source, R.id.result_lv, "field 'resultLv'", ListView.class);
    target.resultNum = Utils.findRequiredViewAsType(source, R.id.result_num, "field 'resultNum'", TextView.class);
    target.resultSelectNum = Utils.findRequiredViewAsType(source, R.id.result_select_num, "field 'resultSelectNum'", TextView.class);
    target.resultSelectType = Utils.findRequiredViewAsType(source, R.id.result_select_type, "field 'resultSelectType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.result_back, "method 'onClick'");
    resultBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_screen, "method 'onClick'");
    resultScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_select_all, "method 'onClick'");
    resultSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // result_select_back is a separate view from result_back, each with its own listener feeding
    // the same onClick.
    view = Utils.findRequiredView(source, R.id.result_select_back, "method 'onClick'");
    resultSelectBackView = view;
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
    // If unbind already ran, target is null and this throws instead of failing with a
    // NullPointerException on the cleared view fields below.
    CleanPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_layout = null;
    target.resultLv = null;
    target.resultNum = null;
    target.resultSelectNum = null;
    target.resultSelectType = null;

    // Listeners are detached after the activity fields are nulled; the order between the two
    // groups does not matter because neither step reads what the other clears.
    resultBackView.setOnClickListener(null);
    resultBackView = null;
    resultScreenView.setOnClickListener(null);
    resultScreenView = null;
    resultSelectAllView.setOnClickListener(null);
    resultSelectAllView = null;
    resultSelectBackView.setOnClickListener(null);
    resultSelectBackView = null;
  }
}
