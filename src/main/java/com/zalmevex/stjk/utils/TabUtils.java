package com.zalmevex.stjk.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * Narrows the TabLayout indicator: each tab view gets left/right margins (dp), which the
 * indicator follows, and the given inner padding (dp).
 */
public class TabUtils {

    /**
     * Call this after the tabs are added. Only tabs already in the strip are changed, and their
     * existing layout params are replaced.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip, int paddingDip) {
        LinearLayout tabStrip;
        try {
            // The tab views sit in TabLayout's private strip (support design 25.x: mTabStrip).
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            tabStrip = (LinearLayout) field.get(tabs);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        Resources res = tabs.getResources();
        // The dp values are scaled by the screen density and the cast truncates the result, so 10
        // dp at density 2.75 gives 27 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, res.getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, res.getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDip, res.getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(padding, 0, padding, 0);
            // Width 0 with weight 1 shares the strip evenly between the tabs, so the margins come
            // out of each tab's share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
