/*
 * Handles a pick from the DLNA device action sheet: the clicked index selects a device, which
 * becomes DeviceManager's selected device, the owner records its name and is marked connected, and
 * then the owner's callback is told to switch playback. Dismissing the sheet does nothing.
 */
package com.brirenix.hanju.tv_library.media.controller;

import com.brirenix.hanju.tv_library.dlna.control.DeviceManager;
import com.brirenix.hanju.tv_library.view.ActionSheetDialog;

import org.cybergarage.upnp.Device;

import java.util.List;

class DeviceChooserListener implements ActionSheetDialog.ActionSheetListener {

    final DlnaDeviceController mOwner;
    final List mDeviceList;

    DeviceChooserListener(DlnaDeviceController owner, List deviceList) {
        mOwner = owner;
        mDeviceList = deviceList;
    }

    @Override
    public void onDismiss(ActionSheetDialog actionSheet, boolean isCancel) {
    }

    @Override
    public void onButtonClick(ActionSheetDialog actionSheet, int which) {
        // which must be a valid index into mDeviceList in button order; the raw List means a
        // non-Device element throws here.
        Device device = (Device) mDeviceList.get(which);
        mOwner.connectedDeviceName = device.getFriendlyName();
        DeviceManager.getInstance().setSelectedDevice(device);
        // The device is registered with DeviceManager before connected is set, so onDlnaToggle
        // runs with the new device already selected.
        mOwner.connected = true;
        if (mOwner.callback != null) {
            mOwner.callback.onDlnaToggle();
        }
    }
}
