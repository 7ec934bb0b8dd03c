/*
 * Undoes the share popup's alpha change through restoreAlpha once the popup is dismissed.
 */
package com.brirenix.hanju.tv_library.media;

import android.widget.PopupWindow;

import com.ralmeza.common.ui.share.SharePopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final BasePlayer player;
    final SharePopupWindow dialog;

    PopupDismissListener(BasePlayer basePlayer, SharePopupWindow popup) {
        player = basePlayer;
        dialog = popup;
    }

    @Override
    public void onDismiss() {
        dialog.restoreAlpha();
    }
}
