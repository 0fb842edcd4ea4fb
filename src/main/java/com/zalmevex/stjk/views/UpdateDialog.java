/*
 * Builds a dialog from update_dialog whose title and two button labels come from the constructor.
 * No click handlers are attached in this class.
 */
package com.zalmevex.stjk.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmevex.stjk.R;

public class UpdateDialog extends Dialog {
    private TextView tvCancel, tvCommit;
    private TextView title;

    public UpdateDialog(Context context, String titleName,String cancel,String commit) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.update_dialog, null);
        tvCancel = view.findViewById(R.id.versionchecklib_version_dialog_cancel);
        tvCommit = view.findViewById(R.id.versionchecklib_version_dialog_commit);
        title = view.findViewById(R.id.title_tv);
        // These values are only displayed; the constructor keeps no reference to them.
        title.setText(titleName);
        tvCancel.setText(cancel);
        tvCommit.setText(commit);
        setContentView(view);
    }

}
