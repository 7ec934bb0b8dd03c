/*
 * LitePal-backed record for one series, identified by sid, holding display fields, a free-form
 * extData string and a refreshTime used for staleness. saveBySid upserts one record by sid, and
 * saveAllBySid wraps many such upserts in a single transaction. needRefresh reports whether a
 * series with a non-blank sid that is not a search source was last refreshed more than five
 * minutes ago.
 */
package com.brirenix.hanju.model.db;

import com.brirenix.hanju.tv_library.search.SearchSourceUtil;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class SeriesView extends DataSupport {

    private String sid;
    private String name;
    private int rank;
    /**
     * Boxed, so it can hold null as well as true or false; unboxing a null value throws.
     */
    private Boolean isFinished;
    private long publishTime;
    private String intro;
    private String thumb;
    private int count;
    private String source;
    private String viewCount;

    private String extData; //拓展数据

    private long refreshTime;

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public Boolean getIsFinished() {
        return isFinished;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getIntro() {
        return intro;
    }

    public String getThumb() {
        return thumb;
    }

    public int getCount() {
        return count;
    }

    public String getSource() {
        return source;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setIsFinished(Boolean finished) {
        isFinished = finished;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Stamps refreshTime before writing unless the caller has set one (the home list sets its
     * order that way), so every save counts as fresh. Updates all rows with this sid and inserts
     * only when none matched. A null sid matches the text "null".
     */
    public void saveBySid() {
        // The stamped value stays on the object, so a second saveBySid on the same instance reuses
        // the first time instead of taking a new one.
        if (refreshTime <= 0) {
            refreshTime = System.currentTimeMillis();
        }
        int updateCount = updateAll("sid = ?", sid + "");
        if (updateCount <= 0) {
            save();
        }
    }

    /**
     * Unlike PlayItemView.saveAllByPid, this commits everything in one transaction with no
     * 200-item batching; a null or empty list touches nothing.
     */
    public static void saveAllBySid(List<SeriesView> seriesViewList) {
        if (seriesViewList != null && seriesViewList.size() > 0) {
            Connector.getDatabase().beginTransaction();
            for (SeriesView seriesView : seriesViewList) {
                seriesView.saveBySid();
            }
            Connector.getDatabase().setTransactionSuccessful();
            Connector.getDatabase().endTransaction();
        }
    }

    /**
     * Check if series need to refresh data
     * @return true if sid is not a search source and the data has expired
     */
    public boolean needRefresh() {
        // Stale after five minutes (300,000 ms) since refreshTime; e.g. a series saved at time T
        // reports true from T + 300,001 ms onward, unless its sid is blank or is a search source.
        return !StringUtils.isBlank(sid)
                && !SearchSourceUtil.isSearchSource(sid)
                && System.currentTimeMillis() - refreshTime > 5 * 60 * 1000;
    }

}
