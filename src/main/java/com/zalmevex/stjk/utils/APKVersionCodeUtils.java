/*
 * Asks the package manager for this app's own package info and returns the version name recorded
 * there.
 */
package com.zalmevex.stjk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's versionName from the manifest.
 */
public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string means the package lookup failed.
            return "";
        }
    }
}
