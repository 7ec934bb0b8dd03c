/*
 * Mutable holder pairing one series record with a list of its play-item records; the setters keep
 * the given references as they are, and neither field is filled or checked here.
 */
package com.brirenix.hanju.model.baidusearch.event;

import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;

import java.util.List;

public class SeriesWithPlayItems {

    private SeriesView seriesView;

    private List<PlayItemView> playItemViewList;

    public SeriesView getSeriesView() {
        return seriesView;
    }

    public List<PlayItemView> getPlayItemViewList() {
        return playItemViewList;
    }

    public void setSeriesView(SeriesView seriesView) {
        this.seriesView = seriesView;
    }

    public void setPlayItemViewList(List<PlayItemView> playItemViewList) {
        this.playItemViewList = playItemViewList;
    }
}
