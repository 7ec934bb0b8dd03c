/*
 * Background poll run by JsonSyncRequester; fetchJson joins this thread, so it blocks until a
 * result arrives, the request fails or the timeout passes.
 */
package com.brirenix.hanju.tv_library.request;

class JsonWaitLoop implements Runnable {

    final JsonSyncRequester owner;

    JsonWaitLoop(JsonSyncRequester owner) {this.owner = owner;}

    @Override
    public void run() {
        // Checks every 50 ms; waitedMs stops at 10050, and an interrupted sleep adds no time.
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
