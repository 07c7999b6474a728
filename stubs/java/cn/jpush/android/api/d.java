/*
 * Stand-in for the JPush SDK's entry point (obfuscated names kept as the callers use them),
 * which no registry serves: push is not available here, so every call does nothing but keep
 * the alias set last and report it set.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class d {
    /** The alias set last, or null. */
    public static String alias;

    public static void a(boolean debug) {
    }

    public static void a(Context context) {
    }

    public static void a(int builderId, a builder) {
    }

    public static void a(Context context, String alias, Set<String> tags, g callback) {
        d.alias = alias;
        callback.a(0, alias, tags);
    }

    public static void b(Context context, int notificationId) {
    }

    public static void d(Context context) {
    }
}
