package com.brirenix.hanju.tv_library.dlna.control;

import com.brirenix.hanju.tv_library.dlna.util.DlnaLog;
import com.brirenix.hanju.tv_library.dlna.util.TimeFormat;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.AllowedValueRange;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.StateVariable;
import org.cybergarage.upnp.UPnPStatus;

/**
 * DeviceInfo over a media renderer's AVTransport and RenderingControl services; each method
 * below says which UPnP action it posts. Times are AVTransport "H:MM:SS" strings, volumes are the
 * renderer's own Volume units.
 */
public class DeviceInfoImpl implements DeviceInfo {

    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    /**
     * Maximum of the RenderingControl Volume state variable's allowed range, or 0 when the
     * renderer does not declare one.
     */
    @Override
    public int getMaxVolume(Device device) {
        Service service = device.getService(RENDERING_CONTROL);
        if (service == null) {
            return 0;
        }
        StateVariable volume = service.getStateVariable("Volume");
        if (volume == null) {
            return 0;
        }
        AllowedValueRange range = volume.getAllowedValueRange();
        if (range == null) {
            return 0;
        }
        try {
            return Integer.parseInt(range.getMaximum().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * RenderingControl SetVolume with DesiredVolume = volume.
     */
    @Override
    public boolean setVolume(Device device, int volume) {
        Action action = getAction(device, RENDERING_CONTROL, "SetVolume");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", "0");
        action.setArgumentValue("Channel", "Master");
        action.setArgumentValue("DesiredVolume", volume);
        return post(action);
    }

    /**
     * AVTransport SetAVTransportURI with CurrentURI = uri (the media URL), then Play.
     */
    @Override
    public boolean playUri(Device device, String uri) {
        Action action = getAction(device, AV_TRANSPORT, "SetAVTransportURI");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", "0");
        action.setArgumentValue("CurrentURI", uri);
        action.setArgumentValue("CurrentURIMetaData", "");
        if (!post(action)) {
            return false;
        }
        return play(device);
    }

    /**
     * Media duration: AVTransport GetMediaInfo MediaDuration, or GetPositionInfo TrackDuration
     * when the renderer leaves that empty, zero or unimplemented.
     */
    @Override
    public String getDuration(Device device) {
        Action action = getAction(device, AV_TRANSPORT, "GetMediaInfo");
        if (action != null) {
            action.setArgumentValue("InstanceID", "0");
            if (post(action)) {
                String duration = action.getArgumentValue("MediaDuration");
                if (isTime(duration)) {
                    return duration;
                }
            }
        }
        action = getAction(device, AV_TRANSPORT, "GetPositionInfo");
        if (action == null) {
            return null;
        }
        action.setArgumentValue("InstanceID", "0");
        if (post(action)) {
            return action.getArgumentValue("TrackDuration");
        }
        return null;
    }

    /**
     * AVTransport Seek to target (a REL_TIME target), then Play: resumes at that position.
     */
    @Override
    public boolean seekAndPlay(Device device, String target) {
        if (!seek(device, target)) {
            return false;
        }
        return play(device);
    }

    /**
     * Current position: AVTransport GetPositionInfo RelTime (may be "NOT_IMPLEMENTED").
     */
    @Override
    public String getPosition(Device device) {
        Action action = getAction(device, AV_TRANSPORT, "GetPositionInfo");
        if (action == null) {
            return null;
        }
        action.setArgumentValue("InstanceID", "0");
        if (post(action)) {
            return action.getArgumentValue("RelTime");
        }
        return null;
    }

    /**
     * Current volume: RenderingControl GetVolume CurrentVolume, or -1 when it cannot be read.
     */
    @Override
    public int getVolume(Device device) {
        Action action = getAction(device, RENDERING_CONTROL, "GetVolume");
        if (action == null) {
            return -1;
        }
        action.setArgumentValue("InstanceID", "0");
        action.setArgumentValue("Channel", "Master");
        if (post(action)) {
            return action.getArgumentIntegerValue("CurrentVolume");
        }
        return -1;
    }

    /**
     * AVTransport Seek to target (a REL_TIME target), leaving the play state as it is.
     */
    @Override
    public boolean setPosition(Device device, String target) {
        return seek(device, target);
    }

    /**
     * AVTransport Stop.
     */
    @Override
    public boolean stop(Device device) {
        Action action = getAction(device, AV_TRANSPORT, "Stop");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", "0");
        return post(action);
    }

    /**
     * AVTransport Pause.
     */
    @Override
    public boolean pause(Device device) {
        Action action = getAction(device, AV_TRANSPORT, "Pause");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", "0");
        return post(action);
    }

    private boolean play(Device device) {
        Action action = getAction(device, AV_TRANSPORT, "Play");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", "0");
        action.setArgumentValue("Speed", "1");
        return post(action);
    }

    private boolean seek(Device device, String target) {
        Action action = getAction(device, AV_TRANSPORT, "Seek");
        if (action == null) {
            return false;
        }
        action.setArgumentValue("InstanceID", "0");
        action.setArgumentValue("Unit", "REL_TIME");
        action.setArgumentValue("Target", target);
        return post(action);
    }

    private static boolean isTime(String value) {
        return TimeFormat.parseTime(value) > 0;
    }

    private Action getAction(Device device, String serviceType, String name) {
        Service service = device.getService(serviceType);
        if (service == null) {
            DlnaLog.log("no service " + serviceType + " on " + device.getFriendlyName());
            return null;
        }
        Action action = service.getAction(name);
        if (action == null) {
            DlnaLog.log("no action " + name + " on " + device.getFriendlyName());
        }
        return action;
    }

    private boolean post(Action action) {
        if (action.postControlAction()) {
            return true;
        }
        UPnPStatus status = action.getControlStatus();
        DlnaLog.log(action.getName() + " failed : " + status.getCode() + " " + status.getDescription());
        return false;
    }
}
