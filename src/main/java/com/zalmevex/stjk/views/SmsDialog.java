/*
 * Previews a message in a dialog. The constructor writes the given title and body into the layout,
 * and the caller attaches listeners to the cancel and send rows.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.stjk.R;

public class SmsDialog extends Dialog {
    private RelativeLayout tvCancel;
    private RelativeLayout tvSend;

    /**
     * Takes the content argument before the title.
     */
    public SmsDialog(Context context, String smsContent, String smsTitle) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sms_dialog, null);
        tvCancel = view.findViewById(R.id.sms_cancel);
        tvSend = view.findViewById(R.id.sms_send);

        TextView title = view.findViewById(R.id.sms_title);
        title.setText(smsTitle);
        TextView content = view.findViewById(R.id.sms_content);
        content.setText(smsContent);

        setContentView(view);
    }

    /**
     * Overloads Dialog.setOnCancelListener with a View.OnClickListener, so it responds to the
     * cancel row tap only.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setOnSendListener(View.OnClickListener listener) {
        tvSend.setOnClickListener(listener);
    }
}
