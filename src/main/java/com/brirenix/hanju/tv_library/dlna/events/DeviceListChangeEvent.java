package com.brirenix.hanju.tv_library.dlna.events;

/**
 * Posted on the default EventBus whenever DeviceManager's device list changes; the list itself is
 * read from DeviceManager.getDevices().
 */
public class DeviceListChangeEvent {
}
