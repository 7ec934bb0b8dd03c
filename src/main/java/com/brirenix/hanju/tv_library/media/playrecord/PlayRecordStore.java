package com.brirenix.hanju.tv_library.media.playrecord;

import java.util.List;
import java.util.Map;

/**
 * Store of play records, addressed either by pid string or by integer position. Completion and
 * sync changes are reported to callbacks added through addCallback.
 */
public interface PlayRecordStore {

    int indexOfVideo(String pid, int outSid);

    int[] getAllIds();

    void removeRecord(String pid);

    boolean isCached(int pos);

    boolean isDownloaded(int pos);

    String getUrl(int pos);

    String getName(int pos);

    int size2();

    int count();

    Map<String, String> getExtras(String pid);

    /**
     * Receives changes to a record's completion flag and its sync state.
     */
    interface PlayRecordCallback {
        void onCompleteChanged(boolean isComplete);

        void onSyncStateChanged(boolean isSync);
    }

    boolean hasRecord(int id);

    void saveRecord(String pid, int position, boolean isExit);

    void addCallback(PlayRecordCallback callback);

    int[] getIds();

    int getVideoIndex(String localId);

    int getRecordId(String definition, int order, boolean isNormal);

    int getQuality(int pos);

    int getDuration(int pos);

    void saveAccounts(int thirdType, List<AccountInfo> accountInfos);

    AccountInfo getAccountInfo(int position, int source);

    int getOrder(int archive);

    String getSeriesName(int sid);

    String getTitle(int position);


    void updateEpisode(int position, int pos, int newest);

    boolean[] getFlags(int allCount, int sid);

    boolean isInRange(int position, int localOrder);
}
