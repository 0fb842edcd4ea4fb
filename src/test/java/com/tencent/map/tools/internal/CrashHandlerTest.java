/*
 * Crashes two threads through the default uncaught-exception handler that CrashHandler takes over.
 * Each crash must reach the listener's uncaughtException. Only the second one, whose stack is a
 * single frame in file "TMS" and which has a cause, must produce a "CrashUploader" log and a
 * stored crash time. The first crash is an ordinary one. The handler that was default before is
 * restored in finally, so later tests in the same JVM do not inherit it.
 */
package com.tencent.map.tools.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.map.tools.sheet.listener.ModuleUncaughtListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashHandlerTest {

    @Test
    public void passesAppCrashesOnAndReportsSdkCrashes() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        List<Throwable> forwarded = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // onModuleSDKCrashed answers false for every crash. Both crashes are still expected to
            // reach uncaughtException, in order.
            new CrashHandler(ctx).setUncaughtListener(new ModuleUncaughtListener() {
                @Override
                public boolean onModuleSDKCrashed(Throwable e) {
                    return false;
                }

                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    forwarded.add(e);
                }
            });
            RuntimeException app = new RuntimeException("app crash");
            crashIn(app);
            assertEquals(1, forwarded.size());
            assertEquals(app, forwarded.get(0));
            // The ordinary crash must not write any report under the CrashUploader tag.
            assertTrue(ShadowLog.getLogsForTag("CrashUploader").isEmpty());

            RuntimeException sdk = new RuntimeException("sdk crash", new IllegalStateException("root cause"));
            // This replaced stack trace is the only way the second crash differs from the first,
            // apart from its cause.
            sdk.setStackTrace(new StackTraceElement[]{new StackTraceElement("a.Module", "run", "TMS", 12)});
            crashIn(sdk);
            assertEquals(sdk, forwarded.get(1));
            String report = ShadowLog.getLogsForTag("CrashUploader").get(0).msg;
            // The report starts with "EXP:", the module type, a comma and the exception's
            // toString. A '$' stands where a line break would be, which is why the report may hold
            // no "\n".
            assertTrue(report, report.startsWith("EXP:" + CommonUtils.moduleType + ",java.lang.RuntimeException: sdk crash$"));
            assertTrue(report, report.contains("a.Module.run(TMS:12)"));
            assertTrue(report, report.contains("Caused by: java.lang.IllegalStateException: root cause"));
            // The cause's message appears exactly once, in its "Caused by" line, so the cause is
            // not written out a second time.
            assertEquals(report.indexOf("root cause"), report.lastIndexOf("root cause"));
            assertFalse(report.contains("\n"));
            assertNotNull(CommonUtils.getString(ctx, Constants2.KEY_CRASH_TIME, null));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * The exception escapes the thread's run method, so it goes to the default handler. join waits
     * for that handler to finish before the assertions run.
     */
    private static void crashIn(RuntimeException e) throws InterruptedException {
        Thread t = new Thread(() -> {
            throw e;
        });
        t.start();
        t.join();
    }
}
