/*
 * Serves one series' episode rows to the player through the PlayRecordStore methods. loadItems
 * fetches PlayItemView rows for a sid with LitePal, and the index-based getters read that list,
 * mostly through the first PlayItemSource of a row. getLevelFlags reports which quality levels are
 * offered and also records the level that getCurrentLevel returns. refreshItem sends a signed
 * request whose listeners swap in a fresh row and report through the callback set by addCallback.
 * savePlayHistory and getLastPlayTime write and read PlayHistoryView rows. loadItems must run
 * before the methods that index items without a null check, such as getSerialNos, getLevelFlags,
 * savePlayHistory and refreshItem.
 */
package com.brirenix.hanju.media;

import android.content.ContentValues;
import android.util.SparseArray;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.event.UpdataDetailEvent;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.model.db.PlayHistoryView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.model.db.SeriesView;
import com.brirenix.hanju.model.db.bean.PlayItemSource;
import com.brirenix.hanju.model.db.bean.PlayItemSourceLevel;
import com.brirenix.hanju.model.net.request.SignedRequest;
import com.brirenix.hanju.tv_library.media.playrecord.AccountInfo;
import com.brirenix.hanju.tv_library.media.playrecord.PlayRecordStore;
import com.brirenix.hanju.tv_library.search.SearchSourceUtil;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.ralmeza.common.config.AppConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PlayItemSourceProvider implements PlayRecordStore {

    /**
     * Rows of the loaded series in query order. The field is null until loadItems runs with a
     * non-blank sid, and SvrSourceListener replaces single entries by position.
     */
    List<PlayItemView> items;
    /**
     * Holds a single listener: addCallback replaces any earlier one, and both refresh listeners
     * skip notification while it is null.
     */
    PlayRecordCallback callback;

    /**
     * Duration at or above 300, in the unit savePlayHistory receives, puts a series on the pursuit
     * tab.
     */
    private final int pursuitThreshold = 300;
    private int currentLevel;
    /**
     * Maps serial number to list position. It is rebuilt every time loadItems reloads items.
     */
    private SparseArray<Integer> serialToIndex = new SparseArray<>();

    public PlayItemSourceProvider() {
    }

    @Override
    public void loadItems(String sid) {
        // A blank sid leaves the previous items and the index map untouched.
        if (!StringUtils.isBlank(sid)) {
            items = DataSupport.where("sid = ?", sid).find(PlayItemView.class);
            serialToIndex.clear();
            // An empty result or a null first row leaves the map empty, and indexOfSerialNo then
            // returns 0.
            if (hasRecord(0)) {
                for (int i = 0; i < items.size(); i++) {
                    PlayItemView value = items.get(i);
                    if (value != null) {
                        // A repeated serial number keeps the position of its last occurrence,
                        // because put overwrites the earlier entry.
                        serialToIndex.put(value.getSerialNo(), i);
                    }
                }
            }
        }
    }

    @Override
    public boolean hasRecord(int index) {
        // Only the upper bound is checked, so callers must pass an index of 0 or more; an index at
        // or past the size, or a null row, counts as missing.
        return items != null && items.size() > index
                && items.get(index) != null;
    }

    @Override
    public int count() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getSerialNo(int index) {
        // -1 marks a missing row; getLastPlayTime passes it into its query as the serial.
        return !hasRecord(index) ? -1 : items.get(index).getSerialNo();
    }

    @Override
    public int getCachedLevel(int index) {
        String pid = getPid(index);
        // Returns the level of the first download cache row for the item's pid. A blank pid, no
        // cache row or a null first row gives 0.
        if (!StringUtils.isBlank(pid)) {
            List<DownloadCacheView> downItems = DataSupport.where("pid = ?",
                    pid).find(DownloadCacheView.class);
            if (downItems.size() > 0) {
                DownloadCacheView value = downItems.get(0);
                if (value != null) {
                    return value.getLevel();
                }
            }
        }
        return 0;
    }

    @Override
    public AccountInfo getAccountInfo(int index, int quality) {
        if (!hasRecord(index)) {
            return null;
        }
        // Only the first source of the row is used. A null level from getTargetLevel still yields
        // an AccountInfo, just with no fields set, unlike the null returned for a missing row or
        // source.
        PlayItemSource source = items.get(index).getSource(0);
        if (source == null) {
            return null;
        }
        PlayItemSourceLevel level = source.getTargetLevel(quality);
        AccountInfo info = new AccountInfo();
        if (level != null) {
            info.setExtra(level.getExtra());
            info.setPlayUrl(level.getPlayUrl());
            info.setLevel(level.getLevel());
            info.setM3U8(level.getIsM3U8());
            info.setAutoLogin(level.getIsBaiduYun());
        }
        return info;
    }

    @Override
    public String getPage(int index) {
        // getPage, getVid and getSrc all read the first source, and each gives null for a missing
        // row or a missing source.
        if (hasRecord(index)) {
            PlayItemSource pis = items.get(index).getSource(0);
            if (pis != null) {
                return pis.getPage();
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getExtras(String extrasPath) {
        return null;
    }

    @Override
    public String getPid(int index) {
        return hasRecord(index) ? items.get(index).getPid()
                : null;
    }

    @Override
    public String getVid(int index) {
        if (hasRecord(index)) {
            PlayItemSource pis = items.get(index).getSource(0);
            if (pis != null) {
                return pis.getVid();
            }
        }
        return null;
    }

    @Override
    public String getSrc(int index) {
        if (hasRecord(index)) {
            PlayItemSource pis = items.get(index).getSource(0);
            if (pis != null) {
                return pis.getSrc();
            }
        }
        return null;
    }

    /**
     * Turns a serial number into its list position. Unknown serials give 0. Example: serials 5, 6,
     * 7 at positions 0 to 2 give indexOfSerialNo(6) = 1 and indexOfSerialNo(9) = 0.
     */
    @Override
    public int indexOfSerialNo(int serialNo) {
        if (serialToIndex.size() > 0) {
            int result = serialToIndex.get(serialNo, -1);
            if (result >= 0 && result < serialToIndex.size()) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public void saveAccounts(int index, List<AccountInfo> accountInfos) {
        // Copies each AccountInfo into a new PlayItemSourceLevel and replaces the level list of
        // the row's first source. A null or empty list keeps the existing levels; otherwise the
        // row and its first source at index must exist.
        List<PlayItemSourceLevel> levels = new ArrayList<>();
        if (accountInfos != null && accountInfos.size() > 0) {
            for (AccountInfo info : accountInfos) {
                PlayItemSourceLevel l = new PlayItemSourceLevel();
                l.setLevel(info.getLevel());
                l.setPlayUrl(info.getPlayUrl());
                l.setExtra(info.getExtra());
                l.setIsBaiduYun(info.isBaiduYun());
                l.setIsM3U8(info.isM3U8());
                levels.add(l);
            }

            items.get(index).getSource(0).setLevels(levels);
        }
    }

    @Override
    public int[] getNewFlags() {
        // One entry per row in list order, so this array lines up with getSerialNos.
        int[] ids = new int[items.size()];
        long now = System.currentTimeMillis();
        // 1 marks items published within the last day
        for (int i = 0; i < items.size(); i++) {
            // 86400000 ms is 24 hours: a row published 3600000 ms ago gets 1, and one published
            // 90000000 ms ago gets 0.
            ids[i] = now - items.get(i).getPublishTime() < 86400000L ? 1 : 0;
        }
        return ids;
    }

    @Override
    public int[] getSerialNos() {
        int[] ids = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).getSerialNo();
        }
        return ids;
    }

    @Override
    public boolean[] getLevelFlags(int index, int quality) {
        PlayItemSource pis = items.get(index).getSource(0);
        // The row at index must exist. Flag slots run from level 3 down to level 1, so a source
        // with levels 1 and 3 yields {true, false, true}; levels outside 1 to 3 set no flag.
        boolean[] flags = new boolean[] { false, false, false };
        if (pis != null && pis.getLevels() != null) {
            boolean finded = false;
            for (int i = 0; i < pis.getLevels().size(); i++) {
                int level = pis.getLevels().get(i).getLevel();
                if (level == quality) {
                    finded = true;
                }
                switch (level) {
                    case 1:
                        flags[2] = true;
                        break;
                    case 2:
                        flags[1] = true;
                        break;
                    case 3:
                        flags[0] = true;
                        break;
                }
            }
            // If quality is not offered, the first listed level becomes current: levels [2, 1]
            // with quality 3 set currentLevel to 2.
            if (!finded) {
                currentLevel = pis.getLevels().get(0).getLevel();
            } else {
                currentLevel = quality;
            }
        } else {
            // A null source or null level list gives null flags and leaves currentLevel unchanged.
            flags = null;
        }
        return flags;
    }

    /**
     * Returns the level last chosen by getLevelFlags, or 0 before any call.
     */
    @Override
    public int getCurrentLevel() {
        return currentLevel;
    }

    @Override
    public int getDefaultLevel(String sid) {
        return 2;
    }

    /**
     * When a cache file exists for the pid of the row at index, the row's source is replaced by a
     * single local level pointing at that file, and the method returns true.
     */
    @Override
    public boolean useCacheFile(int index, int quality) {
        if (items == null || items.size() <= 0) {
            return false;
        }
        // Only an empty list is rejected here, so index must already be within items.
        PlayItemView playItem = items.get(index);
        if (playItem == null) {
            return false;
        }
        String pid = playItem.getPid();
        String path = PlayItemView.getCacheFilePath(pid);
        if (!StringUtils.isBlank(path)) {
            // Notice the PlayItemSource is stored in the memory.
            PlayItemSource source = new PlayItemSource();
            List<PlayItemSourceLevel> levels = new ArrayList<>();
            PlayItemSourceLevel level = new PlayItemSourceLevel();
            level.setIsM3U8(false);
            level.setPlayUrl(path);
            level.setLevel(quality);
            level.setIsBaiduYun(false);
            levels.add(level);
            source.setLevels(levels);
            source.setPage("local"); // Restore the download infos.
            // The src of the first download cache row, if any, is copied so the local source keeps
            // the src recorded for the download.
            List<DownloadCacheView> downItems = DataSupport.where("pid = ?",
                    pid).find(DownloadCacheView.class);
            if (downItems.size() > 0) {
                DownloadCacheView value = downItems.get(0);
                if (value != null) {
                    source.setSrc(value.getSrc());
                }
            }
            playItem.setSource(source);
            return true;
        }
        return false;
    }

    @Override
    public boolean isBaiduYun(int position) {
        if (hasRecord(position)) {
            PlayItemSource source = items.get(position).getSource(0);
            // The first source's src must equal the literal exactly; isYouku below does the same
            // with its own literal.
            return source != null
                    && StringUtils.isEqual(source.getSrc(), "baiduyun");
        }
        return false;
    }

    @Override
    public boolean isYouku(int position) {
        if (hasRecord(position)) {
            PlayItemSource source = items.get(position).getSource(0);
            return source != null
                    && StringUtils.isEqual(source.getSrc(), "youku");
        }
        return false;
    }

    @Override
    public void addCallback(PlayRecordCallback callback) {
        this.callback = callback;
    }

    @Override
    public void refreshItem(String sid, int index, boolean callByInit) {
        // Requests a fresh row for the item's pid from the configured base URL. SvrSourceListener
        // handles the reply asynchronously and writes it back at this same index, while
        // SvrSourceErrorListener handles errors. callByInit reaches both listeners as autoPlay for
        // the callback. The index must be valid now and should still point at the same row when
        // the reply arrives.
        String pid = items.get(index).getPid();
        String requestUrl = AppConfig.getInstance().getBaseUrl()
                + "/api/series/itemRefV2?pid=" + pid;
        SignedRequest extrasRequest = new SignedRequest(requestUrl,
                new SvrSourceListener(this, sid, index, callByInit),
                new SvrSourceErrorListener(this, callByInit));
        MyApplication.getInstance().getRequestQueue()
                .add(extrasRequest);

    }

    /**
     * index is the list position, and position is stored as lastPlayTime. Crossing the threshold
     * marks every history row of the sid as pursuit, and an existing pursuit mark keeps it on.
     */
    @Override
    public void savePlayHistory(int index, int position, int duration) {
        PlayItemView playItem = items.get(index);
        // With the threshold of 300, a duration of 299 leaves pursuit off and 300 turns it on.
        boolean addToPursuitTab = duration >= pursuitThreshold;
        List<PlayHistoryView> ls = DataSupport.where("sid = ?",
                String.valueOf(playItem.getSid())).find(PlayHistoryView.class);
        // Only the first history row of the sid is read for an existing pursuit mark.
        if (ls != null && ls.size() > 0) {
            PlayHistoryView ph = ls.get(0);
            if (ph.getPursuit() == 1) {
                addToPursuitTab = true;
            } else if (addToPursuitTab) {
                ContentValues values = new ContentValues();
                values.put("pursuit", 1);
                DataSupport.updateAll(PlayHistoryView.class, values,
                        "sid = ?", String.valueOf(playItem.getSid()));
            }
        }

        // This local list shadows the items field; this.items further down refers to the field.
        List<PlayHistoryView> items = DataSupport
                .where("sid = ? and seriesItemId = ?",
                        String.valueOf(playItem.getSid()),
                        String.valueOf(getSerialNo(index)))
                .find(PlayHistoryView.class);

        List<SeriesView> searchItems = DataSupport.where("sid = ?",
                playItem.getSid()).find(SeriesView.class);
        // Without a SeriesView row for the sid, the episode's history row is neither inserted nor
        // updated and no event is posted, but a pursuit update made above has already been
        // applied.
        if (searchItems != null && searchItems.size() > 0) {
            SeriesView searchItem = searchItems.get(0);
            if (items == null || items.size() == 0) {
                PlayHistoryView item = new PlayHistoryView();
                item.setSid(playItem.getSid());
                item.setName(searchItem.getName());
                item.setThumb(searchItem.getThumb());
                item.setCount(searchItem.getCount());
                item.setSeriesItemId(playItem.getSerialNo());
                item.setLastPlayTime(position);
                item.setLastPlayEndTime(System.currentTimeMillis());
                item.setPursuit(addToPursuitTab ? 1 : 0);
                item.save();
            } else {
                // The new PlayHistoryView only carries the changed columns, and updateAll writes
                // them to every row matching the sid and serial number.
                PlayHistoryView item = new PlayHistoryView();
                item.setLastPlayEndTime(System.currentTimeMillis());
                item.setLastPlayTime(position);
                item.setPursuit(addToPursuitTab ? 1 : 0);
                item.updateAll("sid = ? and seriesItemId = ?",
                        String.valueOf(this.items.get(index).getSid()),
                        String.valueOf(playItem.getSerialNo()));
            }
            EventBus.getDefault().post(new UpdataDetailEvent());
        }
    }

    /**
     * index is a list index, converted to a serial number. Returns the stored lastPlayTime, or -1
     * when no history row exists.
     */
    @Override
    public int getLastPlayTime(String sid, int index) {
        List<PlayHistoryView> items = DataSupport
                .where("sid = ? and seriesItemId = ?", String.valueOf(sid),
                        String.valueOf(getSerialNo(index)))
                .find(PlayHistoryView.class);
        return items.size() > 0 ? items.get(0).getLastPlayTime() : -1;
    }

    /**
     * An out-of-range index gives -1, and non-search sids get index back unchanged.
     */
    @Override
    public int findPlayableIndex(String sid, int index, boolean callByInit) {

        // Stepping past either end of the list ends the recursion with -1.
        if (index < 0 || items.size() <= index) {
            return -1;
        }

        if (SearchSourceUtil.isSearchSource(sid)) {
            PlayItemView cached = items.get(index);
            if (cached == null) {
                // A search-source row is playable when its first source has a page or its src is
                // "baiduyun". Otherwise the search steps forward when callByInit is true and
                // backward when it is false. Example: rows 2 and 3 are unplayable and row 4 is
                // playable; starting at 2 with true returns 4, while with false it checks 1 and 0
                // and returns -1 if neither is playable.
                return findPlayableIndex(sid, callByInit ? ++index : --index, callByInit);
            } else {
                PlayItemSource source = cached.getSource(0);
                if (source != null && (!StringUtils.isBlank(source.getPage())
                        || StringUtils.isEqual(source.getSrc(), "baiduyun"))) {
                    return index;
                } else {
                    return findPlayableIndex(sid, callByInit ? ++index : --index, callByInit);
                }
            }
        }

        return index;
    }
}
