/*
 * Connects a DataFragment to the views of its inflated layout. The constructor looks up each id
 * and stores the views the fragment declares as fields. It gives each clickable view a debouncing
 * listener that forwards the tapped view to target.onClick, so that one handler must tell the
 * views apart by id. unbind must be called exactly once, when the views are no longer needed. It
 * clears the fragment's view fields and the listeners and lets go of the target; a second call
 * throws.
 */
package com.zalmevex.stjk.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qiantao.coordinatormenu.CoordinatorMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of DataFragment to views in its layout.
 */
public class DataFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks a binding that has already
   * been cleared.
   */
  private DataFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can remove every listener. This includes the
   * five views the fragment never stores: the menu, the two delete buttons and the two export
   * buttons.
   */
  private View dataSmsFilterView;
  private View dataScreenView;
  private View dataAddView;
  private View dataMenuView;
  private View dataDeleteContactsView;
  private View dataBatchdeleteContactsView;
  private View dataExportExcelContactsView;
  private View dataExportContactsView;

  @UiThread
  public DataFragment_ViewBinding(final DataFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and this description names the
    // field and method in that error. dataSmsFilter is stored as a plain View, with no type check.
    view = Utils.findRequiredView(source, R.id.data_smsfilter, "field 'dataSmsFilter' and method 'onClick'");
    target.dataSmsFilter = view;
    dataSmsFilterView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it after the
    // current click. The flag is shared by all such listeners, so a second tap on this or any
    // other bound view in that window is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class and throws if the layout uses a
    // different type.
    target.resultTl = Utils.findRequiredViewAsType(source, R.id.data_tl, "field 'resultTl'", TabLayout.class);
    // resultLv is bound to data_lv, the same id RecordFragment uses for its list in its own
    // layout.
    target.resultLv = Utils.findRequiredViewAsType(source, R.id.data_lv, "field 'resultLv'", ListView.class);
    target.dataSl = Utils.findRequiredViewAsType(source, R.id.data_sl, "field 'dataSl'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.data_screen, "field 'dataScreen' and method 'onClick'");
    target.dataScreen = view;
    dataScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_add, "field 'dataAdd' and method 'onClick'");
    target.dataAdd = view;
    dataAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dataTips = Utils.findRequiredViewAsType(source, R.id.data_tips, "field 'dataTips'", TextView.class);
    // The field keeps its underscore name because the binding writes to the fragment field of that
    // exact name.
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    target.dataMenuLayout = Utils.findRequiredViewAsType(source, R.id.data_menu_layout, "field 'dataMenuLayout'", CoordinatorMenu.class);
    // Bound for its click only, so no fragment field is set. The stored View is what unbind uses
    // to remove the listener.
    view = Utils.findRequiredView(source, R.id.data_menu, "method 'onClick'");
    dataMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_delete_contacts, "method 'onClick'");
    dataDeleteContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_batchdelete_contacts, "method 'onClick'");
    dataBatchdeleteContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two export buttons, like the two delete buttons, have separate ids and share one
    // onClick, which must branch on the view's id.
    view = Utils.findRequiredView(source, R.id.data_export_excel_contacts, "method 'onClick'");
    dataExportExcelContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_export_contacts, "method 'onClick'");
    dataExportContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The null check makes a second unbind fail loudly instead of touching the views twice. target
   * is cleared first, so the binding no longer holds the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    DataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the old view tree be collected while the fragment lives on. Code that
    // reads these fields after unbind gets null.
    target.dataSmsFilter = null;
    target.resultTl = null;
    target.resultLv = null;
    target.dataSl = null;
    target.dataScreen = null;
    target.dataAdd = null;
    target.dataTips = null;
    target.top_layout = null;
    target.dataMenuLayout = null;

    // Listeners are removed through this class's stored views, not through the fragment's fields,
    // which were nulled above.
    dataSmsFilterView.setOnClickListener(null);
    dataSmsFilterView = null;
    dataScreenView.setOnClickListener(null);
    dataScreenView = null;
    dataAddView.setOnClickListener(null);
    dataAddView = null;
    dataMenuView.setOnClickListener(null);
    dataMenuView = null;
    dataDeleteContactsView.setOnClickListener(null);
    dataDeleteContactsView = null;
    dataBatchdeleteContactsView.setOnClickListener(null);
    dataBatchdeleteContactsView = null;
    dataExportExcelContactsView.setOnClickListener(null);
    dataExportExcelContactsView = null;
    dataExportContactsView.setOnClickListener(null);
    dataExportContactsView = null;
  }
}
