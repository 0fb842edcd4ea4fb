// Stand-in for the map SDK's ModuleInfo (absent): one downloadable module as ModuleUpdater uses it.
package com.tencent.map.tools.internal;

public class ModuleInfo {
    /** Hex MD5 of the installed file; also the download name. */
    public String md5;
    /** An index of Constants2.CPU_ABIS for a .so module, any other value for a dex module. */
    public int type;
    public String fileName;
    public long size;
}
