package com.brirenix.hanju.model.db.helper;

import android.content.ContentValues;

import com.brirenix.hanju.model.db.PlayHistoryView;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PlayHistoryDataHelper {

    /**
     * True only when the first row stored for sid has pursuit equal to 1. Later rows with the same
     * sid are not looked at.
     */
    public static boolean isInPursuit(String sid) {
        List<PlayHistoryView> find = DataSupport.where("sid = ?", String.valueOf(sid)).find(PlayHistoryView.class);
        return find != null && find.size() > 0 && find.get(0).getPursuit() == 1;
    }

    /**
     * Always inserts a new row with pursuit 1 and the current time as the last play end time. Rows
     * already stored for sid get pursuit 1 too, as the player marks them, so the first row tells.
     */
    public static void manuallyAddToPursuit(String sid, String name,String thumb, int count, int seriesItemId, int lastPlayTime) {
        ContentValues values = new ContentValues();
        values.put("pursuit", 1);
        DataSupport.updateAll(PlayHistoryView.class, values, "sid = ?", sid);
        PlayHistoryView playHistoryView = new PlayHistoryView();
        playHistoryView.setSid(sid);
        playHistoryView.setName(name);
        playHistoryView.setThumb(thumb);
        playHistoryView.setCount(count);
        playHistoryView.setSeriesItemId(seriesItemId);
        playHistoryView.setLastPlayTime(lastPlayTime);
        playHistoryView.setLastPlayEndTime(System.currentTimeMillis());
        playHistoryView.setPursuit(1);
        playHistoryView.save();
    }

    /**
     * Removes every history row for sid, not just the pursuit flag.
     */
    public static void deletePursuit(String sid) {
        DataSupport.deleteAll(PlayHistoryView.class, "sid = ?", sid);
    }

}
