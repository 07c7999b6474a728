/*
 * Stand-in for the Baidu location SDK, which no registry serves: a fix holding the
 * coordinates and address it was made with.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getRadius() {
        return 0f;
    }

    public String getCoorType() {
        return null;
    }

    public int getLocType() {
        return 0;
    }
}
