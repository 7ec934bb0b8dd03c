package com.brirenix.hanju.event;

/**
 * Posted after episodes of a series were queued for caching; the cache list reloads on it.
 */
public class VideoCacheItemAddEvent {
    public String sid;

    public VideoCacheItemAddEvent(String sid) {
        this.sid = sid;
    }
}
