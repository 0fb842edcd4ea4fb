// Stand-in for the map SDK's SdkState (absent): the run state the kept classes read.
package com.tencent.map.tools.internal;

public final class SdkState {
    /** When the SDK started (ms); CrashHandler records crash time relative to it. */
    public static long startTime = System.currentTimeMillis();

    /** ModuleUpdater's success rule: 0 every module must install, 1 a .so must install and all must succeed. */
    public static int moduleMode = 0;

    private SdkState() {
    }
}
