/*
 * Detects the process's CPU ABI once and maps it to an index in Constants2.CPU_ABIS. getInstance
 * builds a single shared instance with double-checked locking; the constructor runs detection and
 * then the lookup, and getAbiIndex returns the cached index. If detection fails, the ABI stays
 * armeabi.
 */
package com.tencent.map.tools.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * cpu abi 架构操作相关类
 */
public class CpuAbiHandler {
	private String TAG = "JudeCpuAbiHandler";
	private String cpuAbi = "armeabi";
	/**
	 * Index into Constants2.CPU_ABIS, or -1 when the detected ABI is not in that table.
	 */
	private int abiIndex = 4;
	private static volatile CpuAbiHandler instance = null;
	private static Context appContext = null;

	private CpuAbiHandler( Context context ) {
		appContext = context;
		cpuAbi = detectCpuAbi(context);
		abiIndex = indexOfAbi(cpuAbi);
	}

	public static CpuAbiHandler getInstance( Context context ) {
		if (instance == null) {
			synchronized (CpuAbiHandler.class) {
				if (instance == null) {
					// Only the Context from the first call is used; contexts passed in later calls
					// are ignored.
					instance = new CpuAbiHandler(context);
				}
			}

		}
		return instance;
	}

	/**
	 * 获得当前平台的Abi编码
	 */
	public final int getAbiIndex() {
		return abiIndex;
	}

	private static String detectCpuAbi( Context context ) {
		boolean is64 = true;
		String cpuAbi = "armeabi";
		try {
			// From API 23 the process reports its own bitness; on API 21–22 it is inferred; below
			// 21 the process is taken as 32-bit.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				is64 = android.os.Process.is64Bit();
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String abis = "";
				for (String string : android.os.Build.SUPPORTED_ABIS) {
					abis += string + ",";
				}
				// A device that lists a 64-bit ABI can still run this app as 32-bit, so the app's
				// own primary ABI decides: with primary armeabi-v7a on an arm64 device, is64
				// becomes false.
				if (abis.contains("64")) {
					String abi = readPrimaryCpuAbi(context);
					if (abi != null) {
						if (abi.equals("getError")) {
							// The reflection failure sentinel aborts detection, which leaves the
							// armeabi default.
							throw new Exception("getError");
						}
						if (!abi.contains("64")) {
							is64 = false;
						}
					}
				} else {
					is64 = false;
				}
			} else {
				is64 = false;
			}
			if (is64) {
				cpuAbi = Build.SUPPORTED_64_BIT_ABIS[0];
			} else {
				cpuAbi = Build.CPU_ABI;
			}
		} catch (Throwable t) {}
		return cpuAbi;
	}

	private static int indexOfAbi( String _abi ) {
		if (_abi != null) {
			for (int i = 0; i < Constants2.CPU_ABIS.length; ++i) {
				if (_abi.equals(Constants2.CPU_ABIS[i])) {
					return i;
				}
			}
		} else {
			// A null ABI maps to 4, the same as the field's initial value.
			return 4;
		}
		return -1;
	}

	private static String readPrimaryCpuAbi( Context mContext ) {
		String primaryCpuAbi = "getError";
		try {
			ApplicationInfo info = mContext.getApplicationContext().getPackageManager().getApplicationInfo(
					mContext.getApplicationContext().getPackageName(), 0);
			// primaryCpuAbi is a hidden ApplicationInfo field, read by reflection; any failure
			// returns the getError sentinel.
			Field field = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
			field.setAccessible(true);
			primaryCpuAbi = (String) field.get(info);
		} catch (Throwable localThrowable) {}
		return primaryCpuAbi;
	}
}
