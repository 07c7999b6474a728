/*
 * Counts started activities and tracks the last resumed one, and registers and unregisters each
 * activity with the application entrance. It sends a broadcast when the count rises from zero or
 * falls back to zero. Each broadcast intent names its receiver class explicitly.
 */
package com.ralbetor.market.receiver.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ralbetor.market.ApplicationEntrance;

///////////////////////////////////////////////////////////////////////////
// 跟踪 Activity 生命周期：记录当前 Activity，APP 进入前台/后台时发送广播
///////////////////////////////////////////////////////////////////////////

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String ACTION_FOREGROUND = "com.ralbetor.market.action.APP_FOREGROUND";
    private static final String ACTION_BACKGROUND = "com.ralbetor.market.action.APP_BACKGROUND";

    /**
     * Activities between onStart and onStop; the app is in the foreground while this is above 0.
     */
    private int startedCount;
    private Activity currentActivity;

    /**
     * The last resumed activity, or null once it is destroyed.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ApplicationEntrance.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only a start from a count of zero sends
        // the foreground broadcast. A second activity starting takes the count from 1 to 2 and
        // sends nothing.
        if (startedCount++ == 0) {
            activity.sendBroadcast(new Intent(activity, ForegroundChangedReceiver.class).setAction(ACTION_FOREGROUND));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement compares the new value, so the broadcast fires only when the last
        // started activity stops.
        if (--startedCount == 0) {
            activity.sendBroadcast(new Intent(activity, BackgroundChangedReceiver.class).setAction(ACTION_BACKGROUND));
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ApplicationEntrance.getInstance().removeActivity(activity);
        // Cleared only if the destroyed activity is still the current one, so destroying an older
        // activity leaves a newer one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
