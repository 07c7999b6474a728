package com.ralbetor.market;

import android.preference.PreferenceManager;

import com.ralbetor.market.standin.BackendStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;

/** Test support: the backend stand-in on a free port, and waiting for its replies. */
public final class StandIn {
    private static BackendStandIn server;

    /** Starts the stand-in once and points the app's base_url setting at it. */
    public static BackendStandIn use() {
        if (server == null) {
            server = BackendStandIn.start(0);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("base_url", server.baseUrl()).commit();
        return server;
    }

    /** Runs the main looper until the condition holds; replies arrive from other threads. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out");
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the replies that are under way arrive. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
