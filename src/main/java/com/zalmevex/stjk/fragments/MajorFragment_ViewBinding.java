/*
 * Binds a MajorFragment's view fields and click handling to the views in a given layout, and
 * undoes the binding on request. The constructor looks up each view by resource id, casts it to
 * the field's type and stores it on the fragment. Seven of these views also get a debouncing click
 * listener that forwards the clicked view to the fragment's single onClick method. References to
 * those seven clickable views are kept here so that unbind can detach their listeners. unbind may
 * be called only once, and afterwards the fragment's bound fields are null.
 */
package com.zalmevex.stjk.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zalmevex.stjk.R;

public class MajorFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings were already
   * released.
   */
  private MajorFragment target;

  /**
   * Listener-carrying views are held separately because two of them, the select-area and search
   * views, have no field on the fragment, and unbind still needs them to remove their listeners.
   */
  private View majorTypeView;
  private View majorDataStopView;
  private View majorDataListView;
  private View majorResultCloseView;
  private View majorLocationView;
  private View majorSelectAreaView;
  private View majorSearchView;

  /**
   * Must run on the UI thread. Every lookup is required, so if an id is absent from source or a
   * view has the wrong type, the binding library throws and the remaining fields stay unset.
   */
  @UiThread
  public MajorFragment_ViewBinding(final MajorFragment target, View source) {
    this.target = target;

    // datasourceLayout is taken as a plain View, so no type cast is checked for it.
    target.datasourceLayout = Utils.findRequiredView(source, R.id.datasource_layout, "field 'datasourceLayout'");
    target.majorTips = Utils.findRequiredViewAsType(source, R.id.major_tips, "field 'majorTips'", TextView.class);
    target.majorIv = Utils.findRequiredViewAsType(source, R.id.major_iv, "field 'majorIv'", ImageView.class);
    target.majorMap = Utils.findRequiredViewAsType(source, R.id.major_map, "field 'majorMap'", MapView.class);
    // view is reused for each clickable lookup: it is found once, cast for the fragment field,
    // saved here for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.major_type, "field 'majorType' and method 'onClick'");
    target.majorType = Utils.castView(view, R.id.major_type, "field 'majorType'", TextView.class);
    majorTypeView = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so rapid taps reach onClick once. Because all seven views share onClick, it
    // must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.majorArea = Utils.findRequiredViewAsType(source, R.id.major_area, "field 'majorArea'", TextView.class);
    target.homeShowArea = Utils.findRequiredViewAsType(source, R.id.home_show_area, "field 'homeShowArea'", RelativeLayout.class);
    target.majorEt = Utils.findRequiredViewAsType(source, R.id.major_et, "field 'majorEt'", AutoCompleteTextView.class);
    target.majorResultShow = Utils.findRequiredViewAsType(source, R.id.major_result_show, "field 'majorResultShow'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.major_data_stop, "field 'majorDataStop' and method 'onClick'");
    target.majorDataStop = Utils.castView(view, R.id.major_data_stop, "field 'majorDataStop'", RelativeLayout.class);
    majorDataStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.major_data_list, "field 'majorDataList' and method 'onClick'");
    target.majorDataList = Utils.castView(view, R.id.major_data_list, "field 'majorDataList'", RelativeLayout.class);
    majorDataListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.majorDataType = Utils.findRequiredViewAsType(source, R.id.major_data_type, "field 'majorDataType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.major_result_close, "field 'majorResultClose' and method 'onClick'");
    target.majorResultClose = Utils.castView(view, R.id.major_result_close, "field 'majorResultClose'", ImageView.class);
    majorResultCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.majorDataNum = Utils.findRequiredViewAsType(source, R.id.major_data_num, "field 'majorDataNum'", TextView.class);
    target.majorRg = Utils.findRequiredViewAsType(source, R.id.major_rg, "field 'majorRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.major_location, "field 'majorLocation' and method 'onClick'");
    target.majorLocation = Utils.castView(view, R.id.major_location, "field 'majorLocation'", RelativeLayout.class);
    majorLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.majorLv = Utils.findRequiredViewAsType(source, R.id.major_lv, "field 'majorLv'", ListView.class);
    // Only the click handler is bound here, since the fragment has no field for this view; the
    // local reference is the only one kept.
    view = Utils.findRequiredView(source, R.id.major_select_area, "method 'onClick'");
    majorSelectAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the select-area view, the search view is bound only for its click, and the local
    // reference exists solely so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.major_search, "method 'onClick'");
    majorSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null, and any subclass
   * that overrides this method must call this version.
   */
  @CallSuper
  @Override
  public void unbind() {
    MajorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching the fields makes any repeated call fail at the check above
    // instead of running the clean-up twice.
    this.target = null;

    // Dropping the fragment's view references lets the view hierarchy be collected while the
    // fragment itself lives on.
    target.datasourceLayout = null;
    target.majorTips = null;
    target.majorIv = null;
    target.majorMap = null;
    target.majorType = null;
    target.majorArea = null;
    target.homeShowArea = null;
    target.majorEt = null;
    target.majorResultShow = null;
    target.majorDataStop = null;
    target.majorDataList = null;
    target.majorDataType = null;
    target.majorResultClose = null;
    target.majorDataNum = null;
    target.majorRg = null;
    target.majorLocation = null;
    target.majorLv = null;

    // Listeners are removed before the references are dropped, because each listener holds the
    // fragment and would otherwise keep it reachable from the views.
    majorTypeView.setOnClickListener(null);
    majorTypeView = null;
    majorDataStopView.setOnClickListener(null);
    majorDataStopView = null;
    majorDataListView.setOnClickListener(null);
    majorDataListView = null;
    majorResultCloseView.setOnClickListener(null);
    majorResultCloseView = null;
    majorLocationView.setOnClickListener(null);
    majorLocationView = null;
    majorSelectAreaView.setOnClickListener(null);
    majorSelectAreaView = null;
    majorSearchView.setOnClickListener(null);
    majorSearchView = null;
  }
}
