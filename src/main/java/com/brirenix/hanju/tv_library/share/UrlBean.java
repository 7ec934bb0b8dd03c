/*
 * Holds only the url, which stays null until setUrl is called.
 */
package com.brirenix.hanju.tv_library.share;

/**
 * The reply of the share-link request: {"url": "..."}.
 */
public class UrlBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
