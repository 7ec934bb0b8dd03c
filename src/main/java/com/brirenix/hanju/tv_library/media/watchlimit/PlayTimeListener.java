/*
 * Credits 10 played seconds to the WatchLimitChecker when the playback clock moved 9 to 11 seconds
 * since the previous threshold; any other gap, such as after a seek, adds nothing.
 */
package com.brirenix.hanju.tv_library.media.watchlimit;

class PlayTimeListener implements ThresholdCounter.ThresholdListener {

    final WatchLimitChecker checker;

    PlayTimeListener(WatchLimitChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onThreshold() {
        int delta = checker.currentSecond - checker.lastSecond;
        if (delta >= 9 && delta <= 11) {
            checker.playedSeconds += 10;
        }
        // Updated even when nothing was credited, so the next gap is measured from this point.
        checker.lastSecond = checker.currentSecond;
    }
}
