// Stand-in for the map SDK's ModuleUncaughtListener (its other classes are absent): the host's hook that
// CrashHandler calls for every uncaught crash; only the members CrashHandler uses.
package com.tencent.map.tools.sheet.listener;

public interface ModuleUncaughtListener extends Thread.UncaughtExceptionHandler {

    /**
     * A crash inside the SDK; return true when the host takes it over (no report, no forwarding).
     */
    boolean onModuleSDKCrashed(Throwable e);
}
