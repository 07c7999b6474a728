/*
 * Forwards analytics events and page variables to the GrowingIO SDK, using each GrowingIOEnum's
 * key as the event or variable name.
 */
package com.ralbetor.market.util.tools;

import android.app.Activity;

import com.growingio.android.sdk.collection.GrowingIO;
import com.ralbetor.market.entity.GrowingIOEnum;

import org.json.JSONObject;

/**
 * GrowingIO 事件与页面变量
 */
public class GrowingIOTracker {

    public static void setPageVariable(Activity activity, GrowingIOEnum variable, String value) {
        GrowingIO.getInstance().setPageVariable(activity, variable.key, value);
    }

    public static void track(GrowingIOEnum event) {
        GrowingIO.getInstance().track(event.key);
    }

    public static void track(GrowingIOEnum event, JSONObject variables) {
        // variables is passed through unchanged as the event's attribute object.
        GrowingIO.getInstance().track(event.key, variables);
    }
}
