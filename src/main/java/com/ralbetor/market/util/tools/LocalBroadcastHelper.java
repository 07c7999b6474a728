/*
 * Sends in-process broadcasts through LocalBroadcastManager; a receiver gets them only if it
 * registered for the same action string.
 */
package com.ralbetor.market.util.tools;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播
 */
public class LocalBroadcastHelper {

    /**
     * The action string that any tab-switch receiver must filter on.
     */
    private static final String ACTION_CHANGE_TAB = "com.ralbetor.market.CHANGE_TAB";

    /**
     * 通知切换首页 tab
     */
    public static void sendChangeTabBroadcast(Activity activity) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_CHANGE_TAB));
    }
}
