// Stands in for AndPermission 1.0.x's request (com.yanzhenjie.permission.Request): asks the
// platform for the permissions; the answer comes back to the caller's onRequestPermissionsResult.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public class Request {
    private final Activity activity;
    private final Fragment fragment;
    private int requestCode;
    private String[] permissions = new String[0];

    Request(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void send() {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
