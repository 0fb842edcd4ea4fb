// Stands in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.constant.RefreshState
// (only the states this stand-in goes through).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullToUpLoad, ReleaseToLoad, Loading, LoadFinish
}
