package com.zalmevex.stjk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the app from its manifest's launcher against the replacement server
 * and prints each screen it reaches. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // The replacement server is set up before the launcher activity is built, so the app's
        // first requests already reach it.
        System.out.println("backend: " + AppHost.pointAtServer().url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the manifest's launch intent, so renaming the entry
        // activity needs no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        String shown = null;
        // 150 rounds of 100 ms give the app about 15 seconds. A screen is printed only when it
        // differs from the one before.
        for (int i = 0; i < 150; i++) {
            AppHost.idle(100);
            // When follow returns null, the current activity stays the one being watched.
            Activity next = AppHost.follow(activity);
            if (next != null) {
                activity = next;
            }
            String screen = AppHost.screen(activity);
            if (!screen.equals(shown)) {
                System.out.println("screen: " + screen);
                shown = screen;
            }
        }
    }
}
