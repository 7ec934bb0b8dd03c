/*
 * LitePal-backed record for one episode, keyed by pid, whose playback sources are stored as a JSON
 * string in sources. getSource, getPage and getFullUrl parse that string lazily into sourceList,
 * reparsing only while the list is null or empty. Each picks by its own rule: getSource swaps in a
 * type-0 substitute, getPage prefers youku over iqiyi, and getFullUrl takes the first source with
 * any level url. Static helpers map a pid to cached m3u8 or mp4 files, and saveByPid and
 * saveAllByPid upsert rows by pid inside batched transactions.
 */
package com.brirenix.hanju.model.db;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.model.db.bean.PlayItemSource;
import com.brirenix.hanju.model.db.bean.PlayItemSourceLevel;
import com.brirenix.hanju.tv_library.search.SearchSourceUtil;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class PlayItemView extends DataSupport {

    /**
     * Level codes matched by getFullUrl; entries with LEVEL_UNKNOWN or any other code are skipped
     * there.
     */
    public static final int LEVEL_UNKNOWN = 0;   // 未知
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_HIGH = 2;
    public static final int LEVEL_SUPER = 3;

    private String sid;
    private String pid;
    private String thumb;
    private String serialName;
    private int count;
    private int serialNo;
    private long publishTime;

    private String sources; // 数据库存储为字符串
    /**
     * Parsed form of sources; setSource and setSourceList change only this list and leave the
     * stored string as it was.
     */
    private List<PlayItemSource> sourceList;

    private long refreshTime;

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public List<PlayItemSource> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<PlayItemSource> sourceList) {
        this.sourceList = sourceList;
    }

    /**
     * Valid means getSource(0) exists and either has a non-blank page or has src equal to
     * baiduyun; because getSource can swap index 0 for a type-0 entry, the checks apply to that
     * entry.
     */
    public boolean isValid() {
        return getSource(0) != null &&
                (!StringUtils.isBlank(getSource(0).getPage()) ||
                        StringUtils.isEqual(getSource(0).getSrc(), "baiduyun"));
    }

    public PlayItemSource getSource(int index) {
        if (sourceList == null || sourceList.size() == 0) {
            // A parse exception is caught and leaves sourceList unchanged, so the method falls
            // through to return null.
            try {
                sourceList = JSON.parseArray(sources, PlayItemSource.class);
            } catch (Exception ex) {
            }
        }
        if (sourceList != null && sourceList.size() != 0) {
            if (index < sourceList.size()) {
                // When the entry at index has type 1, the first type-0 entry anywhere in the list
                // is returned instead; e.g. with types [1, 0], index 0 and index 1 both give the
                // second entry. With no type-0 entry, the entry at index is returned.
                if (sourceList.get(index) != null && sourceList.get(index).getType() == 1) {
                    for (PlayItemSource playItemSource : sourceList) {
                        if (playItemSource.getType() == 0) {
                            return playItemSource;
                        }
                    }
                }
                return sourceList.get(index);
            } else {
                return null;
            }
        }
        return null;
    }

    public String getPage() {
        if (sourceList == null || sourceList.size() == 0) {
            try {
                sourceList = JSON.parseArray(sources, PlayItemSource.class);
            } catch (Exception ex) {
            }
        }

        String page = null;
        String iqiyiPage = null;
        if (sourceList != null) {
            for (int i = 0; i < sourceList.size(); i++) {
                if (!StringUtils.isBlank(sourceList.get(i).getPage())) {
                    // Every source with a non-blank page is scanned; a later youku page overwrites
                    // an earlier one, and likewise for iqiyi, so the last of each wins.
                    if (StringUtils.isEqual(sourceList.get(i).getSrc(), "youku")) {
                        page = sourceList.get(i).getPage();
                    } else if (StringUtils.isEqual(sourceList.get(i).getSrc(), "iqiyi")) {
                        iqiyiPage = sourceList.get(i).getPage();
                    }
                }
            }
        }
        // The iqiyi page is used only when no youku page was found; e.g. [iqiyi:A, youku:B] gives
        // B, [iqiyi:A] gives A, and sources with other src values alone give null.
        if (StringUtils.isBlank(page) && !StringUtils.isBlank(iqiyiPage)) {
            page = iqiyiPage;
        }
        return page;
    }

    public void setSource(PlayItemSource source) {
        if (sourceList == null) {
            sourceList = new ArrayList<>();
        }
        sourceList.clear();
        sourceList.add(source);
    }

    public String getFullUrl() {
        if (sourceList == null || sourceList.size() == 0) {
            try {
                sourceList = JSON.parseArray(sources, PlayItemSource.class);
            } catch (Exception ex) {
            }
        }

        String superUrl = null;
        String highUrl = null;
        String normalUrl = null;
        if (sourceList != null && sourceList.size() > 0) {
            // 视频地址有多个源的逻辑
            for (int i = 0; i < sourceList.size(); i++) {
                // 视频地址有不同清晰度的逻辑
                List<PlayItemSourceLevel> sourceLevels = sourceList.get(i).getLevels();
                if (sourceLevels != null && sourceLevels.size() > 0) {
                    // Within one source, a later entry of the same level overwrites an earlier
                    // one; values left over from an earlier source are always blank or null,
                    // because any non-blank one would already have been returned.
                    for (int j = 0; j < sourceLevels.size(); j++) {
                        switch (sourceLevels.get(j).getLevel()) {
                            case LEVEL_HIGH:
                                highUrl = sourceLevels.get(j).getFullUrl();
                                break;
                            case LEVEL_NORMAL:
                                normalUrl = sourceLevels.get(j).getFullUrl();
                                break;
                            case LEVEL_SUPER:
                                superUrl = sourceLevels.get(j).getFullUrl();
                                break;
                        }
                    }
                    // This runs after all of a source's level entries, so the first source with a
                    // non-blank url gives the answer, its levels competing on high, normal, then
                    // super.
                    if (!StringUtils.isBlank(highUrl)) {
                        return highUrl;
                    } else if (!StringUtils.isBlank(normalUrl)) {
                        return normalUrl;
                    } else if (!StringUtils.isBlank(superUrl)) {
                        return superUrl;
                    }
                }
            }
        }
        return null;
    }

    public String getSid() {
        return sid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getSerialName() {
        return serialName;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getSources() {
        return sources;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setSources(String sources) {
        this.sources = sources;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Updates every row whose pid matches and inserts a new row only when none matched; the
     * concatenation sends a null pid as the text null.
     */
    public void saveByPid() {
        int updateCount = updateAll("pid = ?", pid + "");
        if (updateCount <= 0) {
            save();
        }
    }

    /**
     * Runs all upserts on LitePal's database inside transactions; a null or empty list does
     * nothing.
     */
    public static void saveAllByPid(List<PlayItemView> playItemViewList) {
        if (playItemViewList != null && playItemViewList.size() > 0) {
            Connector.getDatabase().beginTransaction();
            for (int i = 0; i < playItemViewList.size(); i++) {
                playItemViewList.get(i).saveByPid();
                // Commits and reopens the transaction after indexes 200, 400 and so on, so the
                // first batch holds 201 items and later ones 200; e.g. 450 items commit as 0–200,
                // 201–400, then 401–449 at the end.
                if (i % 200 == 0 && i > 0) {
                    Connector.getDatabase().setTransactionSuccessful();
                    Connector.getDatabase().endTransaction();
                    Connector.getDatabase().beginTransaction();
                }
            }
            Connector.getDatabase().setTransactionSuccessful();
            Connector.getDatabase().endTransaction();
        }
    }

    public String getCacheFilePath() {
        return getCacheFilePath(pid);
    }
    /**
     * m3u8 file path
     */
    public static String getCacheM3u8FilePath(String pid) {
        return StoragePaths.downloadDir +
                File.separator + pid + File.separator + "m3u8.m3u8";
    }
    /***
     * get path of pid for video file
     */
    public static String getCacheVideoFilePath(String pid) {
        return StoragePaths.downloadDir +
                File.separator + pid + File.separator + "video.mp4";
    }

    /**
     * Prefers the m3u8 file and falls back to the mp4 file; a null result means neither file is on
     * disk.
     */
    public static String getCacheFilePath(String pid) {
        String cacheFilePath = getCacheM3u8FilePath(pid);
        File cacheFile = new File(cacheFilePath);
        if (!cacheFile.exists()) {
            cacheFilePath = getCacheVideoFilePath(pid);
            cacheFile = new File(cacheFilePath);
            if (!cacheFile.exists()) {
                cacheFilePath = null;
            }
        }
        return cacheFilePath;
    }

    /**
     * Check if need to refresh data
     * @return true if sid is not a search source and the data has expired
     */
    public boolean needRefresh() {
        // Stale means more than 60 seconds since refreshTime, so a refreshTime of 0 always counts
        // as stale; SvrSeriesDetail.saveToDB stamps the current time when it saves items.
        return !StringUtils.isBlank(sid)
                && !SearchSourceUtil.isSearchSource(sid)
                && System.currentTimeMillis() - refreshTime > 60 * 1000;
    }

}
