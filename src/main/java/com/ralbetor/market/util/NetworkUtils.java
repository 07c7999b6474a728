/*
 * Queries the connectivity service for the active network.
 */
package com.ralbetor.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetor.market.ApplicationEntrance;

public final class NetworkUtils {

    public static boolean isNetworkAvailable() {
        // Uses the application instance, so callers need not pass a context.
        ConnectivityManager cm = (ConnectivityManager) ApplicationEntrance.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isAvailable can be true while the network is still connecting, so this result can differ
        // from getNetworkType, which checks isConnected.
        return info != null && info.isAvailable();
    }

    /**
     * 当前网络类型，如 WIFI、MOBILE；无网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
