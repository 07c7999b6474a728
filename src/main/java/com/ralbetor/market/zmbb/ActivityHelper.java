/*
 * Holds a static list of activities, added to when onActivityCreate is called and removed from
 * when onActivityDestroy is called. Each activity stays referenced until the removal call, so the
 * two calls must be paired.
 */
package com.ralbetor.market.zmbb;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的 Activity
 */
public class ActivityHelper {

    private static final List<Activity> activities = new ArrayList<>();

    public static void onActivityCreate(Activity activity) {
        activities.add(activity);
    }

    public static void onActivityDestroy(Activity activity) {
        activities.remove(activity);
    }
}
