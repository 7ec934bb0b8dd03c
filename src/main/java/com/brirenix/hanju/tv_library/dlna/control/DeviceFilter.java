package com.brirenix.hanju.tv_library.dlna.control;

import org.cybergarage.upnp.Device;

/**
 * Decides which discovered UPnP devices DeviceManager lists: only media renderers can be cast to.
 */
public class DeviceFilter {

    public static boolean accept(Device device) {
        String type = device.getDeviceType();
        return type != null && type.contains("MediaRenderer");
    }
}
