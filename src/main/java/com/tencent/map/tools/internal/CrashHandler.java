/*
 * Installs itself as the process default uncaught-exception handler. For crashes whose stack, or
 * any cause's stack, has a frame from the file named TMS, it records crash data and uploads a
 * one-line report. setUncaughtListener installs it and has effect only on its first call. The
 * listener can claim such a crash, and then nothing more happens. Otherwise the report is sent on
 * a worker thread while the crashing thread waits up to three seconds on a latch, and the
 * listener's uncaughtException then receives the crash.
 */
package com.tencent.map.tools.internal;

import android.content.Context;

import com.tencent.map.tools.sheet.listener.ModuleUncaughtListener;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 捕获未处理的异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashHandler.class.getSimpleName();
	/**
	 * Makes setUncaughtListener take effect once; later calls neither replace the listener nor
	 * reinstall the handler.
	 */
	private volatile boolean initialized = false;
	private Context context = null;
	private ModuleUncaughtListener listener = null;
	/**
	 * A new latch is created for each reported crash; CrashReportThread counts it down after
	 * uploading, which ends the wait in uncaughtException.
	 */
	private CountDownLatch latch = null;

	public CrashHandler( Context mContext ) {
		this.context = mContext;
	}

	@Override
	public void uncaughtException( Thread thread, Throwable e ) {
		boolean appCrash = false;
		boolean errInSdk = false;
		/* 判断此次崩溃是否发生在SDK中 */
		if (e != null) {
			// Walks the cause chain; the first frame whose file name is TMS marks the crash as the
			// SDK's, and both loops stop.
			for (Throwable t = e; t != null; t = t.getCause()) {
				StackTraceElement[] elements = t.getStackTrace();
				for (StackTraceElement element : elements) {
					if ("TMS".equals(element.getFileName())) {
						errInSdk = true;
						break;
					}
				}
				if (errInSdk) {
					break;
				}
			}
		}
		if (errInSdk && context != null) {
			String stackTrace = formatStackTrace(e);
			// 检查是否属于配置中需要过滤的异常
			boolean isFilterException = false;
			// If any configured substring appears in the formatted trace, recording and upload are
			// skipped, but the listener's uncaughtException still runs below.
			if (CrashConfig.filterExceptions != null && CrashConfig.filterExceptions.length > 0) {
				for (int k = 0; k < CrashConfig.filterExceptions.length; k++) {
					if (stackTrace.contains(CrashConfig.filterExceptions[k])) {
						isFilterException = true;
					}
				}
			}
			// Module type and the time since SdkState.startTime are stored before the listener is
			// asked, so they persist even when the listener takes over.
			if (!isFilterException) {
				/* 记录当前加载的模块类型 */
				CommonUtils.putValue(context, Constants2.KEY_CRASH_MODULE_TYPE, CommonUtils.moduleType);
				/* 记录崩溃时距SdkState记录时间的时长 */
				CommonUtils.putValue(context, Constants2.KEY_CRASH_TIME, System.currentTimeMillis() - SdkState.startTime);

				appCrash = false;
				if (listener != null) {
					appCrash = listener.onModuleSDKCrashed(e);
				}

				// 业务方已接管此次崩溃
				if (appCrash) {
					return;
				}

				// Newlines become $ so the report fits on one line; for example, "A\n\tat B"
				// becomes "A$\tat B", after the EXP:type, prefix.
				String stack = "EXP:" + CommonUtils.moduleType + "," + stackTrace;
				if (stack.contains("\n")) {
					stack = stack.replaceAll("\\n", "\\$");
				}
				latch = new CountDownLatch(1);
				// The device and app fields are appended in the thread's constructor, on the
				// crashing thread, before the upload starts.
				new CrashReportThread(stack).start();
				/* 最多等待3s上报崩溃信息 */
				try {
					// The wait is capped at 3000 ms even if the upload hangs; an interrupt ends it
					// early.
					latch.await(3 * 1000, TimeUnit.MILLISECONDS);
				} catch (InterruptedException ex) {
				}
			}
		}

		if (listener != null) {
			listener.uncaughtException(thread, e);
		}
	}

	public final void setUncaughtListener( ModuleUncaughtListener uncaughtListener ) {
		if (!initialized) {
			this.listener = uncaughtListener;
			// The previous default handler is not stored, so after this, uncaught exceptions reach
			// the listener only through this class.
			Thread.setDefaultUncaughtExceptionHandler(this);
			initialized = true;
		}
	}

	private static String formatStackTrace( Throwable throwable ) {
		StringBuffer stackTrace = new StringBuffer();
		try {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			throwable.printStackTrace(printWriter);
			printWriter.close();
			String result = writer.toString();
			stackTrace.append(result);
		} catch (Throwable e) {}
		return stackTrace.toString();
	}

	final class CrashReportThread extends Thread {
		private String crashReport = null;
		public CrashReportThread(String report) {
			crashReport = report + buildExtraInfo();
		}

		@Override
		public final void run() {
			CrashUploader uploader = CrashUploader.getInstance(context);
			uploader.upload(crashReport);
			// Ends the crashing thread's wait once the upload call has returned.
			latch.countDown();
		}

		private String buildExtraInfo() {
			String extraString = "";
			try {
				StringBuffer sb = new StringBuffer();
				String imeis = CommonUtils.getImei(context);
				String models = CommonUtils.getManufacturer() + "_" + CommonUtils.getModel();
				int osVersion = CommonUtils.getApiLevel();
				String sids = "";
				// Fields are comma-joined: IMEI, manufacturer_model, API level, an empty sid slot,
				// versionName.buildNumber, app name and app version. They follow the stack text
				// directly, and any exception leaves this suffix empty.
				sb.append(imeis).append(",").append(models).append(",").append(osVersion).append(",").append(sids)
						.append(",").append(CrashConfig.versionName).append(".").append(CrashConfig.buildNumber).append(',')
						.append(CrashConfig.appName).append(",").append(CrashConfig.appVersion);
				extraString = sb.toString();
			} catch (Exception e) {}
			return extraString;
		}
	}

}
