/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), written for this
 * project from the app's calls. Only the members the app calls.
 */
package com.baidu.location;

/**
 * Options of a location request, kept as given.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    private LocationMode locationMode;
    private String coorType;
    private int scanSpan;
    private boolean isNeedAddress;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * @param scanSpan milliseconds between reports
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
