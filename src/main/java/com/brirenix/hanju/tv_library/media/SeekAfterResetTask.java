/*
 * Posted task that resets the player view, shows its content and then calls seekTo with the given
 * series index, in that order.
 */
package com.brirenix.hanju.tv_library.media;

class SeekAfterResetTask implements Runnable {

    final BasePlayer owner;
    final int seriesIndex;

    SeekAfterResetTask(BasePlayer player, int index) {
        owner = player;
        seriesIndex = index;
    }

    @Override
    public void run() {
        owner.view.resetView();
        owner.view.showContent();
        owner.view.seekTo(seriesIndex);
    }
}
