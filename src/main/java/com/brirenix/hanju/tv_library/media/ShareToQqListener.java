/*
 * Everything the click needs is captured at construction, but the player's statsTracker, view and
 * shareListener are read only when the click happens. The share count is committed before
 * ShareHelper.shareToQq is called.
 */
package com.brirenix.hanju.tv_library.media;

import android.view.View;

import com.brirenix.hanju.tv_library.share.ShareHelper;
import com.ralmeza.common.ui.share.SharePopupWindow;

/**
 * Click handler for one share-popup button: counts the share, sends the sid and pid through
 * ShareHelper.shareToQq, then dismisses the popup.
 */
class ShareToQqListener implements View.OnClickListener {

    final BasePlayer player;
    final String sid;
    final String pid;
    final SharePopupWindow dialog;

    ShareToQqListener(BasePlayer basePlayer, String sid, String pid, SharePopupWindow popup) {
        player = basePlayer;
        this.sid = sid;
        this.pid = pid;
        dialog = popup;
    }

    @Override
    public void onClick(View v) {
        player.statsTracker.commitSeriesShareCount();
        ShareHelper.shareToQq(player.view.getContext(), sid,
                pid, player.shareListener);
        // The popup is dismissed last, after the count and the share call. If either of them
        // throws, the popup stays showing.
        dialog.dismiss();
    }
}
