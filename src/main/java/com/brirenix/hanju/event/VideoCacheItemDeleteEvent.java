package com.brirenix.hanju.event;

/**
 * Posted after cached episodes were deleted; the cache list reloads on it.
 */
public class VideoCacheItemDeleteEvent {
}
