/*
 * Stand-in for the GrowingIO analytics SDK, which no registry serves: start-up and user id
 * are accepted and dropped.
 */
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static void startWithConfiguration(Context context, Configuration configuration) {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
    }

    public void setPageVariable(Activity activity, String key, String value) {
    }

    public void track(String eventId) {
    }

    public void track(String eventId, JSONObject variables) {
    }
}
