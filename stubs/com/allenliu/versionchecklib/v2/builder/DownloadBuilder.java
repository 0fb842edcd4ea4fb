// Stands in for AllenVersionChecker 2.x's com.allenliu.versionchecklib.v2.builder.DownloadBuilder:
// excuteMission shows the app's own update dialog. Its commit button
// (versionchecklib_version_dialog_commit) closes it and downloads the file at the UIData's URL over
// HTTP into the APK directory, named after the URL's last path segment; its cancel button
// (versionchecklib_version_dialog_cancel), or cancelling the dialog, closes it and tells the
// force-update listener when one is set.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds a download mission whose excuteMission shows the custom dialog and, on commit, downloads
 * the file on a plain thread; unlike the library, no progress notification or install prompt
 * follows the download.
 */
public class DownloadBuilder {
    private final UIData uiData;
    private String downloadAPKPath;
    private CustomVersionDialogListener customVersionDialogListener;
    private ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public void excuteMission(Context context) {
        // A custom dialog listener must be set, since without one this throws
        // NullPointerException, whereas the library shows its default dialog.
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", context.getPackageName()));
        View cancel = dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_cancel", "id", context.getPackageName()));
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download();
                    }
                }).start();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (forceUpdateListener != null) {
                    forceUpdateListener.onShouldForceUpdate();
                }
            }
        });
        dialog.show();
    }

    private void download() {
        String name = Uri.parse(uiData.getDownloadUrl()).getLastPathSegment();
        // Unlike the library, there is no default folder, so without setDownloadAPKPath new
        // File(null) throws.
        File dir = new File(downloadAPKPath);
        dir.mkdirs();
        File file = new File(dir, name == null ? "update.apk" : name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uiData.getDownloadUrl()).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            Log.i("AllenVersionChecker", "downloaded " + file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("AllenVersionChecker", "download failed: " + uiData.getDownloadUrl(), e);
            file.delete();
        }
    }
}
