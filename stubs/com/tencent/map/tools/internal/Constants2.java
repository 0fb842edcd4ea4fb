// Stand-in for the map SDK's Constants2 (absent): the constants the kept classes in this package read.
// MODULE_URL_PREFIX and UPDATE_TEMP_PATH name places, so they are settings (non-final, default from a
// system property) that a test or host can point elsewhere.
package com.tencent.map.tools.internal;

import java.io.File;

public final class Constants2 {
    /** IV of AesUtil's AES/CBC, one block (16 bytes). */
    public static final byte[] AES_IV = "0102030405060708".getBytes();

    /** ABI names; the index is CpuAbiHandler's abi index and the type of a .so module ([4] is the default). */
    public static final String[] CPU_ABIS = {"armeabi-v7a", "arm64-v8a", "x86", "x86_64", "armeabi"};

    public static final String KEY_CRASH_MODULE_TYPE = "crash_module_type";
    public static final String KEY_CRASH_TIME = "crash_time";
    public static final String KEY_UPDATE_MODULES = "update_modules";
    public static final String KEY_UPDATE_STATE = "update_state";
    public static final String UPDATE_STATE_DONE = "done";

    /** A module is downloaded from MODULE_URL_PREFIX + its md5. */
    public static String MODULE_URL_PREFIX = System.getProperty("tms.module.url", "http://127.0.0.1:8080/tms/module/");

    /** Update scratch directory, absolute (java.io.tmpdir is the app's cache dir on Android). */
    public static String UPDATE_TEMP_PATH = System.getProperty("tms.update.tmp",
            System.getProperty("java.io.tmpdir") + File.separator + "tms_update");

    /** Lock files of TaskLocker, relative to the app's files dir (CommonUtils.resolvePath). */
    public static final String LOCK_DIR = "tms/lock";

    private Constants2() {
    }
}
