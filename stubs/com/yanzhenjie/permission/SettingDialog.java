// Stands in for AndPermission 1.0.x's default setting dialog (com.yanzhenjie.permission.SettingDialog):
// its positive button opens this app's settings page for a result with the given request code.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Unlike the library dialog, this sets no default title, message or positive button.
 */
public class SettingDialog {
    private final Activity activity;
    private final int requestCode;
    private final AlertDialog.Builder builder;

    SettingDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        builder = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setNegativeButton("取消", null);
    }

    public SettingDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            }
        });
        return this;
    }

    public void show() {
        builder.show();
    }
}
