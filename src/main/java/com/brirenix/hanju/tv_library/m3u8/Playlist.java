/*
 * Reads m3u8 text as UTF-8, line by line, and keeps each trimmed line that is neither blank nor a
 * "#" tag or comment as a PlaylistElement, in file order. Tag lines such as segment durations are
 * dropped, so only the list of segment URIs is kept.
 */
package com.brirenix.hanju.tv_library.m3u8;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed m3u8 media playlist: the media segment URIs (the lines that are neither blank nor start
 * with "#"), in playlist order.
 */
public class Playlist {

    private final List<PlaylistElement> elements;

    private Playlist(List<PlaylistElement> elements) {
        this.elements = elements;
    }

    /**
     * Reads the whole stream and closes it. A line that is no valid URI throws, like a read error.
     */
    public static Playlist parse(InputStream in) throws IOException, URISyntaxException {
        List<PlaylistElement> elements = new ArrayList<PlaylistElement>();
        // The charset is fixed to UTF-8 rather than the platform default, so non-ASCII characters
        // decode the same way on every device.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first means an indented "#" line is still skipped and a line of spaces
                // counts as blank.
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    elements.add(new PlaylistElement(line));
                }
            }
        } finally {
            // Closing the reader also closes the caller's stream, also when a bad URI throws
            // partway; the elements read before that are discarded.
            reader.close();
        }
        return new Playlist(elements);
    }

    public List<PlaylistElement> getElements() {
        // Returns the internal list itself, so changes made through it alter this playlist.
        return elements;
    }
}
