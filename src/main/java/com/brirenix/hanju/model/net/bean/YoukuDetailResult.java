/*
 * Wraps a single YoukuDetail, which stays null until setDetail is called.
 */
package com.brirenix.hanju.model.net.bean;

public class YoukuDetailResult {
    private YoukuDetail detail;

    public YoukuDetailResult() {
    }

    public YoukuDetail getDetail() {
        return detail;
    }

    public void setDetail(YoukuDetail detail) {
        this.detail = detail;
    }
}
