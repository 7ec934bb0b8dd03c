/*
 * Finishes the activity hosting the owner StateController on click; the owner's context must be an
 * Activity or the cast throws.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final StateController mOwner;

    BackClickListener(StateController owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(View v) {
        ((Activity) mOwner.getContext()).finish();
    }
}
