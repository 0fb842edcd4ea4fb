// Stands in for com.qiantao.coordinatormenu.CoordinatorMenu, which is not served: a FrameLayout whose
// first child is the menu and second child the content. Open: the menu shows and the content moves
// aside by the menu's width; closed: the menu is hidden and the content covers the layout.
package com.qiantao.coordinatormenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorMenu extends FrameLayout {
    private boolean opened;

    public CoordinatorMenu(Context context) {
        super(context);
    }

    public CoordinatorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        getChildAt(1).setTranslationX(opened ? getChildAt(0).getWidth() : 0);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Opens at once and only by this call. CoordinatorMenu also slides open by dragging.
     */
    public void openMenu() {
        opened = true;
        getChildAt(0).setVisibility(View.VISIBLE);
        getChildAt(1).setTranslationX(getChildAt(0).getWidth());
    }

    public void closeMenu() {
        opened = false;
        getChildAt(0).setVisibility(View.INVISIBLE);
        getChildAt(1).setTranslationX(0);
    }
}
