/*
 * Displays a progress dialog that outside touches cannot close, with a title made of a fixed
 * prefix plus a progress string, an optional remark line and a cancel row. Tapping the cancel row
 * only raises a flag; it neither dismisses the dialog nor notifies anyone. The working code must
 * therefore poll GetIsCancel and stop on its own.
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

public class ExtProgressDialog extends Dialog {
    private RelativeLayout rlCancel;
    private TextView tvCancel;
    private TextView tvProgressTitle;
    private TextView tvRemark;

    /**
     * Set by the cancel row and never cleared, so once it is true it stays true for this instance.
     */
    private boolean isCancel = false;
    private String _title;

    public ExtProgressDialog(Context context, String title, String remark) {
        super(context);
        this.setCanceledOnTouchOutside(false);

        _title = title;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ext_progress_dialog, null);

        rlCancel = view.findViewById(R.id.tips_cancel);
        tvCancel = view.findViewById(R.id.tv_cancel);

        tvProgressTitle = view.findViewById(R.id.tv_progressTitle);
        tvProgressTitle.setText(_title);

        tvRemark = view.findViewById(R.id.tv_remark);
        // A null remark hides the line. A later SetProgress(String, String) sets its text but does
        // not make it visible again.
        if (remark != null) {
            tvRemark.setText(remark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
            }
        });

        setContentView(view);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public boolean GetIsCancel() {
        return isCancel;
    }

    public void SetProgress(String progressStr, String remark) {
        // The prefix is always the constructor's title, not the current text. For example, title
        // "Exporting " with progress "3/10" shows "Exporting 3/10".
        tvProgressTitle.setText(_title + progressStr);
        tvRemark.setText(remark);
    }

    public void SetProgress(String progressStr) {
        tvProgressTitle.setText(_title + progressStr);
    }

    public void SetCancelButtonText(String text) {
        this.tvCancel.setText(text);
    }
}
