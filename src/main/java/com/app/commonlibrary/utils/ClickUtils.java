package com.app.commonlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodManager;

/**
 * 防止重复点击，以及屏幕尺寸、dp/px换算、软键盘等常用方法
 */
public class ClickUtils {
    private static final int DEFAULT_INTERVAL = 500;
    // Far in the past, so the first click always passes.
    private static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * @return true when this click follows the last accepted one within 500 ms
     */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    /**
     * @return true when this click follows the last accepted one within intervalMs; only accepted
     * clicks restart the interval. A check at the very instant of the accepted click is that same
     * click asked again (a row's button and the screen's listener both ask), so it passes.
     */
    public static boolean isFastClick(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMs && now != lastClickTime) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param windowToken token of any view in the window that holds the input
     */
    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
