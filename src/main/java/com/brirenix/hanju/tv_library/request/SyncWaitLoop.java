/*
 * Background poll joined by SyncRequester.fetch; it returns once a result arrives, the request
 * fails, or waiting exceeds the timeout.
 */
package com.brirenix.hanju.tv_library.request;

class SyncWaitLoop implements Runnable {

    final SyncRequester owner;

    SyncWaitLoop(SyncRequester owner) {this.owner = owner;}

    @Override
    public void run() {
        // Steps of 50 ms, so the loop gives up with waitedMs at 10050.
        while (owner.result == null && !owner.failed && owner.waitedMs <= owner.timeoutMs) {
            try {
                Thread.sleep(50);
                owner.waitedMs += 50;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
