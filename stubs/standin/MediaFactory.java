/*
 * Stand-in (not part of the app): builds the bytes the stand-in server ApiServer serves in place
 * of real art, video and the update package: solid-colour PNG placeholders, MPEG-TS segments of
 * null packets, a small MP4 (ftyp + mdat boxes), the m3u8 playlists naming those segments and a
 * tiny zip as the update apk. Every file is derived from its name, so repeated and ranged
 * requests see the same bytes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds every placeholder as a pure function of its arguments, with no shared state, so ApiServer
 * may call these methods in any order and as often as it likes.
 */
final class MediaFactory {

    static final int SEGMENTS = 3;
    static final int SEGMENT_SECONDS = 4;
    private static final int TS_PACKET = 188;

    private MediaFactory() {
    }

    /**
     * A PNG of one colour for an image name: s_ series posters 150x200, p_ episode stills 160x90,
     * u_ portraits 64x64, anything else 100x100. The colour comes from the name.
     */
    static byte[] png(String name) {
        int w = 100;
        int h = 100;
        if (name.startsWith("s_")) {
            w = 150;
            h = 200;
        } else if (name.startsWith("p_")) {
            w = 160;
            h = 90;
        } else if (name.startsWith("u_")) {
            w = 64;
            h = 64;
        }
        // a mid-tone colour, dark enough for white text and light enough for dark text
        int hash = name.hashCode();
        int r = 70 + ((hash >>> 16) & 0x7f);
        int g = 70 + ((hash >>> 8) & 0x7f);
        int b = 70 + (hash & 0x7f);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) r;
                raw[p++] = (byte) g;
                raw[p++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8; // bit depth
        ihdr[9] = 2; // colour type: RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /**
     * The playlist of one level: count segment URIs prefix + i + ".ts", absolute under
     * ".../media/<key>[/hd]/seg", or numbered relative to the playlist with an empty prefix.
     */
    static String m3u8(String prefix, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS)
                .append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int i = 0; i < count; i++) {
            sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n")
                    .append(prefix).append(i).append(".ts\n");
        }
        sb.append("#EXT-X-ENDLIST\n");
        return sb.toString();
    }

    /** One segment: MPEG-TS null packets (PID 0x1FFF), 4.5 KB, or 9 KB for the hd level. */
    static byte[] segment(String key, boolean hd, int index) {
        // Every packet uses PID 0x1FFF, and no PAT or PMT is written, so a demuxer drops every
        // packet and finds no programme, unlike real HLS segments, which carry decodable audio and
        // video.
        int packets = hd ? 48 : 24;
        byte[] b = new byte[packets * TS_PACKET];
        int seed = (key + (hd ? "/hd/" : "/") + index).hashCode();
        for (int p = 0; p < packets; p++) {
            int off = p * TS_PACKET;
            b[off] = 0x47;
            b[off + 1] = 0x1f;
            b[off + 2] = (byte) 0xff;
            b[off + 3] = (byte) (0x10 | (p & 0x0f));
            for (int i = 4; i < TS_PACKET; i++) {
                b[off + i] = (byte) (seed + p * 31 + i);
            }
        }
        return b;
    }

    /** A small MP4: an ftyp box and a 6 KB mdat box of bytes derived from the key. */
    static byte[] mp4(String key) {
        int payload = 6 * 1024;
        // There is no moov box, unlike a real MP4, so MediaRendererStandIn.mp4Duration skips ftyp
        // (24 bytes) and mdat (8 + 6144 bytes), reaches EOF and reports a duration of 0.
        byte[] b = new byte[24 + 8 + payload];
        putInt(b, 0, 24);
        ascii(b, 4, "ftyp");
        ascii(b, 8, "isom");
        putInt(b, 12, 0x200);
        ascii(b, 16, "isom");
        ascii(b, 20, "mp41");
        putInt(b, 24, 8 + payload);
        ascii(b, 28, "mdat");
        int seed = key.hashCode();
        for (int i = 0; i < payload; i++) {
            b[32 + i] = (byte) (seed + i * 7);
        }
        return b;
    }

    private static void ascii(byte[] b, int off, String s) {
        byte[] a = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(a, 0, b, off, a.length);
    }

    /** The update package: a tiny zip naming the server's version. */
    static byte[] apk(String versionName, int versionCode) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                // The zip holds no AndroidManifest.xml, so Android's package installer rejects it,
                // unlike a real apk.
                zip.putNextEntry(new ZipEntry("assets/version.txt"));
                zip.write(("versionName=" + versionName + "\nversionCode=" + versionCode + "\n")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
