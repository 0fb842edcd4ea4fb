// Stands in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshFooter: the
// view shown below the content while it is pulled up, told each state change.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshFooter {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /**
     * Only the new state here; the library also passes the layout and old state.
     */
    void onStateChanged(RefreshState state);
}
