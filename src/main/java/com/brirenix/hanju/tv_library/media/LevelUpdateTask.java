package com.brirenix.hanju.tv_library.media;

/**
 * Refreshes the level display on the view, then starts playback unless owner.released is set.
 */
class LevelUpdateTask implements Runnable {

    final BasePlayer owner;
    final boolean useLevelView;

    LevelUpdateTask(BasePlayer player, boolean levelView) {
        owner = player;
        useLevelView = levelView;
    }

    @Override
    public void run() {
        if (useLevelView) {
            owner.view.setLocalLevelView(owner.parseController.getCachedLevel());
        } else {
            // Java evaluates arguments left to right, so getSourceIndex returns the index that
            // getLevelFlags just updated.
            owner.view.updateLevels(owner.parseController.getLevelFlags(),
                    owner.parseController.getSourceIndex());
        }
        if (!owner.released) {
            owner.startPlay();
        }
    }
}
