/*
 * Checks whether the app may draw over other apps, and opens a system screen where the user can
 * grant that: either the overlay permission page or the app's details page.
 */
package com.ralbetor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限的检查与设置页跳转
 */
public class PermissionUtils {

    public static boolean hasWindowPermission(Context context) {
        // Before Android 6.0 (API 23) the permission is granted at install, so no runtime check is
        // made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void openPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /**
     * 厂商系统的权限管理在应用详情页中
     */
    public static void openVendorPermissionSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
