/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), written for this
 * project from the app's calls. Only the members the app implements.
 */
package com.baidu.location;

/**
 * Receives the locations a LocationClient reports, on the main thread.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
