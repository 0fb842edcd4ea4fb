/*
 * Binds thirteen fields of ResultActivity and sends clicks on eight views to its single
 * onClick(View). Those eight are the screen view, back, select-all, the three into views,
 * select-back and to-vip. resultScreen is both an activity field and a click source, while
 * resultSmsSpliter is bound as a plain View with no type check. When only the activity is passed,
 * lookups run under the decor view, so the layout must be set first. unbind() nulls every field,
 * removes all eight listeners and marks itself spent by clearing target.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of ResultActivity to views in its layout.
 */
public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  /**
   * One reference per clicked view, held only so unbind() can take its listener off;
   * resultScreenView is the same object as target.resultScreen.
   */
  private View resultScreenView;
  private View resultBackView;
  private View resultSelectAllView;
  private View resultIntoDataView;
  private View resultIntoMailView;
  private View resultIntoFormView;
  private View resultSelectBackView;
  private View resultToVipView;

  @UiThread
  public ResultActivity_ViewBinding(ResultActivity target) {
    // The decor view is the search root and covers the whole content view, which
    // BaseActivity.onCreate sets before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    target.resultLv = Utils.findRequiredViewAsType(source, R.id.result_lv, "field 'resultLv'", ListView.class);
    target.resultMapType = Utils.findRequiredViewAsType(source, R.id.result_map_type, "field 'resultMapType'", TextView.class);
    target.resultSelectType = Utils.findRequiredViewAsType(source, R.id.result_select_type, "field 'resultSelectType'", TextView.class);
    target.resultSelectNum = Utils.findRequiredViewAsType(source, R.id.result_select_num, "field 'resultSelectNum'", TextView.class);
    target.resultName = Utils.findRequiredViewAsType(source, R.id.result_name, "field 'resultName'", TextView.class);
    target.resultNum = Utils.findRequiredViewAsType(source, R.id.result_num, "field 'resultNum'", TextView.class);
    target.resultDes = Utils.findRequiredViewAsType(source, R.id.result_des, "field 'resultDes'", TextView.class);
    // findRequiredView returns an untyped View, so resultScreen accepts any view type; the message
    // names both the field and the method because this one lookup serves both.
    view = Utils.findRequiredView(source, R.id.result_screen, "field 'resultScreen' and method 'onClick'");
    // Stored in the activity and also in resultScreenView, so unbind() can still detach the
    // listener after it has nulled the activity's field.
    target.resultScreen = view;
    resultScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.resultTips = Utils.findRequiredViewAsType(source, R.id.result_tips, "field 'resultTips'", RelativeLayout.class);
    // Bound as a plain View, so any view type under this id is accepted.
    target.resultSmsSpliter = Utils.findRequiredView(source, R.id.result_sms_spliter, "field 'resultSmsSpliter'");
    target.exportBarText = Utils.findRequiredViewAsType(source, R.id.export_bar_text, "field 'exportBarText'", TextView.class);
    target.imgExportContacts = Utils.findRequiredViewAsType(source, R.id.img_export_contacts, "field 'imgExportContacts'", ImageView.class);
    // top_layout must be a RelativeLayout, as must resultTips above; any other view type under
    // either id throws at bind time.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    // The remaining click views have no activity field; each listener passes the clicked view so
    // onClick can branch on its id.
    view = Utils.findRequiredView(source, R.id.result_back, "method 'onClick'");
    resultBackView = view;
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
    view = Utils.findRequiredView(source, R.id.result_into_data, "method 'onClick'");
    resultIntoDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_into_mail, "method 'onClick'");
    resultIntoMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_into_form, "method 'onClick'");
    resultIntoFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_select_back, "method 'onClick'");
    resultSelectBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_to_vip, "method 'onClick'");
    resultToVipView = view;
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
    ResultActivity target = this.target;
    // Any second unbind() fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, activity code that touches them after unbind() gets a
    // NullPointerException rather than a stale view.
    target.resultLv = null;
    target.resultMapType = null;
    target.resultSelectType = null;
    target.resultSelectNum = null;
    target.resultName = null;
    target.resultNum = null;
    target.resultDes = null;
    target.resultScreen = null;
    target.resultTips = null;
    target.resultSmsSpliter = null;
    target.exportBarText = null;
    target.imgExportContacts = null;
    target.top_layout = null;

    // resultScreenView still holds the view even though target.resultScreen is already null, so
    // its listener can be removed here.
    resultScreenView.setOnClickListener(null);
    resultScreenView = null;
    resultBackView.setOnClickListener(null);
    resultBackView = null;
    resultSelectAllView.setOnClickListener(null);
    resultSelectAllView = null;
    resultIntoDataView.setOnClickListener(null);
    resultIntoDataView = null;
    resultIntoMailView.setOnClickListener(null);
    resultIntoMailView = null;
    resultIntoFormView.setOnClickListener(null);
    resultIntoFormView = null;
    resultSelectBackView.setOnClickListener(null);
    resultSelectBackView = null;
    resultToVipView.setOnClickListener(null);
    resultToVipView = null;
  }
}
