/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer: the SDK start-up (the key
 * check with the vendor's server is not done here).
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
