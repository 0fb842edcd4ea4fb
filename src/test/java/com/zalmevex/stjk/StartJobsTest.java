/*
 * Runs the splash, agreement and About screens against the local backend and steers them through
 * settings changed with server.set. The splash() and check() helpers idle the main looper until
 * the screen reacts, because each reaction waits on a server answer. Settings a test changes are
 * put back in finally blocks, so later steps and tests see appState 1, version 1.0.0 and limited
 * 0.
 */
package com.zalmevex.stjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalmevex.stjk.AppHost.click;
import static com.zalmevex.stjk.AppHost.next;
import static com.zalmevex.stjk.AppHost.toast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.stjk.activities.AboutActivity;
import com.zalmevex.stjk.activities.LoginActivity;
import com.zalmevex.stjk.activities.WelcomeActivity;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.views.UpdateDialog;
import com.zalmevex.stjk.views.UsersKnowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * Start jobs against the replacement server: the splash (terms dialog, routing by server app
 * state and token), the agreement pages, About's version check with the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void splashAsksTermsOnceThenRoutesByStateAndToken() throws Exception {
        BackendServer server = AppHost.pointAtServer();
        server.set("appState", "1");
        // Built and torn down at once, so the server answers arrive only after destroy.
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        left.pause().stop().destroy(); // left before the checks answered
        // Two seconds give the answers time to land; the closed splash must then neither show the
        // terms dialog nor start a screen.
        AppHost.idle(2000);
        assertNull(AppHost.dialog());
        assertNull(next(left.get()));

        WelcomeActivity splash = splash();
        assertTrue(AppHost.dialog() instanceof UsersKnowDialog);
        // Declining the terms closes the splash without starting any screen.
        click(AppHost.dialog(), R.id.users_know_cancel);
        assertTrue(splash.isFinishing());
        assertNull(next(splash));

        splash = splash();
        click(AppHost.dialog(), R.id.users_know_confirm);
        assertEquals(LoginActivity.class.getName(), next(splash)); // state 1, no token

        // With state 0 the splash goes to MainActivity even though this test has not logged in
        // yet.
        server.set("appState", "0");
        try {
            splash = splash();
            assertNull(AppHost.dialog()); // accepted once
            assertEquals(MainActivity.class.getName(), next(splash));
        } finally {
            server.set("appState", "1");
        }
        TheApplication.getCurrentApp().setToken("expired"); // the refresh fails
        assertEquals(LoginActivity.class.getName(), next(splash()));
        // After a real login the splash goes to MainActivity under state 1 as well.
        AppHost.login("13100000001");
        assertEquals(MainActivity.class.getName(), next(splash()));
    }

    @Test
    public void agreementPagesFromLoginAndMine() {
        AppHost.pointAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.textview_yonghuxieyi);
        assertPage(AppHost.follow(login), "用户协议", Constants.USER_AGREEMENT);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine tab has to be opened first so that its privacy entry can be clicked.
        click(main, R.id.main_mine);
        click(main, R.id.mine_privacy);
        assertPage(AppHost.follow(main), "隐私政策", Constants.PRIVACY_POLICY);
    }

    @Test
    public void aboutChecksVersionAndDownloadsUpdate() throws Exception {
        BackendServer server = AppHost.pointAtServer();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        try {
            // The server now reports a version the app treats as newer, so the update dialog is
            // shown.
            server.set("version", "9.9.9");
            Dialog update = check(about);
            assertTrue(update instanceof UpdateDialog);
            assertTrue(AppHost.texts(update.getWindow().getDecorView()).contains("发现新版本：9.9.9"));
            // With limited at 0 the dialog can be dismissed, so its cancel button shows.
            assertEquals(View.VISIBLE, update.findViewById(R.id.tips_cancel).getVisibility());
            File apk = new File(about.getCacheDir(), "app.apk");
            click(update, R.id.versionchecklib_version_dialog_commit);
            // Polls up to 20 s until the downloaded file holds the version line the server serves;
            // until then read() gives empty bytes and the check fails.
            assertTrue(AppHost.idleUntil(() -> apk.exists()
                    && new String(read(apk)).contains("version 9.9.9"), 20000));

            // Same version as the app: no dialog, only a toast.
            server.set("version", "1.0.0");
            assertNull(check(about));
            assertEquals("已是最新版本", toast());
            // Against the failing server the check ends in an error toast; pointAtServer
            // afterwards lets the later steps reach the working server again.
            AppHost.pointAtFailingServer();
            assertNull(check(about));
            assertEquals("服务数据异常", toast());
            AppHost.pointAtServer();

            server.set("version", "9.9.9");
            // limited 1 makes the update forced, so the cancel button is hidden.
            server.set("limited", 1);
            update = check(about);
            assertEquals(View.GONE, update.findViewById(R.id.tips_cancel).getVisibility());
            assertFalse(about.isFinishing());
            update.cancel(); // a forced update declined closes the screen
            // A short idle lets the cancel handling run, and that handling finishes About.
            AppHost.idle(100);
            assertTrue(about.isFinishing());
        } finally {
            server.set("version", "1.0.0");
            server.set("limited", 0);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A new splash, run until it shows a dialog, starts a screen or closes. */
    private static WelcomeActivity splash() {
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits at most 20 s and returns even when neither a dialog nor finishing has happened.
        AppHost.idleUntil(() -> AppHost.dialog() != null || w.isFinishing(), 20000);
        return w;
    }

    /** About's update button; the dialog shown, or null once the answer came without one. */
    private static Dialog check(AboutActivity about) {
        // The toast count is taken before the click, so a toast left from an earlier check does
        // not end the wait at once.
        int n = ShadowToast.shownToastCount();
        click(about, R.id.about_updata);
        AppHost.idleUntil(() -> AppHost.dialog() != null || ShadowToast.shownToastCount() > n, 20000);
        return AppHost.dialog();
    }

    private static void assertPage(Activity page, String title, String url) {
        assertEquals(title, ((TextView) page.findViewById(R.id.show_title)).getText().toString());
        // The shadow records the URL handed to the WebView, so the page is matched by its address.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.show_web)).getLastLoadedUrl());
    }

    /**
     * Any read error gives an empty array, which fails the contains check and keeps the caller
     * polling.
     */
    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
