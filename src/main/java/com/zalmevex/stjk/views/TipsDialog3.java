/*
 * Builds a two-button confirm dialog from tips_dialog3, and the caller supplies both click
 * handlers, which must dismiss the dialog themselves if needed.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.stjk.R;

public class TipsDialog3 extends Dialog {
    private TextView tvConfirm, tvCancel;

    public TipsDialog3(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tips_dialog3, null);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvCancel = view.findViewById(R.id.tv_cancel);
        setContentView(view);
    }


    /**
     * Replaces any earlier handler on the confirm text.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
