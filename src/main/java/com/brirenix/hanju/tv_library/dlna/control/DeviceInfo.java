package com.brirenix.hanju.tv_library.dlna.control;

import org.cybergarage.upnp.Device;

/**
 * Reads and writes attributes of a UPnP Device; the setters return a boolean result.
 */
public interface DeviceInfo {

    int getDeviceType(Device device);

    boolean setDeviceLevel(Device device, int level);

    boolean setDeviceName(Device device, String deviceName);

    String getDeviceName(Device device);

    boolean setDeviceUrl(Device device, String deviceUrl);

    String getDeviceUrl(Device device);

    int getDeviceStatus(Device device);

    boolean setDeviceTag(Device device, String tag);

    boolean isDeviceOnline(Device device);

    boolean isDeviceReady(Device device);
}
