/*
 * Closes the share popup and returns the host window to full opacity, undoing the dimming
 * SharePopupWindow's constructor applied.
 */
package com.ralmeza.common.ui.share;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SharePopupWindow popup;

    CloseClickListener(SharePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        popup.restoreAlpha();
    }
}
