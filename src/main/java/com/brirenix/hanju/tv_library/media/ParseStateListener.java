package com.brirenix.hanju.tv_library.media;

import com.brirenix.hanju.tv_library.media.playrecord.PlayRecordStore;

/**
 * Bridges store callbacks to the controller: a record reloads the source, completion fails with
 * 10002, incompletion goes through the retry path.
 */
class ParseStateListener implements PlayRecordStore.PlayRecordCallback {

    final VideoParseController parser;

    ParseStateListener(VideoParseController controller) {
        parser = controller;
    }

    @Override
    public void onSyncStateChanged(boolean hasRecord) {
        if (hasRecord) {
            parser.reloadSource();
        } else {
            parser.notifyLoadState(false);
        }
    }

    @Override
    public void onCompleteChanged(boolean completed) {
        if (completed) {
            parser.notifyParseFailed(10002);
        } else {
            parser.handleParseError("", 10002);
        }
    }
}
