/*
 * Pops up a two-item action menu. initViews finds both rows and initEvents makes this window their
 * click handler. A tap forwards to the matching listener method and then closes the window.
 */
package com.zalmevex.stjk.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmevex.stjk.R;

public class MyMenuPopupWindow3 extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout menu1;

    private LinearLayout menu2;

    private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;

    public MyMenuPopupWindow3(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_windown_menu3, null), width, height);
    }

    @Override
    public void initViews() {
        menu1 = (LinearLayout) findViewById(R.id.menu1);

        menu2 = (LinearLayout) findViewById(R.id.menu2);

    }

    @Override
    public void initEvents() {
        menu1.setOnClickListener(this);

        menu2.setOnClickListener(this);
    }

    /**
     * The window closes after any tap even when no listener is set, so each showing handles a
     * single choice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu1:
                if (mOnPopupMenuItemClickListener != null) {
                    mOnPopupMenuItemClickListener.onMyMenuClick1();
                }
                break;
            case R.id.menu2:
                if (mOnPopupMenuItemClickListener != null) {
                    mOnPopupMenuItemClickListener.onMyMenuClick2();
                }
                break;
        }

        this.dismiss();
    }

    public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener) {
        this.mOnPopupMenuItemClickListener = listener;
    }


    /**
     * Implementers get onMyMenuClick1 for the first row and onMyMenuClick2 for the second; neither
     * receives a view or data.
     */
    public interface onPopupMenuItemClickListener {
        void onMyMenuClick1();
        void onMyMenuClick2();
    }
}
