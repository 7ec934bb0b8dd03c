/*
 * Runs on the UI thread after DownloadThread has saved the data: calls onDownload first, then
 * dismisses the loading dialog.
 */
package com.brirenix.hanju.ui.adapter;

class DownloadRunnable implements Runnable {
    final DownloadThread thread;

    DownloadRunnable(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.clickListener.owner.itemListener.onDownload(thread.clickListener.holder.series);
        thread.clickListener.owner.hideLoading();
    }

}
