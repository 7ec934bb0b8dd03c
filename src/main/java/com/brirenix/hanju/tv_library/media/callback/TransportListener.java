package com.brirenix.hanju.tv_library.media.callback;

/**
 * 播放动作
 */
public interface TransportListener {

    /** 开始播放 */
    void onStart();

    /** 暂停播放 */
    void onPause();

    /** 停止播放 */
    void onStop();

    /** 从暂停恢复播放 */
    void onResume();

}
