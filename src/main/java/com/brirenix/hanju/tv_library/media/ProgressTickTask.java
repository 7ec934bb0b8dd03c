/*
 * Repeating progress tick for BasePlayer: each run updates progress and reposts itself after
 * progressInterval, and the chain stops while the player is seeking or not playing.
 */
package com.brirenix.hanju.tv_library.media;

class ProgressTickTask implements Runnable {

    final BasePlayer player;

    ProgressTickTask(BasePlayer basePlayer) {
        player = basePlayer;
    }

    @Override
    public void run() {
        if (player.seeking || !player.playing) {
            return;
        }
        player.updateProgress();
        player.handler.postDelayed(player.progressTask, player.progressInterval());
    }
}
