/*
 * Wraps a SeriesView list and guarantees it is never null.
 */
package com.brirenix.hanju.model.net.bean;

import com.brirenix.hanju.model.db.SeriesView;

import java.util.ArrayList;
import java.util.List;

public class SeriesLocalData {

    private List<SeriesView> seriesViewList;

    public SeriesLocalData(List<SeriesView> seriesViewList) {
        // A null argument becomes an empty list, so getSeriesViewList never returns null; a
        // non-null list is kept by reference, so later changes to it show through.
        this.seriesViewList = (seriesViewList == null) ? new ArrayList<SeriesView>(0) : seriesViewList;
    }

    public List<SeriesView> getSeriesViewList() {
        return seriesViewList;
    }
}
