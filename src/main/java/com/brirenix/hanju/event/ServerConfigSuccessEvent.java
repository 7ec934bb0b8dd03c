package com.brirenix.hanju.event;

/**
 * Field-less marker posted after the server config has been stored.
 */
public class ServerConfigSuccessEvent {

    public ServerConfigSuccessEvent() {

    }
}
