// Stand-in (not part of the app): a DLNA TV on this machine; see the class comment below.
package standin;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.control.ActionListener;
import org.cybergarage.upnp.device.InvalidDescriptionException;

/**
 * Stands in for a DLNA TV (a UPnP MediaRenderer:1 on the LAN), which this machine lacks. Built on
 * the same CyberLink stack the app uses, it announces itself over SSDP and answers the
 * AVTransport:1 actions SetAVTransportURI, Play, Pause, Stop, Seek, GetPositionInfo, GetMediaInfo,
 * GetTransportInfo and the RenderingControl:1 actions GetVolume, SetVolume (Volume 0..100).
 *
 * It keeps what it is given: the URI, the transport state, the position (advancing with the clock
 * while PLAYING, set by Seek) and the volume. Like a renderer opening the stream, SetAVTransportURI
 * reads the media: an m3u8 gives its duration as the sum of its #EXTINF lengths, and the first media
 * it names (resolved against the URI) is fetched and kept; an mp4 gives the duration in its mvhd
 * box; media that cannot be read is refused with error 716. It shows nothing.
 *
 * start() binds the UPnP stack of this process to 127.0.0.1 (HostInterface is process-wide, so the
 * app's ControlPoint follows if it starts afterwards): HTTP, the multicast joins and the LOCATION
 * URL stay on loopback. CyberLink sends the SSDP multicast itself from unbound sockets, so those
 * packets follow the routing table: they reach 127.0.0.1 only with a route such as
 * "ip route add 239.255.255.250/32 dev lo" (or inside a network namespace holding just lo and
 * "ip route add 224.0.0.0/4 dev lo"); with only a default route they leave by that interface and
 * discovery fails.
 */
public class MediaRendererStandIn implements ActionListener {

    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final Device device;

    private String uri = "";
    private String transportState = "NO_MEDIA_PRESENT";
    /** Media duration in seconds; 0 while unknown. */
    private int duration;
    /** Position in ms at positionSetAt; while PLAYING the clock is added. */
    private long positionMs;
    private long positionSetAt;
    private int volume = 30;
    /** The bytes of the first media the last playlist named; null when the URI was no playlist. */
    private byte[] firstMedia;

    public MediaRendererStandIn(String friendlyName) throws InvalidDescriptionException {
        device = new Device();
        device.loadDescription(description(friendlyName, "uuid:" + UPnP.createUUID()));
        // GetDeviceCapabilities, GetTransportSettings, Next and Previous are not declared,
        // although AVTransport:1 makes them required, so calls to them fall through to error 401.
        device.getService(AV_TRANSPORT).loadSCPD(scpd(new String[][]{
                {"SetAVTransportURI", "in InstanceID A_ARG_TYPE_InstanceID", "in CurrentURI AVTransportURI",
                        "in CurrentURIMetaData AVTransportURIMetaData"},
                {"Play", "in InstanceID A_ARG_TYPE_InstanceID", "in Speed TransportPlaySpeed"},
                {"Pause", "in InstanceID A_ARG_TYPE_InstanceID"},
                {"Stop", "in InstanceID A_ARG_TYPE_InstanceID"},
                {"Seek", "in InstanceID A_ARG_TYPE_InstanceID", "in Unit A_ARG_TYPE_SeekMode",
                        "in Target A_ARG_TYPE_SeekTarget"},
                {"GetPositionInfo", "in InstanceID A_ARG_TYPE_InstanceID", "out Track CurrentTrack",
                        "out TrackDuration CurrentTrackDuration", "out TrackMetaData CurrentTrackMetaData",
                        "out TrackURI CurrentTrackURI", "out RelTime RelativeTimePosition",
                        "out AbsTime AbsoluteTimePosition", "out RelCount RelativeCounterPosition",
                        "out AbsCount AbsoluteCounterPosition"},
                {"GetMediaInfo", "in InstanceID A_ARG_TYPE_InstanceID", "out NrTracks NumberOfTracks",
                        "out MediaDuration CurrentMediaDuration", "out CurrentURI AVTransportURI",
                        "out CurrentURIMetaData AVTransportURIMetaData", "out NextURI NextAVTransportURI",
                        "out NextURIMetaData NextAVTransportURIMetaData", "out PlayMedium PlaybackStorageMedium",
                        "out RecordMedium RecordStorageMedium", "out WriteStatus RecordMediumWriteStatus"},
                {"GetTransportInfo", "in InstanceID A_ARG_TYPE_InstanceID",
                        "out CurrentTransportState TransportState", "out CurrentTransportStatus TransportStatus",
                        "out CurrentSpeed TransportPlaySpeed"},
        }, new String[]{
                "A_ARG_TYPE_InstanceID ui4", "AVTransportURI string", "AVTransportURIMetaData string",
                "TransportPlaySpeed string", "A_ARG_TYPE_SeekMode string", "A_ARG_TYPE_SeekTarget string",
                "CurrentTrack ui4", "CurrentTrackDuration string", "CurrentTrackMetaData string",
                "CurrentTrackURI string", "RelativeTimePosition string", "AbsoluteTimePosition string",
                "RelativeCounterPosition i4", "AbsoluteCounterPosition i4", "NumberOfTracks ui4",
                "CurrentMediaDuration string", "NextAVTransportURI string", "NextAVTransportURIMetaData string",
                "PlaybackStorageMedium string", "RecordStorageMedium string", "RecordMediumWriteStatus string",
                "TransportState string", "TransportStatus string",
        }));
        // ListPresets and SelectPreset are not declared, although RenderingControl:1 requires
        // them, and neither is GetMute nor SetMute.
        device.getService(RENDERING_CONTROL).loadSCPD(scpd(new String[][]{
                {"GetVolume", "in InstanceID A_ARG_TYPE_InstanceID", "in Channel A_ARG_TYPE_Channel",
                        "out CurrentVolume Volume"},
                {"SetVolume", "in InstanceID A_ARG_TYPE_InstanceID", "in Channel A_ARG_TYPE_Channel",
                        "in DesiredVolume Volume"},
        }, new String[]{
                "A_ARG_TYPE_InstanceID ui4", "A_ARG_TYPE_Channel string", "Volume ui2 0 100",
        }));
        device.setActionListener(this);
    }

    /**
     * Announces the renderer on 127.0.0.1 and answers searches and actions until stop().
     */
    public boolean start() {
        HostInterface.setInterface("127.0.0.1");
        return device.start();
    }

    public boolean stop() {
        return device.stop();
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized String getTransportState() {
        currentPosition();
        return transportState;
    }

    /** Position in seconds. */
    public synchronized int getPosition() {
        return currentPosition();
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized byte[] getFirstMedia() {
        return firstMedia;
    }

    @Override
    public synchronized boolean actionControlReceived(Action action) {
        // InstanceID is never read, so any value is accepted as instance 0. A renderer following
        // the AVTransport spec answers an unknown InstanceID with error 718.
        String name = action.getName();
        int position = currentPosition();
        if ("SetAVTransportURI".equals(name)) {
            String newUri = action.getArgumentValue("CurrentURI");
            int newDuration;
            try {
                newDuration = readDuration(newUri);
            } catch (IOException e) {
                action.setStatus(716, "Resource not found");
                return false;
            }
            uri = newUri;
            duration = newDuration;
            setPosition(0);
            transportState = "STOPPED";
            return true;
        } else if ("Play".equals(name)) {
            if ("NO_MEDIA_PRESENT".equals(transportState)) {
                return refuse(action);
            }
            // The Speed argument is ignored, so any speed plays at 1. A spec renderer refuses
            // speeds it does not support with error 717.
            if (!"PLAYING".equals(transportState)) {
                // Playing resumes from the kept position.
                positionSetAt = System.currentTimeMillis();
                transportState = "PLAYING";
            }
            return true;
        } else if ("Pause".equals(name)) {
            if (!"PLAYING".equals(transportState)) {
                return refuse(action);
            }
            setPosition(positionMs + System.currentTimeMillis() - positionSetAt);
            transportState = "PAUSED_PLAYBACK";
            return true;
        } else if ("Stop".equals(name)) {
            if ("NO_MEDIA_PRESENT".equals(transportState)) {
                return refuse(action);
            }
            setPosition(0);
            transportState = "STOPPED";
            return true;
        } else if ("Seek".equals(name)) {
            if ("NO_MEDIA_PRESENT".equals(transportState)) {
                return refuse(action);
            }
            String unit = action.getArgumentValue("Unit");
            if (!"REL_TIME".equals(unit) && !"ABS_TIME".equals(unit)) {
                action.setStatus(710, "Seek mode not supported");
                return false;
            }
            int target = parseTime(action.getArgumentValue("Target"));
            if (target < 0 || (duration > 0 && target > duration)) {
                action.setStatus(711, "Illegal seek target");
                return false;
            }
            setPosition(target * 1000L);
            return true;
        } else if ("GetPositionInfo".equals(name)) {
            boolean hasMedia = !"NO_MEDIA_PRESENT".equals(transportState);
            action.setArgumentValue("Track", hasMedia ? 1 : 0);
            action.setArgumentValue("TrackDuration", formatTime(duration));
            action.setArgumentValue("TrackMetaData", "");
            action.setArgumentValue("TrackURI", uri);
            action.setArgumentValue("RelTime", formatTime(position));
            action.setArgumentValue("AbsTime", formatTime(position));
            action.setArgumentValue("RelCount", Integer.MAX_VALUE);
            action.setArgumentValue("AbsCount", Integer.MAX_VALUE);
            return true;
        } else if ("GetMediaInfo".equals(name)) {
            boolean hasMedia = !"NO_MEDIA_PRESENT".equals(transportState);
            action.setArgumentValue("NrTracks", hasMedia ? 1 : 0);
            action.setArgumentValue("MediaDuration", formatTime(duration));
            action.setArgumentValue("CurrentURI", uri);
            action.setArgumentValue("CurrentURIMetaData", "");
            action.setArgumentValue("NextURI", "");
            action.setArgumentValue("NextURIMetaData", "");
            action.setArgumentValue("PlayMedium", hasMedia ? "NETWORK" : "NONE");
            action.setArgumentValue("RecordMedium", "NOT_IMPLEMENTED");
            action.setArgumentValue("WriteStatus", "NOT_IMPLEMENTED");
            return true;
        } else if ("GetTransportInfo".equals(name)) {
            action.setArgumentValue("CurrentTransportState", transportState);
            action.setArgumentValue("CurrentTransportStatus", "OK");
            action.setArgumentValue("CurrentSpeed", "1");
            return true;
        } else if ("GetVolume".equals(name)) {
            // The Channel argument is ignored, and one volume serves every channel. A spec
            // renderer checks the Channel value, with "Master" the one it must accept.
            action.setArgumentValue("CurrentVolume", volume);
            return true;
        } else if ("SetVolume".equals(name)) {
            int desired;
            try {
                desired = Integer.parseInt(action.getArgumentValue("DesiredVolume").trim());
            } catch (Exception e) {
                desired = -1;
            }
            if (desired < 0 || desired > 100) {
                action.setStatus(601, "Argument Value Out of Range");
                return false;
            }
            volume = desired;
            return true;
        }
        action.setStatus(401, "Invalid Action");
        return false;
    }

    private boolean refuse(Action action) {
        action.setStatus(701, "Transition not available");
        return false;
    }

    private void setPosition(long ms) {
        positionMs = ms;
        positionSetAt = System.currentTimeMillis();
    }

    /**
     * Seconds played; reaching a known end stops the transport there.
     */
    private int currentPosition() {
        long ms = positionMs;
        if ("PLAYING".equals(transportState)) {
            ms += System.currentTimeMillis() - positionSetAt;
        }
        int seconds = (int) (ms / 1000);
        if (duration > 0 && seconds >= duration) {
            seconds = duration;
            setPosition(duration * 1000L);
            transportState = "STOPPED";
        }
        return seconds;
    }

    /**
     * Opens the media like a renderer does and returns its duration in seconds (0 when the format
     * gives none); throws when the media cannot be fetched.
     */
    private int readDuration(String mediaUri) throws IOException {
        firstMedia = null;
        URL url = new URL(mediaUri);
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        if (connection instanceof HttpURLConnection
                && ((HttpURLConnection) connection).getResponseCode() >= 400) {
            throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
        }
        String type = connection.getContentType() == null ? "" : connection.getContentType().toLowerCase(Locale.US);
        String path = url.getPath().toLowerCase(Locale.US);
        InputStream in = connection.getInputStream();
        try {
            if (type.contains("mpegurl") || path.endsWith(".m3u8")) {
                return m3u8Duration(in, url);
            }
            if (type.contains("mp4") || path.endsWith(".mp4")) {
                return mp4Duration(new DataInputStream(in));
            }
            return 0;
        } finally {
            in.close();
        }
    }

    private int m3u8Duration(InputStream in, URL playlist) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        double total = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                try {
                    total += Double.parseDouble(comma == -1 ? value : value.substring(0, comma));
                } catch (NumberFormatException e) {
                    // A malformed length adds nothing.
                }
            } else if (firstMedia == null && !line.isEmpty() && !line.startsWith("#")) {
                // In a master playlist the lines name variant playlists, not segments, so
                // firstMedia then holds playlist text and the duration stays 0. A real renderer
                // would open the variant and read its segments.
                try (InputStream media = new URL(playlist, line).openStream()) {
                    firstMedia = media.readAllBytes();
                }
            }
        }
        return (int) Math.round(total);
    }

    /**
     * Walks the top-level boxes into moov and reads timescale and duration from mvhd.
     */
    private static int mp4Duration(DataInputStream in) throws IOException {
        try {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                String type = new String(readBytes(in, 4), "ISO-8859-1");
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if ("moov".equals(type)) {
                    continue;
                }
                if ("mvhd".equals(type)) {
                    int version = in.readUnsignedByte();
                    readBytes(in, 3);
                    long timescale;
                    long length;
                    if (version == 1) {
                        readBytes(in, 16);
                        timescale = in.readInt() & 0xffffffffL;
                        length = in.readLong();
                    } else {
                        readBytes(in, 8);
                        timescale = in.readInt() & 0xffffffffL;
                        length = in.readInt() & 0xffffffffL;
                    }
                    return timescale == 0 ? 0 : (int) (length / timescale);
                }
                if (size == 0) {
                    return 0;
                }
                long skip = size - header;
                while (skip > 0) {
                    long skipped = in.skip(skip);
                    if (skipped <= 0) {
                        in.readByte();
                        skipped = 1;
                    }
                    skip -= skipped;
                }
            }
        } catch (EOFException e) {
            return 0;
        }
    }

    private static byte[] readBytes(DataInputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        in.readFully(bytes);
        return bytes;
    }

    /** "H:MM:SS[.fff]" to seconds, -1 when malformed. */
    static int parseTime(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                    + (int) Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String formatTime(int seconds) {
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * No ConnectionManager:1 service is listed, although a MediaRenderer:1 device must offer one,
     * so GetProtocolInfo cannot be asked and a control point cannot learn which formats the
     * renderer takes.
     */
    private static String description(String friendlyName, String udn) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + " <specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + " <device>\n"
                + "  <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
                + "  <friendlyName>" + friendlyName + "</friendlyName>\n"
                + "  <manufacturer>stand-in</manufacturer>\n"
                + "  <modelName>MediaRendererStandIn</modelName>\n"
                + "  <UDN>" + udn + "</UDN>\n"
                + "  <serviceList>\n"
                + "   <service>\n"
                + "    <serviceType>" + AV_TRANSPORT + "</serviceType>\n"
                + "    <serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>\n"
                + "    <SCPDURL>/AVTransport/scpd.xml</SCPDURL>\n"
                + "    <controlURL>/AVTransport/control</controlURL>\n"
                + "    <eventSubURL>/AVTransport/event</eventSubURL>\n"
                + "   </service>\n"
                + "   <service>\n"
                + "    <serviceType>" + RENDERING_CONTROL + "</serviceType>\n"
                + "    <serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>\n"
                + "    <SCPDURL>/RenderingControl/scpd.xml</SCPDURL>\n"
                + "    <controlURL>/RenderingControl/control</controlURL>\n"
                + "    <eventSubURL>/RenderingControl/event</eventSubURL>\n"
                + "   </service>\n"
                + "  </serviceList>\n"
                + " </device>\n"
                + "</root>\n";
    }

    /**
     * Builds an SCPD: each action row is its name followed by "in|out argument stateVariable";
     * each variable is "name dataType [minimum maximum]".
     */
    private static String scpd(String[][] actions, String[] variables) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        sb.append("<scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">\n");
        sb.append(" <specVersion><major>1</major><minor>0</minor></specVersion>\n");
        sb.append(" <actionList>\n");
        for (String[] action : actions) {
            sb.append("  <action><name>").append(action[0]).append("</name><argumentList>\n");
            for (int i = 1; i < action.length; i++) {
                String[] arg = action[i].split(" ");
                sb.append("   <argument><name>").append(arg[1]).append("</name><direction>").append(arg[0])
                        .append("</direction><relatedStateVariable>").append(arg[2])
                        .append("</relatedStateVariable></argument>\n");
            }
            sb.append("  </argumentList></action>\n");
        }
        sb.append(" </actionList>\n");
        sb.append(" <serviceStateTable>\n");
        for (String variable : variables) {
            String[] v = variable.split(" ");
            // Every variable is declared with sendEvents="no", and LastChange is missing.
            // Subscribers to /AVTransport/event therefore get no state changes and must poll
            // GetTransportInfo and GetPositionInfo, whereas an AVTransport:1 renderer events
            // LastChange.
            sb.append("  <stateVariable sendEvents=\"no\"><name>").append(v[0]).append("</name><dataType>")
                    .append(v[1]).append("</dataType>");
            if (v.length == 4) {
                sb.append("<allowedValueRange><minimum>").append(v[2]).append("</minimum><maximum>")
                        .append(v[3]).append("</maximum><step>1</step></allowedValueRange>");
            }
            sb.append("</stateVariable>\n");
        }
        sb.append(" </serviceStateTable>\n");
        sb.append("</scpd>\n");
        return sb.toString();
    }
}
