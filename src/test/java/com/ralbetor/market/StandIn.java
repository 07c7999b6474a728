package com.ralbetor.market;

import android.preference.PreferenceManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.commonlibrary.utils.ActivityCloseUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.ralbetor.market.globals.GlobalState;
import com.ralbetor.market.net.HttpClientManager;
import com.ralbetor.market.util.UserInfoStore;
import com.ralbetor.market.standin.BackendStandIn;
import com.ralbetor.market.ui.activity.LoginActivity;

import org.robolectric.Robolectric;

import butterknife.internal.DebouncingOnClickListener;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in on a free port, waiting for its replies, and reading and working the screens. */
public final class StandIn {
    private static BackendStandIn server;
    private static final Map<Field, Object> globalStart = new HashMap<>();

    /**
     * Starts a stand-in with the seed's state and points the app's base_url setting at it. Each test is a new
     * process of the app, so the statics that outlive a test in this JVM start anew: the HTTP
     * client (it holds the former test's context), the session, the screens registered for app
     * events, the last click of ClickUtils' double-click guard (the test clock starts anew),
     * ButterKnife's click guard (a test may end before it is let go) and the app's global state.
     */
    public static BackendStandIn use() {
        try {
            set(HttpClientManager.class, "instance", null);
            set(ClickUtils.class, "lastClickTime", -10000L);
            set(DebouncingOnClickListener.class, "enabled", true);
            Field listeners = ActivityCloseUtils.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(null)).clear();
            for (Field field : GlobalState.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) continue;
                field.setAccessible(true);
                if (!globalStart.containsKey(field)) globalStart.put(field, field.get(null));
                field.set(null, globalStart.get(field));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserInfoStore.UserSession.clearUserInfo();
        if (server != null) {
            server.stop();
        }
        server = BackendStandIn.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("base_url", server.baseUrl()).commit();
        return server;
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Logs in through the app's login screen, as a user does. */
    public static void logIn(String phone, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        passClickGuard();
        login.findViewById(R.id.txt_login).performClick();
        until(login::isFinishing);
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                step();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the replies that are under way arrive: 500 ms of the fake clock, then on until none is under way (10 s at most). */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0, quiet = 0; i < 25 || quiet < 5 && System.currentTimeMillis() < end; i++) {
            step();
            quiet = requestsUnderWay() == 0 ? quiet + 1 : 0;
        }
        ShadowLooper.idleMainLooper();
    }

    /** 20 ms of the fake clock, and 10 ms of real time for the replies on other threads. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static int requestsUnderWay() {
        try {
            Field instance = HttpClientManager.class.getDeclaredField("instance");
            Field client = HttpClientManager.class.getDeclaredField("okHttpClient");
            instance.setAccessible(true);
            client.setAccessible(true);
            Object manager = instance.get(null);
            return manager == null ? 0 : ((OkHttpClient) client.get(manager)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets 600 ms of the fake clock pass, as the app's double-click guards ask between clicks. */
    public static void passClickGuard() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Clicks a view guarded by the double-click guard, as a user does some time after the last. */
    public static void click(View view) {
        click(view, 600);
    }

    /** Clicks a view after the given time of the fake clock, then runs what the click posted. */
    public static void click(View view, long afterMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Types the text into the field with the id and runs what that posted. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the view with the id under root; "" while root or the view is not there. */
    public static String text(View root, int id) {
        View v = root == null ? null : root.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the latest toast (their views are custom), or null while none has shown. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The content of the latest popup window while it shows, or null. */
    public static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window != null && window.isShowing() ? window.getContentView() : null;
    }

    /** The shown view with the id, or null. */
    public static View shown(View view, int id) {
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new Rect())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** The index-th shown list row that holds a view with the given id, or null. */
    public static View row(View root, int rowChildId, int index) {
        return findRow(root, rowChildId, new int[]{index});
    }

    private static View findRow(View view, int rowChildId, int[] index) {
        if (view instanceof ListView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(rowChildId) != null && index[0]-- == 0) return list.getChildAt(i);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), rowChildId, index);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The index-th tab of the main screen's tab bar. */
    public static View tab(Activity main, int index) {
        return ((ViewGroup) main.findViewById(R.id.main_tabgroup)).getChildAt(index);
    }

    /** The screen built and set up, once the replies under way have arrived. */
    public static <T extends Activity> T launch(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /** The intent of the screen the activity started next, checked to be for that screen. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the activity started next, built from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** As next, once the activity has started a screen (it may start it on a reply). */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> screen) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, screen);
    }

    /** The page at the address, as a browser gets it. */
    public static String fetch(String address) {
        try (Scanner in = new Scanner(new URL(address).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
