/*
 * Reads device and OS details for display or reporting. Each getter falls back to an empty string
 * when its read throws, and getDeviceBasicInfo joins several of them into one line.
 */
package com.zalmevex.stjk.utils;

import android.content.Context;
import android.os.Build;

import com.zalmevex.stjk.TheApplication;

import java.util.Locale;

/**
 * 获取设备信息
 */
public class DeviceUtils {


    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }


    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    public static String getSystemVersion() {
        // The empty string stays the result if reading the build field throws, so callers never
        // get an exception from this method.
        String OSVersion = "";
        try {
            OSVersion = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return OSVersion;
    }


    public static String getSystemModel() {
        String sysmodel = "";
        try {
            sysmodel = Build.MODEL;
        } catch (Exception e) {
        }
        return sysmodel;
    }

    public static String getDeviceBrand() {
        String sysBrand = "";
        try {
            sysBrand = Build.BRAND;
        } catch (Exception e) {
        }
        return sysBrand;
    }

    /**
     * 获取设备名称（蓝牙名称）
     */
    public static String getDeviceName(Context context) {
        String deviceName = "";
        try {
            // Reads the secure setting through the application instance, not the context argument.
            // Settings.Secure.getString returns null when the setting is absent, so the result may
            // be null as well as "".
            deviceName = android.provider.Settings.Secure.getString(TheApplication.getCurrentApp().getContentResolver(), "bluetooth_name");
        } catch (Exception e) {
        }
        return deviceName;
    }


    /**
     * 获取设备基本信息
     */
    public static String getDeviceBasicInfo(Context context) {
        // The result has the shape "name | model | OSVersion:release", for example "Phone | X1 |
        // OSVersion:13". A null name is appended as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append(getDeviceName(context));
        sb.append(" | ");
        sb.append(getSystemModel());
        sb.append(" | ");
        sb.append("OSVersion:" + Build.VERSION.RELEASE);
        return sb.toString();
    }

    /**
     * IMEI 不再读取，始终返回空串
     */
    public static String getIMEI(Context ctx) {
        return "";
    }


}
