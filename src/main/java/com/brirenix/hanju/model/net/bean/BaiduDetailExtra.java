/*
 * Holds four string values, each set and read through a plain getter and setter with no checks, so
 * any of them may be null. isFeatureMovie is kept as a String rather than a boolean, so callers
 * must compare its text themselves.
 */
package com.brirenix.hanju.model.net.bean;

public class BaiduDetailExtra {
    private String baidu_id;
    private String detailUrl;
    private String isFeatureMovie;
    private String site_domain;

    public BaiduDetailExtra() {
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getBaidu_id() {
        return baidu_id;
    }

    public String getSite_domain() {
        return site_domain;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setBaidu_id(String baiduId) {
        baidu_id = baiduId;
    }

    public void setSite_domain(String siteDomain) {
        site_domain = siteDomain;
    }

    public String getIsFeatureMovie() {
        return isFeatureMovie;
    }

    public void setIsFeatureMovie(String isFeatureMovie) {
        this.isFeatureMovie = isFeatureMovie;
    }
}
