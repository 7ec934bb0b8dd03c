/*
 * Mutable carrier of a search word and a list of series records; both fields start null and the
 * setters keep the given references without copying or validating them.
 */
package com.brirenix.hanju.model.baidusearch.event;

import com.brirenix.hanju.model.db.SeriesView;

import java.util.List;

public class WordSearchEvent {
    private String searchWord;
    private List<SeriesView> seriesViewList;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public List<SeriesView> getSeriesViewList() {
        return seriesViewList;
    }

    public void setSeriesViewList(List<SeriesView> seriesViewList) {
        this.seriesViewList = seriesViewList;
    }
}
