/*
 * Wraps the cancellation layout, with its cancel row, confirm row and password field, in a dialog;
 * callers attach the row listeners after construction.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalmevex.stjk.R;

public class CancellationDialog extends Dialog {
    private RelativeLayout cancel;
    private RelativeLayout confirm;
    private EditText passwords;

    public CancellationDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cancellation_dialog,null);
        cancel = view.findViewById(R.id.cancellation_cancel);
        confirm = view.findViewById(R.id.cancellation_confirm);
        passwords = view.findViewById(R.id.cancellation_password);
        setContentView(view);
    }

    /**
     * Overloads rather than overrides Dialog.setOnCancelListener, because the parameter is a
     * View.OnClickListener; it fires on a tap of the cancel row, not when the dialog is cancelled
     * by back press.
     */
    public void setOnCancelListener(View.OnClickListener listener){
        cancel.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener){
        confirm.setOnClickListener(listener);
    }
}
