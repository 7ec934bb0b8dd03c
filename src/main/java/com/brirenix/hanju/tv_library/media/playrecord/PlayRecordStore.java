package com.brirenix.hanju.tv_library.media.playrecord;

import java.util.List;
import java.util.Map;

/**
 * The episodes of one series, addressed by list position: their sources, quality levels and play
 * history. The outcome of refreshItem is reported to the callback set through addCallback.
 */
public interface PlayRecordStore {

    int getLastPlayTime(String sid, int index);

    int[] getNewFlags();

    void loadItems(String sid);

    boolean isBaiduYun(int index);

    boolean isYouku(int index);

    String getVid(int index);

    String getSrc(int index);

    int getCurrentLevel();

    int count();

    Map<String, String> getExtras(String pid);

    /**
     * Told whether refreshItem brought the item back; autoPlay is the flag refreshItem was given.
     */
    interface PlayRecordCallback {
        void onItemRefreshFailed(boolean autoPlay);

        void onItemRefreshed(boolean autoPlay);
    }

    boolean hasRecord(int index);

    void refreshItem(String sid, int index, boolean autoPlay);

    void addCallback(PlayRecordCallback callback);

    int[] getSerialNos();

    int getDefaultLevel(String sid);

    int findPlayableIndex(String sid, int index, boolean forward);

    int getSerialNo(int index);

    int getCachedLevel(int index);

    void saveAccounts(int index, List<AccountInfo> accountInfos);

    AccountInfo getAccountInfo(int index, int level);

    int indexOfSerialNo(int serialNo);

    String getPage(int index);

    String getPid(int index);


    void savePlayHistory(int index, int position, int playedSeconds);

    boolean[] getLevelFlags(int index, int level);

    boolean useCacheFile(int index, int level);
}
