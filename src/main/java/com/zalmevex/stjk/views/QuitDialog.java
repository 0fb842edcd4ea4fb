/*
 * Presents the quit layout as a dialog whose cancel and confirm rows get their click behaviour
 * from the caller. Nothing here dismisses it.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmevex.stjk.R;

public class QuitDialog extends Dialog {
    private RelativeLayout cancel;
    private RelativeLayout confirm;

    public QuitDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quit_dialog,null);
        cancel = view.findViewById(R.id.quit_cancel);
        confirm = view.findViewById(R.id.quit_confirm);

        setContentView(view);
    }

    /**
     * Overloads Dialog.setOnCancelListener with a View.OnClickListener, so it binds the cancel row
     * tap, not back-press cancellation.
     */
    public void setOnCancelListener(View.OnClickListener listener){
        cancel.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener){
        confirm.setOnClickListener(listener);
    }
}
