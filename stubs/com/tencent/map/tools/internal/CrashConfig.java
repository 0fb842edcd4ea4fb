// Stand-in for the map SDK's CrashConfig (absent): the settings CrashHandler reads, set by the host.
package com.tencent.map.tools.internal;

public final class CrashConfig {
    /** Crashes whose trace contains one of these strings are not reported (null: none filtered). */
    public static String[] filterExceptions = null;
    public static String versionName = "";
    public static String buildNumber = "";
    public static String appName = "";
    public static String appVersion = "";

    private CrashConfig() {
    }
}
