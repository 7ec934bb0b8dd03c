/*
 * Event carrying a single path string, stored unchanged in a public field.
 */
package com.brirenix.hanju.event;

public class BusEventStartBaiduVideo {
    public String path;

    public BusEventStartBaiduVideo(String path) {
        this.path = path;
    }
}
