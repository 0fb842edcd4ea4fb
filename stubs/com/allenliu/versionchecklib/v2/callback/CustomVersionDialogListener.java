// Stands in for AllenVersionChecker 2.x's
// com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener: supplies the app's own update
// dialog, which holds the buttons versionchecklib_version_dialog_commit and _cancel.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
