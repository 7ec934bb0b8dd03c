package com.brirenix.hanju.tv_library.media;

import android.view.View;

import com.brirenix.hanju.tv_library.share.ShareHelper;
import com.ralmeza.common.ui.share.SharePopupWindow;

/**
 * Click handler for one share-popup button: counts the share, sends title and URL through
 * ShareHelper.shareToWeibo, then dismisses the popup.
 */
class ShareToWeiboListener implements View.OnClickListener {

    final BasePlayer player;
    final String shareTitle;
    final String shareUrl;
    final SharePopupWindow dialog;

    ShareToWeiboListener(BasePlayer basePlayer, String title, String url, SharePopupWindow popup) {
        player = basePlayer;
        shareTitle = title;
        shareUrl = url;
        dialog = popup;
    }

    @Override
    public void onClick(View v) {
        player.statsTracker.commitSeriesShareCount();
        ShareHelper.shareToWeibo(player.view.getContext(), shareTitle,
                shareUrl, player.shareListener);
        dialog.dismiss();
    }
}
