/*
 * Holds the application context in a static field for code that has no context of its own;
 * getContext returns null until init runs.
 */
package com.ralbetor.market.util.tools;

import android.content.Context;

/**
 * 持有 Application 的 Context，在 ApplicationEntrance 中初始化
 */
public class ContextHelper {

    private static Context context;

    public static void init(Context context) {
        ContextHelper.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
