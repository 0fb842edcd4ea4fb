/*
 * Builds a focusable popup from spiner_window_layout, sized to its content with a fully
 * transparent background, and lets callers attach click handlers to its two text items.
 */
package com.zalmevex.stjk.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmevex.stjk.R;

public class SpinerPopWindow extends PopupWindow {
    private TextView spinerTv1;
    private TextView spinerTv2;
    private LayoutInflater inflater;

    public SpinerPopWindow(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        View view = inflater.inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An alpha of 0 makes the popup's own background invisible, so only the inflated layout
        // shows.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        spinerTv1 = view.findViewById(R.id.spiner_tv1);
        spinerTv2 = view.findViewById(R.id.spiner_tv2);
    }

    /**
     * Replaces any earlier handler on the first item. The views are bound by init in the
     * constructor, so this can be called right after construction.
     */
    public void setOnDistanceListener(View.OnClickListener listener) {
        spinerTv1.setOnClickListener(listener);
    }

    public void setOnAreaListener(View.OnClickListener listener) {
        spinerTv2.setOnClickListener(listener);
    }
}
