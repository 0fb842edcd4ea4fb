/*
 * Builds a dialog from tips_dialog with a title, an optional tip message and two buttons. Callers
 * set the button labels and attach click handlers, and the dialog itself does nothing when a
 * button is tapped.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.stjk.R;

public class TipsDialog extends Dialog {
    private RelativeLayout tvCancel, tvOk;
    private TextView tvTip, tvTitle;
    private TextView textCancel, textOK;

    public TipsDialog(Context context, String TipsStr, String titleStr) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tips_dialog, null);
        tvCancel = view.findViewById(R.id.tips_cancel);
        tvOk = view.findViewById(R.id.tips_ok);
        tvTip = view.findViewById(R.id.tips_tv);
        // Only null hides the tip view; an empty string still leaves it visible with no text.
        if (TipsStr == null){
            tvTip.setVisibility(View.GONE);
        }else {
            tvTip.setText(TipsStr);
        }
        tvTitle = view.findViewById(R.id.title_tv);
        tvTitle.setText(titleStr);
        textCancel = view.findViewById(R.id.text_cancel);
        textOK = view.findViewById(R.id.text_OK);
        setContentView(view);
    }

    /**
     * Changes only the inner labels. The click handlers are set on the surrounding
     * RelativeLayouts, so taps anywhere in a button's area count.
     */
    public void setButtonTexts(String cancelText, String OK) {
        textCancel.setText(cancelText);
        textOK.setText(OK);
    }

    /**
     * This overload takes a View click listener and binds it to the cancel area. It registers no
     * callback for the dialog being cancelled by back or an outside touch.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setOnOkListener(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }
}
