package com.brirenix.hanju.tv_library.media;

import com.brirenix.hanju.tv_library.media.playrecord.PlayRecordStore;

/**
 * Bridges store callbacks to the controller. With autoPlay set, a refreshed item reloads the source
 * and a failed refresh fails with 10002; without it, a refreshed item is reported loaded and a
 * failed refresh goes through the retry path.
 */
class ParseStateListener implements PlayRecordStore.PlayRecordCallback {

    final VideoParseController parser;

    ParseStateListener(VideoParseController controller) {
        parser = controller;
    }

    @Override
    public void onItemRefreshed(boolean autoPlay) {
        if (autoPlay) {
            parser.reloadSource();
        } else {
            parser.notifyLoadState(false);
        }
    }

    @Override
    public void onItemRefreshFailed(boolean autoPlay) {
        if (autoPlay) {
            parser.notifyParseFailed(10002);
        } else {
            parser.handleParseError("", 10002);
        }
    }
}
