/*
 * Binds DataHandleActivity's two title bars, search field, top and bottom layouts, empty-state
 * layout, selection labels, list, send-sms view, splitter and export-contacts icon and text, and
 * wires nine views to its single onClick. One view plays both roles: resultSendSms is stored on
 * the activity and also gets a listener, so it is kept in both places and cleared in both during
 * unbind. Every lookup is required and throws on a missing id or a mismatched type, so
 * construction has to follow layout inflation. unbind nulls thirteen activity fields, detaches
 * nine listeners and may run only once.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of DataHandleActivity to views in its layout.
 */
public class DataHandleActivity_ViewBinding implements Unbinder {
  private DataHandleActivity target;

  private View resultSendSmsView;
  private View dataHandleBack1View;
  private View dataHandleBack2View;
  private View dataHandleSearchView;
  private View dataHandleIntoMailView;
  private View dataHandleIntoFormView;
  private View dataHandleSelectAllView;
  private View dataHandleDelView;
  private View dataHandleSelectBackView;

  @UiThread
  public DataHandleActivity_ViewBinding(DataHandleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DataHandleActivity_ViewBinding(final DataHandleActivity target, View source) {
    this.target = target;

    View view;
    // The two title bar layouts are bound separately; this binding only stores them, and any
    // switching between them is up to the activity.
    target.dataHandleTitlebar1 = Utils.findRequiredViewAsType(source, R.id.data_handle_titlebar1, "field 'dataHandleTitlebar1'", RelativeLayout.class);
    target.dataHandleTitlebar2 = Utils.findRequiredViewAsType(source, R.id.data_handle_titlebar2, "field 'dataHandleTitlebar2'", RelativeLayout.class);
    target.dataHandleEt = Utils.findRequiredViewAsType(source, R.id.data_handle_et, "field 'dataHandleEt'", EditText.class);
    target.dataHandleBottom = Utils.findRequiredViewAsType(source, R.id.data_handle_bottom, "field 'dataHandleBottom'", RelativeLayout.class);
    target.dataHandleTop = Utils.findRequiredViewAsType(source, R.id.data_handle_top, "field 'dataHandleTop'", LinearLayout.class);
    target.dataHandleNo = Utils.findRequiredViewAsType(source, R.id.data_handle_no, "field 'dataHandleNo'", LinearLayout.class);
    // These activity fields reuse the result* names but are looked up by data_handle_* ids; the
    // description strings name the field, so a failure message shows the field name, not the id.
    target.resultSelectType = Utils.findRequiredViewAsType(source, R.id.data_handle_select_type, "field 'resultSelectType'", TextView.class);
    target.resultSelectNum = Utils.findRequiredViewAsType(source, R.id.data_handle_select_num, "field 'resultSelectNum'", TextView.class);
    target.resultLv = Utils.findRequiredViewAsType(source, R.id.data_handle_lv, "field 'resultLv'", ListView.class);
    // The description mentions both the field and the method because this single lookup serves
    // both, so a missing id reports both uses at once.
    view = Utils.findRequiredView(source, R.id.data_handle_send_sms, "field 'resultSendSms' and method 'onClick'");
    // resultSendSms takes the plain View straight from findRequiredView, with no castView step,
    // unlike the typed fields bound through findRequiredViewAsType.
    target.resultSendSms = view;
    // A separate private copy is kept because unbind nulls target.resultSendSms before it detaches
    // the listener, and needs this reference to reach the view.
    resultSendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredView without a type argument checks only that the id exists and returns a plain
    // View.
    target.resultSmsSpliter = Utils.findRequiredView(source, R.id.data_handle_sms_spliter, "field 'resultSmsSpliter'");
    target.custExportContactsImg = Utils.findRequiredViewAsType(source, R.id.cust_export_contacts_img, "field 'custExportContactsImg'", ImageView.class);
    target.custExportContactsText = Utils.findRequiredViewAsType(source, R.id.cust_export_contacts_text, "field 'custExportContactsText'", TextView.class);
    // back1 and back2 each get their own listener; both land in the same onClick, which must tell
    // them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.data_handle_back1, "method 'onClick'");
    dataHandleBack1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_handle_back2, "method 'onClick'");
    dataHandleBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_handle_search, "method 'onClick'");
    dataHandleSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_handle_into_mail, "method 'onClick'");
    dataHandleIntoMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_handle_into_form, "method 'onClick'");
    dataHandleIntoFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_handle_select_all, "method 'onClick'");
    dataHandleSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the other eight click views, data_handle_del has no handler of its own here; what it
    // does depends entirely on the activity's onClick.
    view = Utils.findRequiredView(source, R.id.data_handle_del, "method 'onClick'");
    dataHandleDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_handle_select_back, "method 'onClick'");
    dataHandleSelectBackView = view;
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
    // Capturing target locally lets the method clear this.target first, so a repeated unbind fails
    // at the null check rather than midway through the field resets.
    DataHandleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataHandleTitlebar1 = null;
    target.dataHandleTitlebar2 = null;
    target.dataHandleEt = null;
    target.dataHandleBottom = null;
    target.dataHandleTop = null;
    target.dataHandleNo = null;
    target.resultSelectType = null;
    target.resultSelectNum = null;
    target.resultLv = null;
    target.resultSendSms = null;
    target.resultSmsSpliter = null;
    target.custExportContactsImg = null;
    target.custExportContactsText = null;

    // Each setOnClickListener(null) releases an anonymous listener that holds the final target
    // reference, so the views stop keeping the activity reachable.
    resultSendSmsView.setOnClickListener(null);
    resultSendSmsView = null;
    dataHandleBack1View.setOnClickListener(null);
    dataHandleBack1View = null;
    dataHandleBack2View.setOnClickListener(null);
    dataHandleBack2View = null;
    dataHandleSearchView.setOnClickListener(null);
    dataHandleSearchView = null;
    dataHandleIntoMailView.setOnClickListener(null);
    dataHandleIntoMailView = null;
    dataHandleIntoFormView.setOnClickListener(null);
    dataHandleIntoFormView = null;
    dataHandleSelectAllView.setOnClickListener(null);
    dataHandleSelectAllView = null;
    dataHandleDelView.setOnClickListener(null);
    dataHandleDelView = null;
    dataHandleSelectBackView.setOnClickListener(null);
    dataHandleSelectBackView = null;
  }
}
