/*
 * Wraps the export layout in a dialog with cancel and confirm text views. Callers attach listeners
 * after construction and decide for themselves when to dismiss.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.stjk.R;

public class ExportDialog extends Dialog {
    private TextView exportCancel;
    private TextView exportConfirm;

    public ExportDialog(@NonNull Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.export_dialog,null);
        exportCancel = view.findViewById(R.id.export_cancel);
        exportConfirm = view.findViewById(R.id.export_confirm);
        setContentView(view);
    }

    public void setOnConfirmListener(View.OnClickListener listener){
        exportConfirm.setOnClickListener(listener);
    }

    /**
     * An overload of Dialog.setOnCancelListener that takes a View.OnClickListener, so it reacts to
     * a tap on the cancel text, not to back-press cancellation.
     */
    public void setOnCancelListener(View.OnClickListener listener){
        exportCancel.setOnClickListener(listener);
    }
}
