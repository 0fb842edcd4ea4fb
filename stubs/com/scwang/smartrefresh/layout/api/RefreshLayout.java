// Stands in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.api.RefreshLayout: the
// handle the listeners get to end a refresh or a load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadmore(int delayed);
}
