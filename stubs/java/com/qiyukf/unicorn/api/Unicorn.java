/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK, which no registry serves: the chat
 * service is not available here, so set-up, cache clearing and logout do nothing.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

public class Unicorn {

    public static void init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
    }

    public static void clearCache() {
    }

    public static void logout() {
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }
}
