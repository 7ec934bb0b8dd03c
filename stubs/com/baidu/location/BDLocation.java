/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), written for this project
 * from the app's calls. Only the members the app calls. This device has no location provider, so
 * the only location there is is one without a fix.
 */
package com.baidu.location;

/**
 * A location without a fix: both coordinates hold the invalid value Double.MIN_VALUE (4.9E-324)
 * and the address parts are null.
 */
public class BDLocation {

    private final double latitude = Double.MIN_VALUE;
    private final double longitude = Double.MIN_VALUE;
    private final String city = null;
    private final String district = null;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
