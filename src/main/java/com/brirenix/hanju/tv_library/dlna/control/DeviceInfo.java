package com.brirenix.hanju.tv_library.dlna.control;

import org.cybergarage.upnp.Device;

/**
 * Commands to a media renderer; each returns whether the renderer accepted it.
 */
public interface DeviceInfo {

    int getMaxVolume(Device device);

    boolean setVolume(Device device, int volume);

    boolean playUri(Device device, String uri);

    String getDuration(Device device);

    boolean seekAndPlay(Device device, String target);

    String getPosition(Device device);

    int getVolume(Device device);

    boolean setPosition(Device device, String target);

    boolean stop(Device device);

    boolean pause(Device device);
}
