/*
 * Asks for a name and a remark in a dialog with confirm and cancel rows. The caller supplies both
 * row listeners and reads the typed text through the getters.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zalmevex.stjk.R;

public class RemarksDialog extends Dialog {
    private EditText remarks;
    private EditText name;
    private RelativeLayout tvCancel;
    private RelativeLayout tvConfirm;

    public RemarksDialog(Context context){
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.remarks_dialog,null);

        name = view.findViewById(R.id.remarks_dialog_name);
        remarks = view.findViewById(R.id.remarks_dialog_remarks);

        tvCancel = view.findViewById(R.id.remarks_dialog_cancel);
        tvConfirm = view.findViewById(R.id.remarks_dialog_confirm);

        setContentView(view);
    }

    /**
     * Trims surrounding whitespace, so a blank field returns an empty string rather than spaces.
     * The text is read fresh on each call.
     */
    public String getName() {
        return name.getText().toString().trim();
    }

    public String getRemarks() {
        return remarks.getText().toString().trim();
    }

    /**
     * Only wires the tap; the listener must call dismiss itself if the dialog should close.
     */
    public void setOnConfirmListener(View.OnClickListener listener){
        tvConfirm.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener){
        tvCancel.setOnClickListener(listener);
    }
}
