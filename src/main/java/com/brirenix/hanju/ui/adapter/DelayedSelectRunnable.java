/*
 * Runs a deferred item selection: it reads the owning adapter's item at the clicked position when
 * it fires, then passes it with the clicked serial number to the adapter's listener, if one is
 * set.
 */
package com.brirenix.hanju.ui.adapter;

class DelayedSelectRunnable implements Runnable {
    final PlayItemClickListener clickListener;

    DelayedSelectRunnable(PlayItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.owner.listener != null) {
            clickListener.owner.listener.onItemSelected(clickListener.owner.items.get(clickListener.position), clickListener.item.getSerialNo());
        }
    }
}
