// Stands in for SmartRefreshLayout 1.0.x's com.scwang.smartrefresh.layout.constant.SpinnerStyle:
// Translate moves the footer in at its own height, Scale stretches it over the pulled distance.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale
}
