/*
 * Event pairing one SeriesView with a list of PlayItemView rows; the constructor keeps both
 * references exactly as passed.
 */
package com.brirenix.hanju.event;

import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;

import java.util.List;

public class HanjuDetailSourceEvent {
    public SeriesView series;
    public List<PlayItemView> items;

    public HanjuDetailSourceEvent(SeriesView series, List<PlayItemView> items) {
        this.series = series;
        this.items = items;
    }
}
