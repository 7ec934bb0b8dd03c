package com.brirenix.hanju.event;

/**
 * Field-less marker that updateEpisode posts after it writes play history.
 */
public class UpdataDetailEvent {

    public UpdataDetailEvent() {

    }
}
