/*
 * Holds four private fields and declares no accessors for them.
 */
package com.brirenix.hanju.model.bean;

public class SeriesCacheInfo {
    private int seriesId;
    private String seriesName;
    private int seriesCacheNum;
    private int seriesItemNum;
}
