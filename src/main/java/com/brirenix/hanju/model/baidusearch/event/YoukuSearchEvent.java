/*
 * Carries a search word together with a list of SeriesWithPlayItems pairs; both fields stay null
 * until their setters are called, and nothing is checked or copied.
 */
package com.brirenix.hanju.model.baidusearch.event;

import java.util.List;

public class YoukuSearchEvent {

    private String searchWord;
    private List<SeriesWithPlayItems> youkuItemList;

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public List<SeriesWithPlayItems> getYoukuItemList() {
        return youkuItemList;
    }

    public void setYoukuItemList(List<SeriesWithPlayItems> youkuItemList) {
        this.youkuItemList = youkuItemList;
    }
}
