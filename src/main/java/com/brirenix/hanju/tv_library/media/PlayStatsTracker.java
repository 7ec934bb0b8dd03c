/*
 * Collects playback statistics and sends them as analytics events. The series name gates the play
 * and share counters. markPauseStart and markPauseEnd measure the latest pause in seconds.
 * countTap and markTouch count taps made more than a second after the last touch. commitPauseCount
 * judges these numbers against the play duration, sends at most one pause event, and in every case
 * clears the pause length and the tap count.
 */
package com.brirenix.hanju.tv_library.media;

import com.brirenix.hanju.tv_library.util.StringUtils;
import com.ralmeza.common.config.AppConfig;
import com.ralmeza.common.analytics.EventReporter;
import com.ralmeza.common.logger.MyLog;

public class PlayStatsTracker {


    private String seriesName;

    public void setSeriesName(String name) {
        seriesName = name;
    }

    public void commitSeriesPlayCount() {
        if (!StringUtils.isBlank(seriesName)) {
            EventReporter.reportEvent(AppConfig.getInstance().getContext(),
                    "play_hanju_count");
        } else {
            MyLog.log("VideoStatManager", "commitSeriesPlayCount : series name is null");
        }
    }

    public void commitSeriesShareCount() {
        if (!StringUtils.isBlank(seriesName)) {
            EventReporter.reportEvent(AppConfig.getInstance().getContext(),
                    "share_series_count");
        } else {
            MyLog.log("VideoStatManager", "commitSeriesShareCount : series name is null");
        }
    }

    private long pauseStartTime = 0;
    private long pauseDuration = 0;
    private int tapCount = 0;
    private long lastTouchTime = 0;

    public void markPauseStart() {
        pauseStartTime = System.currentTimeMillis();
    }

    public void markPauseEnd() {
        if (pauseStartTime != 0) {
            // Whole seconds, so a 7.8-second pause stores 7; without a prior markPauseStart
            // nothing changes.
            pauseDuration = (int) ((System.currentTimeMillis() - pauseStartTime) / 1000L);
            pauseStartTime = 0;
        }
    }

    public void countTap() {
        // A tap counts only when the last markTouch is more than 1000 ms old; lastTouchTime starts
        // at 0, so a tap before any touch counts.
        if (System.currentTimeMillis() - lastTouchTime > 1000) {
            ++tapCount;
        }
    }

    public void markTouch() {
        lastTouchTime = System.currentTimeMillis();
    }

    private void resetPauseState() {
        pauseDuration = 0L;
        tapCount = 0;
    }

    public void commitPauseCount(int duration) {
        if (duration <= 0) {
            resetPauseState();
            return;
        }

        // duration is in seconds and is judged in whole minutes: 150 seconds gives 2, where two
        // taps already count as frequent. A pause longer than 5 seconds sends the event whatever
        // the taps.
        int minutes = duration / 60;
        boolean isPause = isFrequentTap(minutes) || pauseDuration > 5;
        if (isPause) {
            EventReporter.reportEvent(AppConfig.getInstance().getContext(),
                    "play_pausal_count ");
        }
        resetPauseState();
    }

    /**
     * Longer plays need more taps: at least 1 up to a minute, rising to more than 5 past two
     * hours.
     */
    private boolean isFrequentTap(int minutes) {
        boolean frequent = false;
        if (0 <= minutes && minutes <= 1) {
            frequent = tapCount >= 1;
        } else if (1 < minutes && minutes <= 5) {
            frequent = tapCount >= 2;
        } else if (5 < minutes && minutes <= 20) {
            frequent = tapCount >= 3;
        } else if (20 < minutes && minutes <= 60) {
            frequent = tapCount >= 4;
        } else if (60 < minutes && minutes <= 120) {
            frequent = tapCount >= 5;
        } else if (120 < minutes) {
            frequent = tapCount > 5;
        }
        return frequent;
    }
}
