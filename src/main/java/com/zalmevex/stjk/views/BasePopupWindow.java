/*
 * A focusable popup around a given content view that closes when a touch lands outside it. The
 * constructor calls the subclass hooks initViews and then initEvents, and findViewById searches
 * mContentView, so a subclass can look up its widgets inside initViews.
 */
package com.zalmevex.stjk.views;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出菜单的基类：子类在 initViews 里找控件，在 initEvents 里设监听；点到外面即关闭
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View mContentView;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.mContentView = contentView;
        setBackgroundDrawable(new ColorDrawable(0x00));
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch closes the popup and is consumed; any other touch returns false
                // so it reaches the content view as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Both hooks run inside the superclass constructor, before the subclass's own field
        // initializers and constructor body, so fields set there are still null or zero.
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
