/*
 * Runs on the UI thread after PlayThread finishes saving: dismisses the loading dialog first, then
 * calls onPlay with the row's series.
 */
package com.brirenix.hanju.ui.adapter;

class PlayRunnable implements Runnable {
    final PlayThread thread;

    PlayRunnable(PlayThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.clickListener.owner.hideLoading();
        thread.clickListener.owner.itemListener.onPlay(thread.clickListener.holder.series);
    }

}
