package com.ralbetor.market;

import android.preference.PreferenceManager;

import android.os.Looper;
import android.widget.EditText;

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

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support: the backend stand-in on a free port, and waiting for its replies. */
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        login.findViewById(R.id.txt_login).performClick();
        until(login::isFinishing);
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the replies that are under way arrive. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
