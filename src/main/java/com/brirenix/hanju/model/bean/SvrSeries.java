/*
 * Mutable bean grouping an int result code, a list of series records and a long value named ts;
 * each field is read and written only through plain accessors.
 */
package com.brirenix.hanju.model.bean;

import com.brirenix.hanju.model.db.SeriesView;

import java.util.List;

public class SvrSeries {

    int rescode;

    List<SeriesView> seriesList;

    long ts;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public List<SeriesView> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<SeriesView> seriesList) {
        this.seriesList = seriesList;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
