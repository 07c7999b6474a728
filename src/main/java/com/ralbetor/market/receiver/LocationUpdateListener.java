/*
 * Keeps the latest location fix from the Baidu location callback in public fields and returns them
 * through simple getters. Each callback overwrites latitude, longitude, address and the stored
 * BDLocation, and logs the fix.
 */
package com.ralbetor.market.receiver;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.util.Logger;

public class LocationUpdateListener extends BDAbstractLocationListener {
    public BDLocation location;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public double latitude;
    public double longitude;
    public String address;

    /**
     * Assumes a non-null location, because its getters are called on it directly.
     */
    @Override
    @Instrumented
    public void onReceiveLocation(BDLocation location) {

        VdsAgent.onReceiveLocation(this, location);

        // Until the first callback, the getters return 0.0, 0.0 and null.
        latitude = location.getLatitude();

        longitude = location.getLongitude();

        address = location.getAddrStr();

        Logger.error("location=="+location.toString());

        // These locals shadow the fields of the same name and do not change them.
        double latitude = location.getLatitude(); //获取纬度信息

        double longitude = location.getLongitude(); //获取经度信息

        float radius = location.getRadius(); //获取定位精度

        String coorType = location.getCoorType();

        //获取经纬度坐标类型

        int errorCode = location.getLocType();

        this.location=location;

    }
}
