// Stands in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshHeader: the
// view shown above the content while it is pulled down, told each state change.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    /**
     * Only the new state here; the library also passes the layout and old state.
     */
    void onStateChanged(RefreshState state);
}
