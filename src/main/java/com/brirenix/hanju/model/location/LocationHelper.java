/*
 * Wraps the Baidu location client to obtain one usable city-and-district address with its
 * coordinates, then stop. start builds a fresh client and listener, and the listener keeps
 * receiving fixes until a non-blank address arrives. It then stores the address and coordinates in
 * static fields and preferences and stops the client. The static getters read those fields and
 * fall back to the stored preferences when they are blank.
 */
package com.brirenix.hanju.model.location;

import android.content.Context;

import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private Context context;

    private LocationClient locationClient;
    private LocationListener locationListener;

    /**
     * Static, so a value found by any instance is seen by every instance and by the static
     * getters.
     */
    private static String cachedAddress;
    private static String cachedLatLng;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void start() {
        // Each call stops the previous client, then builds a new client and listener. The
        // application context keeps the client from holding the caller's context.
        stop();
        locationClient = new LocationClient(context.getApplicationContext());
        locationListener = new LocationListener();
        locationClient.registerLocationListener(locationListener);
        applyLocationOptions();
        locationClient.start();
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    private String orEmpty(String str) {
        return StringUtils.isBlank(str) ? "" : str;
    }

    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            double lat = location.getLatitude();//获取纬度y
            double lng = location.getLongitude();//获取经度x
            String address = orEmpty(location.getCity()) + orEmpty(location.getDistrict());//获取地址
            // Results with neither a city nor a district are ignored, so the client keeps
            // reporting every 3 seconds until one has an address.
            if (!StringUtils.isBlank(address)) {
                cachedAddress = address;
                // Longitude comes first: e.g. lat 31.2 and lng 121.5 give "121.5,31.2".
                cachedLatLng = lng + "," + lat;
                AppPreferences.putString2("key_lbs_loc", cachedAddress);
                AppPreferences.putString2("key_lbs_xy", cachedLatLng);
                stop();
            }
        }
    }

    private void applyLocationOptions() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come in the gcj02 system, and that is what gets cached and stored.
        option.setCoorType("gcj02");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
    }

    public static String getAddress() {
        if (StringUtils.isBlank(cachedAddress)) {
            return AppPreferences.getString("key_lbs_loc", "");
        }
        return cachedAddress;
    }

    public static String getLatLng() {
        if(StringUtils.isBlank(cachedLatLng)) {
            return AppPreferences.getString("key_lbs_xy", "");
        }
        return cachedLatLng;
    }

}
