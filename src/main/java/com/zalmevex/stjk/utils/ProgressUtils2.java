/*
 * Shows and hides one shared loading dialog. createLoadingDialog builds and shows a new one unless
 * one is already showing, and cancelLoadingDialog dismisses it. Both work through the static
 * field, so the latest created dialog is the one closed.
 */
package com.zalmevex.stjk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalmevex.stjk.R;

/***
 * 等待加载动画
 */
public class ProgressUtils2 {

    /**
     * Holds at most one dialog reference across the whole app. It outlives the activity that
     * created it until the next call replaces it.
     */
    public static Dialog loadingDialog;

    public static void createLoadingDialog(Activity context,boolean cancelable) {
        if (context != null) {
            RelativeLayout layout = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog2, null)
                    .findViewById(R.id.dialog_view);//加载布局
            // A call while a dialog is showing does nothing, so nested loads still need only one
            // cancel to close it.
            if (null == loadingDialog || !loadingDialog.isShowing()) {
                // An activity hosted inside a parent activity uses the parent as the dialog's
                // owner.
                if (context.getParent() != null) {
                    loadingDialog = new Dialog(context.getParent(), R.style.loading_dialog);
                } else {
                    loadingDialog = new Dialog(context, R.style.loading_dialog);
                }
                // cancelable decides whether back dismisses the dialog.
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                loadingDialog.setContentView(layout);// 设置布局
                // The dialog is still created and stored while the activity is finishing, but show
                // is skipped.
                if (!context.isFinishing()){
                    loadingDialog.show();
                }

            }

        }
    }


    public static void createLoadingDialog(Activity context) {
        createLoadingDialog(context,true);
    }

    /**
     * 关闭加载动画
     */
    public static void cancelLoadingDialog() {
        // Safe to call when nothing was created or the dialog is already closed. Dismissing twice
        // is avoided by the isShowing check.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
