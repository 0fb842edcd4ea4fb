/*
 * Shows a titled yes/no dialog. The constructor inflates the confirm layout, writes the given
 * title and keeps both button rows for later listener binding. It also clears the window
 * background so only the layout itself is drawn.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.stjk.R;

public class ConfirmDialog extends Dialog {

    private RelativeLayout tvCancel;
    private RelativeLayout tvConfirm;

    public ConfirmDialog(Context context, String title) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.confirm_dialog, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tvCancel = view.findViewById(R.id.tips_cancel);
        tvConfirm = view.findViewById(R.id.tips_Confirm);

        setContentView(view);
        // Replaces the default dialog window background with a transparent one, so the inflated
        // layout's own shape and colours show without a frame behind them.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }


    public void setOnCancelListener(final View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setOnConfirmListener(final View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
