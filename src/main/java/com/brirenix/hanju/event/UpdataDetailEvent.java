package com.brirenix.hanju.event;

/**
 * Field-less marker that savePlayHistory posts after it writes play history.
 */
public class UpdataDetailEvent {

    public UpdataDetailEvent() {

    }
}
