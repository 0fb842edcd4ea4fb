package com.zalmevex.stjk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalmevex.stjk.beans.LoginBean;
import com.zalmevex.stjk.networkconfig.ApiManager;
import com.zalmevex.stjk.networkconfig.Constants;
import com.zalmevex.stjk.networkconfig.DataService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.SmsGateway;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Robolectric as the app's host for the start and the tests: points the app at the replacement
 * server, idles the main looper while the network answers, follows the activities the app starts
 * and reads what a screen shows.
 */
public final class AppHost {

    public static BackendServer server;
    private static HttpServer failing;

    private AppHost() {
    }

    /** Starts the replacement server once and points the app's two base addresses at it. */
    public static BackendServer pointAtServer() {
        // The server starts once and is shared by every test in the JVM. The Retrofit step runs
        // only here, so pointAtServer must come before any of the app's Retrofit clients is built.
        if (server == null) {
            server = BackendServer.start();
            actAsDeviceForRetrofit();
        }
        Constants.URL = server.url();
        // pointAtFailingServer changes only URL, so TXPERIMETERSEARCH always stays on the working
        // server.
        Constants.TXPERIMETERSEARCH = server.url();
        return server;
    }

    /** Points the app at a server that answers every request 404 with no JSON; pointAtServer() undoes it. */
    public static void pointAtFailingServer() throws IOException {
        if (failing == null) {
            // A server with no contexts answers every path with 404. It is created once and then
            // reused.
            failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            failing.start();
        }
        Constants.URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
    }

    /**
     * Retrofit picks its Android platform (callbacks on the main thread) only on the Dalvik VM;
     * the app's own Retrofit clients count on it, so Robolectric is made to look like one while
     * that choice is made.
     */
    private static void actAsDeviceForRetrofit() {
        String vm = System.getProperty("java.vm.name");
        // The property is restored in finally, even when loading the class fails.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Passing true initialises the class now, so its platform choice is made while the
            // property still reads "Dalvik". Once a class is initialised, that choice is not made
            // again.
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Logs {@code phone} in by SMS code through the app's own client, as LoginActivity does, and
     * lets the app refresh its user; for tests whose job is not the login itself.
     */
    public static void login(String phone) throws Exception {
        DataService service = ApiManager.getInstance().getDailyService();
        MediaType json = MediaType.parse("application/json");
        // First a code is requested, then the code the gateway recorded for this phone is used for
        // smsLogin.
        service.getCode(RequestBody.create(json, "{\"username\":\"" + phone + "\"}")).execute();
        String body = service.smsLogin(RequestBody.create(json, "{\"username\":\"" + phone
                + "\",\"numberscode\":\"" + SmsGateway.lastCode(phone) + "\"}")).execute().body().string();
        TheApplication app = TheApplication.getCurrentApp();
        // refreshUserAuth does not return the user. The wait below allows up to 5 s for it, and
        // its result is not checked.
        app.setToken(new Gson().fromJson(body, LoginBean.class).getData().getToken());
        app.refreshUserAuth(app, null);
        idleUntil(() -> app.getUserAuth() != null && phone.equals(app.getUserAuth().getUsername()), 5000);
    }

    /**
     * FileProvider keeps the roots of the first files directory it saw in a static cache, while
     * Robolectric gives each test its own directory.
     */
    public static void forgetFileRoots() throws Exception {
        // This reads a private field by name, so a missing field throws NoSuchFieldException.
        // Clearing the cache makes the next lookup use the current test's directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the network answer and the main looper run for {@code ms} of app time. */
    public static void idle(long ms) {
        // Each step is 20 ms of real time for the network threads, then 100 ms of looper time. For
        // example, ms=250 runs three steps, or 300 ms of app time, and any ms above 0 runs at
        // least one step.
        for (long t = 0; t < ms; t += 100) {
            sleep();
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Idles until the condition holds; false after {@code ms} of app time. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        // The condition is checked before each step and once more at the end, so ms=500 checks it
        // up to six times.
        for (long t = 0; t < ms; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(100);
        }
        return condition.getAsBoolean();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Starts the activity that {@code from} asked for last, as the system would; null if none.
     * Requests without a component (the permission dialog, pages of other apps) are passed over.
     */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Skipped intents are taken off the queue as well.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The activity is built with the intent, so it sees the extras it was started with.
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks view {@code id} of an activity, a dialog or a view, and lets the app answer. */
    public static void click(Object in, int id) {
        find(in, id).performClick();
        // After each click, 300 ms of app time let the app react; longer work needs idleUntil.
        idle(300);
    }

    /** The text of text view {@code id} of an activity, a dialog or a view. */
    public static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    private static View find(Object in, int id) {
        if (in instanceof Activity) {
            return ((Activity) in).findViewById(id);
        }
        // Anything that is neither an Activity nor a Dialog is cast to View, so any other type
        // throws ClassCastException.
        return in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    /** The text of the toast shown last: the app's own toast view or a plain one. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Uses the app's own toast layout when it has tv_toast_text, and otherwise the plain text
        // of the latest toast.
        TextView tv = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast_text);
        return tv != null ? tv.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the activity that {@code a} started next, taking it off the queue. */
    public static String next(Activity a) {
        // The intent is taken off the queue, so a later next or follow sees the one after it.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Whether the activity that {@code a} started next is a {@code cls}, leaving it on the queue. */
    public static boolean opening(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        // peek leaves the intent on the queue for a later next or follow.
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName());
    }

    /** The dialog shown last, while it is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed gives null.
        return d != null && d.isShowing() ? d : null;
    }

    /** The activity, its visible fragments and the visible texts, on one line each. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
            // A null list and null entries are skipped.
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f != null && f.isVisible()) {
                        sb.append(" / ").append(f.getClass().getSimpleName());
                    }
                }
            }
        }
        sb.append("\n  ").append(texts(activity.getWindow().getDecorView()));
        Dialog d = dialog();
        if (d != null) {
            sb.append("\n  dialog: ").append(texts(d.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    /** The texts of the shown text views under {@code root}, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Texts are trimmed, and texts that are empty after trimming are left out.
            String s = ((TextView) v).getText().toString().trim();
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
