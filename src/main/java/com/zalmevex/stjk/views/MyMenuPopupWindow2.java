/*
 * Pops up a four-option filter menu in which each row toggles its checkbox. The confirm icon
 * collects the checked options as parallel key and value lists for the yes listener, and the wrong
 * icon calls its own listener; either icon then closes the window. initViews finds every view and
 * wires the row toggles, and initEvents binds the two icons, so it needs initViews to have run
 * first.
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

public class MyMenuPopupWindow2 extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout menu1, menu2, menu3, menu4;


    /**
     * There is one flag per row, and each follows its checkbox only through taps on that row.
     * Confirm reads the checkboxes themselves, not these flags.
     */
    private boolean menu1IsChecked = false;
    private boolean menu2IsChecked = false;
    private boolean menu3IsChecked = false;
    private boolean menu4IsChecked = false;

    private CheckBox cb1, cb2, cb3, cb4;

    //取消按钮
    private ImageView wrong_sign;

    //确定按钮
    private ImageView yes_sign;

    private OnClickListener1 onWrongListener;
    private OnClickListener2 onYesListener;

    public MyMenuPopupWindow2(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_windown_menu2, null), width, height);
    }

    @Override
    public void initViews() {
        menu1 = (LinearLayout) findViewById(R.id.menu1);
        menu2 = (LinearLayout) findViewById(R.id.menu2);
        menu3 = (LinearLayout) findViewById(R.id.menu3);
        menu4 = (LinearLayout) findViewById(R.id.menu4);

        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        cb4 = (CheckBox) findViewById(R.id.cb4);

        yes_sign = (ImageView) findViewById(R.id.yes_sign);
        wrong_sign = (ImageView) findViewById(R.id.wrong_sign);

        // Rows toggle independently. Tapping menu1 twice returns cb1 to unchecked and leaves the
        // other three untouched.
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
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menu3IsChecked){
                    menu3IsChecked = false;
                    cb3.setChecked(false);
                }else{
                    menu3IsChecked = true;
                    cb3.setChecked(true);
                }
            }
        });
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menu4IsChecked){
                    menu4IsChecked = false;
                    cb4.setChecked(false);
                }else{
                    menu4IsChecked = true;
                    cb4.setChecked(true);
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
     * Handles only the two icons registered in initEvents. The dismiss after the switch runs for
     * both, once the callback has returned.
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
                // Built anew on each confirm, so no choice carries over from an earlier opening.
                // Keys are appended in row order and every value is "0". For example, cb1 and cb3
                // checked give key [isPhone, isContacts] and value [0, 0].
                List<String> key = new ArrayList<String>();
                List<String> value = new ArrayList<String>();
                if(cb1.isChecked()){
                    key.add("isPhone");
                    value.add("0");
                }else{
                    for (int i = 0; i < key.size(); i++) {
                        if(key.get(i).equals("isPhone")){
                            key.remove(i);
                            value.remove(i);
                        }
                    }
                }
                // Each option is tested on its own, so any subset of the four keys can appear,
                // from none to all four.
                if(cb2.isChecked()){
                    key.add("isSms");
                    value.add("0");
                }else{
                    for (int i = 0; i < key.size(); i++) {
                        if(key.get(i).equals("isSms")){
                            key.remove(i);
                            value.remove(i);
                        }
                    }
                }
                if(cb3.isChecked()){
                    key.add("isContacts");
                    value.add("0");
                }else{
                    for (int i = 0; i < key.size(); i++) {
                        if(key.get(i).equals("isContacts")){
                            key.remove(i);
                            value.remove(i);
                        }
                    }
                }
                if(cb4.isChecked()){
                    key.add("isForm");
                    value.add("0");
                }else{
                    for (int i = 0; i < key.size(); i++) {
                        if(key.get(i).equals("isForm")){
                            key.remove(i);
                            value.remove(i);
                        }
                    }
                }

                // Without a yes listener the collected lists are dropped, and the window still
                // closes.
                if (onYesListener != null) {
                    onYesListener.onClick(key,value);
                }
                break;
        }

        this.dismiss();
    }

    /**
     * The field is read when the icon is tapped, so the listener can be set any time before then.
     */
    public void setOnWrongListener(OnClickListener1 listener) {
        this.onWrongListener = listener;
    }

    public void setOnYesListener(OnClickListener2 listener) {
        this.onYesListener = listener;
    }


    public interface OnClickListener1 {
        void onClick();
    }

    /**
     * Gets the confirm result as two lists of equal length, with the key at index i paired with
     * the value at index i.
     */
    public interface OnClickListener2 {
        void onClick(List<String> key, List<String> value);
    }
}
