/*
 * Wraps one segment line in a java.net.URI, built at once, so a malformed line already fails
 * inside Playlist.parse.
 */
package com.brirenix.hanju.tv_library.m3u8;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * One media segment of a Playlist. getUri().toString() gives the URI text exactly as written in the
 * playlist, so callers can find it in the playlist text.
 */
public class PlaylistElement {

    private final URI uri;

    PlaylistElement(String uriText) throws URISyntaxException {
        this.uri = new URI(uriText);
    }

    public URI getUri() {
        return uri;
    }
}
