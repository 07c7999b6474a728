/*
 * Stand-in for the Baidu location SDK, which no registry serves: while started, a request
 * reports the location set with setLocation to the registered listener; with none set it
 * reports nothing.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private static BDLocation location;
    private BDAbstractLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setLocation(BDLocation fix) {
        location = fix;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started && listener != null && location != null) {
            listener.onReceiveLocation(location);
        }
    }
}
