/*
 * Holds one series with its play items, plus a result code, a timestamp and a type tag, and can
 * persist them. saveToDB writes the series by its sid first. It then copies series-level values
 * (count, sid, thumbnail, name and a fresh refresh time) onto every play item and saves them in
 * one batch keyed by pid.
 */
package com.brirenix.hanju.model.bean;

import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;

import java.util.List;

public class SvrSeriesDetail {

    /**
     * Values for the type field; the field itself starts at 0, which matches none of them.
     */
    public static final int TYPE_DETAIL = 1;
    public static final int TYPE_SEARCH_RESULT = 2;
    public static final int TYPE_VIDEO_PLAY = 3;
    public static final int TYPE_PLAY_RECORD = 4;

    private int rescode;

    private List<PlayItemView> playItems;

    private SeriesView series;

    private long ts;

    private int type = 0;

    public int getRescode() {
        return rescode;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public List<PlayItemView> getPlayItems() {
        return playItems;
    }

    public void setPlayItems(List<PlayItemView> playItems) {
        this.playItems = playItems;
    }

    public SeriesView getSeries() {
        return series;
    }

    public void setSeries(SeriesView series) {
        this.series = series;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Does nothing when series is null; when the play-item list is null, only the series is saved.
     */
    public void saveToDB() {
        if (series != null) {
            series.saveBySid();
            // Each play item of a series whose sid starts with this prefix gets a publish time of
            // 0 below.
            boolean isBaiduSearchSeries = series.getSid() != null && series.getSid().startsWith(
                    "baidu_search_");
            if (playItems != null) {
                for (PlayItemView playItemView : playItems) {
                    playItemView.setCount(series.getCount());
                    playItemView.setSid(series.getSid());
                    playItemView.setThumb(series.getThumb());
                    // The time is read once per item, so items in one batch can differ by a few
                    // milliseconds.
                    playItemView.setRefreshTime(System.currentTimeMillis());
                    if(isBaiduSearchSeries) {
                        playItemView.setPublishTime(0);
                    }
                    playItemView.setSerialName(series.getName());
                }
                PlayItemView.saveAllByPid(playItems);
            }
        }
    }

}
