/*
 * Connects a RecordFragment to its layout. Three views go into fragment fields, and record_mv gets
 * a debouncing click listener that calls target.onClick with no argument. unbind clears the fields
 * and the listener exactly once; calling it again throws.
 */
package com.zalmevex.stjk.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of RecordFragment to views in its layout.
 */
public class RecordFragment_ViewBinding implements Unbinder {
  private RecordFragment target;

  /**
   * The only click view. It is not a fragment field, so this reference is how unbind reaches its
   * listener.
   */
  private View recordMvView;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // recordLv is bound to data_lv, the same id DataFragment uses for its list, so this layout
    // must contain that id too.
    target.recordLv = Utils.findRequiredViewAsType(source, R.id.data_lv, "field 'recordLv'", ListView.class);
    target.recordSl = Utils.findRequiredViewAsType(source, R.id.record_sl, "field 'recordSl'", SmartRefreshLayout.class);
    target.recordTips = Utils.findRequiredViewAsType(source, R.id.record_tips, "field 'recordTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_mv, "method 'onClick'");
    recordMvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, so RecordFragment.onClick takes no arguments and
        // serves this one view.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordLv = null;
    target.recordSl = null;
    target.recordTips = null;

    recordMvView.setOnClickListener(null);
    recordMvView = null;
  }
}
