/*
 * Lets the user pick one of several numbers. The constructor labels the action from type, adds one
 * bold white row per number to the container and passes any tapped row and its text to the
 * registered listener. Rows are built once, so later changes to the list do not show.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmevex.stjk.R;

import java.util.List;

/**
 * 多个号码的选择
 */

public class SelectPhoneDialog extends Dialog {

    private TextView theType;
    private LinearLayout ll;
    private OnClickListener onClickListener;


    public SelectPhoneDialog(final Context context, int type, List<String> phones) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_phone_dialog, null);
        theType = view.findViewById(R.id.select_phone_type);
        ll = view.findViewById(R.id.select_phone_ll);
        // Only 0 selects the SMS label; every other value, including negatives, selects the
        // dialling label.
        if (type == 0) {
            theType.setText("发送短信");
        } else {
            theType.setText("要拨打");
        }

        // Adds one row per entry, in list order. An empty list leaves the container empty, and
        // duplicate numbers give duplicate rows.
        for (int i = 0; i < phones.size(); i++) {
            final TextView textView = new TextView(context);
            textView.setText(phones.get(i));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setPadding(0,25,0,0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so setOnClickListener may be called
                    // after construction.
                    if(onClickListener!=null){
                        onClickListener.onClick(textView,textView.getText().toString());
                    }
                }
            });
            ll.addView(textView);
        }

        setContentView(view);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }


    public interface OnClickListener {
        void onClick(View view, String phone);
    }
}
