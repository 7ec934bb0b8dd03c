/*
 * Event carrying an integer network type that the constructor assigns directly.
 */
package com.brirenix.hanju.event;

public class ConnectTypeChangedEvent {
    public int netType = 0;

    public ConnectTypeChangedEvent(int type) {
        this.netType = type;
    }
}
