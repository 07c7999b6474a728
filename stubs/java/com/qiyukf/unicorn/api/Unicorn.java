/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which no registry serves: the chat service
 * is not available here, so it keeps the options it was set up with and records the session that
 * was asked for; cache clearing and logout forget them.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {
    private static YSFOptions options;
    private static Session lastSession;

    /** A chat session that was asked for: the title, where from, and the user's look handed over then. */
    public static final class Session {
        public final Context context;
        public final String title;
        public final ConsultSource source;
        public final UICustomization uiCustomization;

        Session(Context context, String title, ConsultSource source, UICustomization uiCustomization) {
            this.context = context;
            this.title = title;
            this.source = source;
            this.uiCustomization = uiCustomization;
        }
    }

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        Unicorn.options = options;
        lastSession = null;
    }

    public static void clearCache() {
        lastSession = null;
    }

    public static void logout() {
        lastSession = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastSession = new Session(context, title, source, options == null ? null : options.uiCustomization);
    }

    /** The last session asked for since set-up, or null. */
    public static Session lastSession() {
        return lastSession;
    }
}
