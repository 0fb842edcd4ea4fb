/*
 * Pops up a two-option filter menu. Tapping either row toggles its checkbox. The confirm icon
 * turns the checked boxes into parallel key and value lists, passes them to the yes listener and
 * closes the window; the wrong icon calls its own listener and closes the window as well. Views
 * are looked up in initViews and the icons are bound in initEvents, so initEvents depends on
 * initViews having run first.
 */
package com.zalmevex.stjk.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalmevex.stjk.R;

import java.util.ArrayList;
import java.util.List;

public class MyMenuPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout menu1, menu2;

    /**
     * These flags follow cb1 and cb2 only through row taps: the row listener flips a flag and then
     * sets the checkbox to match.
     */
    private boolean menu1IsChecked = false;
    private boolean menu2IsChecked = false;

    private CheckBox cb1, cb2;

    //取消按钮
    private ImageView wrong_sign;

    //确定按钮
    private ImageView yes_sign;

    private OnClickListener1 onWrongListener;
    private OnClickListener2 onYesListener;

    public MyMenuPopupWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_windown_menu, null), width, height);
    }

    @Override
    public void initViews() {
        menu1 = (LinearLayout) findViewById(R.id.menu1);
        menu2 = (LinearLayout) findViewById(R.id.menu2);

        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);

        yes_sign = (ImageView) findViewById(R.id.yes_sign);
        wrong_sign = (ImageView) findViewById(R.id.wrong_sign);

        // The whole row toggles the option, not just the box. Each tap alternates the state,
        // starting from unchecked.
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menu1IsChecked){
                    menu1IsChecked = false;
                    cb1.setChecked(false);
                }else{
                    menu1IsChecked = true;
                    cb1.setChecked(true);
                }
            }
        });
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menu2IsChecked){
                    menu2IsChecked = false;
                    cb2.setChecked(false);
                }else{
                    menu2IsChecked = true;
                    cb2.setChecked(true);
                }
            }
        });

    }

    @Override
    public void initEvents() {
        yes_sign.setOnClickListener(this);
        wrong_sign.setOnClickListener(this);
    }

    /**
     * Shared handler for both icons. A missing listener just skips the callback, and the window is
     * dismissed after whichever branch runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wrong_sign:
                if (onWrongListener != null) {
                    onWrongListener.onClick();
                }
                break;
            case R.id.yes_sign:
                // These parallel lists are built fresh on every confirm, with entry i of key
                // paired with entry i of value, in menu order. Both boxes checked gives key
                // [isData, isHavePhone] and value [0, 1]. Only the second gives [isHavePhone] and
                // [1]. With none checked, two empty lists are still delivered.
                List<String> key = new ArrayList<String>();
                List<String> value = new ArrayList<String>();
                if(cb1.isChecked()){
                    key.add("isData");
                    value.add("0");
                }else{
                    for (int i = 0; i < key.size(); i++) {
                        if(key.get(i).equals("isData")){
                            key.remove(i);
                            value.remove(i);
                        }
                    }
                }
                if(cb2.isChecked()){
                    key.add("isHavePhone");
                    value.add("1");
                }else{
                    for (int i = 0; i < key.size(); i++) {
                        if(key.get(i).equals("isHavePhone")){
                            key.remove(i);
                            value.remove(i);
                        }
                    }
                }

                if (onYesListener != null) {
                    onYesListener.onClick(key,value);
                }
                break;
        }

        this.dismiss();
    }

    public void setOnWrongListener(OnClickListener1 listener) {
        this.onWrongListener = listener;
    }

    public void setOnYesListener(OnClickListener2 listener) {
        this.onYesListener = listener;
    }


    /**
     * Fired by the wrong icon before the window is dismissed; it carries no data.
     */
    public interface OnClickListener1 {
        void onClick();
    }

    /**
     * Receives the lists built on confirm. The two lists always have the same length.
     */
    public interface OnClickListener2 {
        void onClick(List<String> key, List<String> value);
    }
}
