/*
 * Forwards a click on the play view to the owner StateController's callback as onPlayToggle; with
 * no callback set the click is ignored.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final StateController mOwner;

    PlayClickListener(StateController owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        if (mOwner.callback != null) {
            mOwner.callback.onPlayToggle();
        }
    }
}
