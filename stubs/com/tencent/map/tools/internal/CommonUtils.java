// Stand-in for the map SDK's CommonUtils (absent): the helpers the kept classes call, nothing more.
// Values are kept in the app's private SharedPreferences "tms_settings" (as strings); SDK paths are
// relative to the app's files dir; module payloads are gzip-compressed.
package com.tencent.map.tools.internal;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class CommonUtils {
    private static final String PREFS = "tms_settings";

    /** Type of the module currently loaded (set by the module loader; -1 none). */
    public static int moduleType = -1;
    /** .so modules go to soDir/<abi>/, dex modules to dexDir/ (both relative, see resolvePath). */
    public static String soDir = "tms/so";
    public static String dexDir = "tms/dex";

    private CommonUtils() {
    }

    public static void putValue(Context context, String key, Object value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, String.valueOf(value)).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /** Device id for crash reports (the Android ID; the IMEI is not readable by apps). */
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** Lower-case hex MD5 of the file, null if it cannot be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Free bytes where the app keeps its files (java.io.tmpdir is the app's cache dir on Android). */
    public static long getAvailableSpace() {
        return new File(System.getProperty("java.io.tmpdir")).getUsableSpace();
    }

    public static List<ModuleInfo> parseModuleInfos(String json) {
        return new Gson().fromJson(json, new TypeToken<List<ModuleInfo>>() {
        }.getType());
    }

    public static String serializeModuleInfos(List<ModuleInfo> infos) {
        return new Gson().toJson(infos);
    }

    public static ModuleInfo findModuleInfo(int type, List<ModuleInfo> infos) {
        if (infos != null) {
            for (ModuleInfo info : infos) {
                if (info != null && info.type == type) {
                    return info;
                }
            }
        }
        return null;
    }

    /** .so module types are the indexes of Constants2.CPU_ABIS. */
    public static boolean isSoModule(int type) {
        return type >= 0 && type < Constants2.CPU_ABIS.length;
    }

    public static byte[] decompress(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** An SDK path (relative) as an absolute path in the app's files dir. */
    public static String resolvePath(Context context, String path) {
        return new File(context.getFilesDir(), path).getAbsolutePath();
    }

    /** Deletes a file or a directory with its contents. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
