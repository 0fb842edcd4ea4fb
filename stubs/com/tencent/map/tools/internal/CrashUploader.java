// Stand-in for the map SDK's CrashUploader (absent): instead of sending the crash report to a remote
// host it writes it to the log (tag "CrashUploader"), synchronously.
package com.tencent.map.tools.internal;

import android.content.Context;
import android.util.Log;

public final class CrashUploader {
    private static final String TAG = "CrashUploader";
    private static CrashUploader instance;

    private CrashUploader() {
    }

    public static synchronized CrashUploader getInstance(Context context) {
        if (instance == null) {
            instance = new CrashUploader();
        }
        return instance;
    }

    public void upload(String report) {
        Log.e(TAG, report);
    }
}
