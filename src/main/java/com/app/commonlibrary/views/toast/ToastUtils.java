/*
 * Shows a short toast with a custom layout from any thread. initToast stores the application
 * context and the layout and text view ids, and show posts the inflating and showing to the main
 * looper. initToast must run before the first show, since show reads those static fields when it
 * builds the toast.
 */
package com.app.commonlibrary.views.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 全局Toast：initToast保存应用Context和Toast布局，show可在任意线程调用
 */
public class ToastUtils {
    /**
     * Bound to the main looper, so the toast built in show is made on the UI thread whatever
     * thread calls show.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static int toastLayoutId;
    private static int toastTextId;
    private static int cornerLayoutId;
    private static int cornerTextId;

    /**
     * @param layoutId layout of the toast; textId the TextView in it that shows the message
     */
    public static void initToast(Context context, int layoutId, int textId) {
        // Keeps the application context, not the one passed in, so this static field does not hold
        // on to an activity.
        appContext = context.getApplicationContext();
        toastLayoutId = layoutId;
        toastTextId = textId;
    }

    /**
     * Keeps the layout of the rounded-corner toast, same arguments as initToast.
     */
    public static void initCornerToast(Context context, int layoutId, int textId) {
        appContext = context.getApplicationContext();
        cornerLayoutId = layoutId;
        cornerTextId = textId;
    }

    public static void show(final String message) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                // Inflated with no parent; the view is attached only when setView makes it the
                // toast's own view.
                View view = LayoutInflater.from(appContext).inflate(toastLayoutId, null);
                ((TextView) view.findViewById(toastTextId)).setText(message);
                toast.setView(view);
                toast.show();
            }
        });
    }
}
