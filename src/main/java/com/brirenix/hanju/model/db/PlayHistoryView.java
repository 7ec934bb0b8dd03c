package com.brirenix.hanju.model.db;

import org.litepal.crud.DataSupport;

/**
 * One row per played episode of a series: seriesItemId is the serial number, lastPlayTime the
 * stored play position and lastPlayEndTime when playing stopped. pursuit is 1 for series in the
 * pursuit tab, 0 otherwise.
 */
public class PlayHistoryView extends DataSupport {

    private String sid;             // series id
    private String name;            // series name
    private String thumb;           // thumbnail url
    private int count;              // episode count of the series
    private int seriesItemId;       // serial number played
    private int lastPlayTime;       // last play position
    private long lastPlayEndTime;   // when playing last stopped, ms
    private int pursuit;            // 1 when in the pursuit tab

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSeriesItemId() {
        return seriesItemId;
    }

    public void setSeriesItemId(int seriesItemId) {
        this.seriesItemId = seriesItemId;
    }

    public int getLastPlayTime() {
        return lastPlayTime;
    }

    public void setLastPlayTime(int lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public long getLastPlayEndTime() {
        return lastPlayEndTime;
    }

    public void setLastPlayEndTime(long lastPlayEndTime) {
        this.lastPlayEndTime = lastPlayEndTime;
    }

    public int getPursuit() {
        return pursuit;
    }

    public void setPursuit(int pursuit) {
        this.pursuit = pursuit;
    }

    /**
     * Updates all rows with this sid and inserts only when none matched. Fields still at their
     * defaults are not written by the update. A null sid matches the text "null".
     */
    public void saveBySid() {
        int updateCount = updateAll("sid = ?", sid + "");
        if (updateCount <= 0) {
            save();
        }
    }
}
