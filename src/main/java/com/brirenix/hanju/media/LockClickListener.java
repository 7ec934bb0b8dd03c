/*
 * On each click, toggles the locked flag of a SmallVideoView, swaps the lock icon, locks or
 * unlocks the controls, keeps the lock button visible and resets the view's autoHideTimer.
 */
package com.brirenix.hanju.media;

import android.view.View;

import com.brirenix.hanju.R;

class LockClickListener implements View.OnClickListener {
    final SmallVideoView videoView;

    LockClickListener(SmallVideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public void onClick(View view) {
        videoView.locked = !videoView.locked;
        videoView.lockView.setImageResource(
                videoView.locked ? R.mipmap.video_lock : R.mipmap.video_unlock);
        if (videoView.locked) {
            videoView.lockControls();
        } else {
            videoView.unlockControls();
        }
        videoView.lockView.setVisibility(View.VISIBLE);
        videoView.autoHideTimer.reset();
    }
}
