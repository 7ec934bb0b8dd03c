package com.brirenix.hanju.event;

/**
 * Posted when a search for a word starts, so the search screen records the word.
 */
public class SearchWordEvent {
    private String searchWord;

    public SearchWordEvent(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getSearchWord() {
        return searchWord;
    }
}
