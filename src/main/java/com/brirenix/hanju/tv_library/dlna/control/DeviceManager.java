/*
 * Keeps one shared list of UPnP devices found by a ControlPoint, plus the device the user
 * selected, and posts a DeviceListChangeEvent on the default EventBus when the list changes.
 * startSearch starts a SearchThread on the current control point, or, if one is running, resets
 * its fail count so it searches again at once. The ControlPoint callbacks add devices, skipping
 * any whose UDN is already listed (compared ignoring case), and remove them, clearing the
 * selection if it was removed. If the control point fails to start, the thread, control point and
 * list are rebuilt on ports ten higher.
 */
package com.brirenix.hanju.tv_library.dlna.control;

import android.util.Log;

import com.brirenix.hanju.tv_library.dlna.events.DeviceListChangeEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

public class DeviceManager implements StartFailureListener, DeviceChangeListener {

    /**
     * Created lazily on the first getInstance call.
     */
    private static DeviceManager instance;

    /**
     * Static, so each restart in onStartFailed shifts them for good: 8008/8058, then 8018/8068,
     * then 8028/8078.
     */
    private static int controlPort = 8008;
    private static int listenPort = 8058;

    private ControlPoint controlPoint = new ControlPoint(controlPort, listenPort);
    private SearchThread searchThread;
    private List<Device> devices = new ArrayList<Device>();
    private Device selectedDevice;

    private DeviceManager() {
        controlPoint.addDeviceChangeListener(this);
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void startSearch() {
        Log.e("xhh", "startSearch");
        // A running thread is kept; resetting its count wakes a waiting pass and brings back the
        // 10 s interval.
        if (searchThread != null && searchThread.isRunning()) {
            searchThread.setFailCount(0);
        } else {
            searchThread = new SearchThread(controlPoint);
            searchThread.setCallback(this);
            searchThread.start();
        }
    }

    /***************************************************************
     * DeviceManager To Ctrlpoint
     ***************************************************************/
    @Override
    public void deviceAdded(Device dev) {
        // Devices rejected by DeviceFilter are ignored here and in deviceRemoved.
        if (DeviceFilter.accept(dev)) {
            boolean isNewDevice = true;

            int size = devices.size();
            for (int i = 0; i < size; i++) {
                Device device = devices.get(i);
                String udn = device.getUDN();
                if (dev.getUDN().equalsIgnoreCase(udn)) {
                    isNewDevice = false;
                    break;
                }
            }

            // The event is posted only when the list grew; a repeated announcement of a known UDN
            // changes nothing.
            if (isNewDevice) {
                devices.add(dev);
                EventBus.getDefault().post(new DeviceListChangeEvent());
            }
        }
    }

    @Override
    public void deviceRemoved(Device dev) {
        if (DeviceFilter.accept(dev)) {
            int size = devices.size();
            for (int i = 0; i < size; i++) {
                Device device = devices.get(i);
                String udn = device.getUDN();
                if (dev.getUDN().equalsIgnoreCase(udn)) {
                    // Removing inside the loop is only done for the first match, since the loop
                    // breaks right after.
                    Device removedDevice = devices.remove(i);
                    boolean selectedDeviceRemoved = false;
                    if (selectedDevice != null) {
                        selectedDeviceRemoved = selectedDevice.getUDN().equalsIgnoreCase(removedDevice.getUDN());
                    }
                    if (selectedDeviceRemoved) selectedDevice = null;
                    break;
                }
            }

            // Posted for every accepted removal, even when that UDN was not in the list.
            EventBus.getDefault().post(new DeviceListChangeEvent());
        }
    }

    public Device getSelectedDevice() {
        return selectedDevice;
    }

    public void setSelectedDevice(Device selectedDevice) {
        this.selectedDevice = selectedDevice;
    }

    public List<Device> getDevices() {
        // Returns the live list, not a copy.
        return devices;
    }

    /***************************************************************
     * SearchThread To DeviceManager
     ***************************************************************/
    @Override
    public void onStartFailed() {
        // 这里只有ControlPoint使用不成功时才会被调用的
        if (searchThread != null) {
            // The old thread stops, and this manager stops listening to the old control point, so
            // it no longer reports into the list.
            searchThread.stopSearch();
            controlPoint.removeDeviceChangeListener(this);
            searchThread = null;
        }

        devices.clear();
        selectedDevice = null;

        // The first failure moves to 8018/8058+10=8068, and each further failure adds another 10.
        controlPort += 10;  //这里使用固定的端口偏移进行尝试
        listenPort += 10;

        EventBus.getDefault().post(new DeviceListChangeEvent());

        controlPoint = new ControlPoint(controlPort, listenPort);
        controlPoint.addDeviceChangeListener(this);

        searchThread = new SearchThread(controlPoint);
        searchThread.setCallback(this);
        searchThread.start();
    }
}
