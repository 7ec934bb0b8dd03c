/*
 * Measures how long each video is actually played and stores running totals in AppPreferences.
 * switchVideo decides whether the new pid is counted, onPlaybackTime ticks the counter,
 * PlayTimeListener credits 10 seconds per 100 ticks, and saveProgress adds the seconds to the
 * stored total and puts the pid first in the stored list. isGoodUser compares those totals with
 * limits set by parseIntegrityConfig and saves a lasting is_good flag once they are met.
 */
package com.brirenix.hanju.tv_library.media.watchlimit;

import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.util.StringUtils;

public class WatchLimitChecker {

    private boolean counting = false;
    private String currentPid;
    /**
     * Each check covers 100 onPlaybackTime calls, and a check credits seconds only when those
     * calls spanned about 10 seconds of playback.
     */
    private ThresholdCounter tickCounter = new ThresholdCounter(100, new PlayTimeListener(this));
    /**
     * Package-visible because PlayTimeListener reads and updates these three fields.
     */
    int currentSecond;
    int playedSeconds = 0;
    int lastSecond = 0;

    /**
     * Once is_good is stored as true, it returns true without further checks. Otherwise it needs a
     * stored total above getIntegrityTotalTime, at least getIntegrityMinCount pids and checkTime
     * true; with the defaults that means more than 12000 seconds and 5 pids.
     */
    public static boolean isGoodUser(boolean checkTime) {
        boolean isGood = AppPreferences.getBoolean("is_good", false);
        if (isGood) {
            return true;
        }

        int time = AppPreferences.getInt("watch_video_total_time", 0);
        String pidStr = AppPreferences.getString("watched_video_pid", "");
        // Checked for blank first, because splitting an empty string yields one element and would
        // count as one pid.
        int count = StringUtils.isBlank(pidStr) ? 0 : pidStr.split(" ").length;
        isGood = time > getIntegrityTotalTime() && count >= getIntegrityMinCount()
                && checkTime;
        if (isGood) {
            AppPreferences.putBoolean2("is_good", true);
        }
        return isGood;
    }

    public static int getTotalWatchTime() {
        return AppPreferences.getInt("watch_video_total_time", 0);
    }

    public static int getWatchedVideoCount() {
        String pidStr = AppPreferences.getString("watched_video_pid", "");
        return StringUtils.isBlank(pidStr) ? 0 : pidStr.split(" ").length;
    }

    /**
     * Only a different pid restarts the count. Passing the same pid again keeps the seconds
     * gathered so far.
     */
    public void switchVideo(String pid) {
        if (!StringUtils.isEqual(currentPid, pid)) {
            currentPid = pid;
            counting = shouldCount(pid);
            resetCounters();
        }
    }

    /**
     * Counting is off once both stored thresholds are already met, and off for any pid already in
     * the stored list.
     */
    private boolean shouldCount(String pid) {
        int time = AppPreferences.getInt("watch_video_total_time", 0);
        String[] pids = AppPreferences.getString("watched_video_pid", "").split(" ");
        if (time > getIntegrityTotalTime() && pids.length >= getIntegrityMinCount()) {
            return false;
        } else if (pids.length > 0) {
            for (String pid1 : pids) {
                if (StringUtils.isEqual(pid1, pid)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * time is in milliseconds, so 61500 becomes second 61. Each call counts as one tick, whatever
     * its interval.
     */
    public void onPlaybackTime(int time) {
        if (counting) {
            currentSecond = time / 1000;
            tickCounter.increment();
        }
    }

    private void resetCounters() {
        playedSeconds = 0;
        lastSecond = 0;
        tickCounter.reset();
    }

    public int getPlayedSeconds() {
        return playedSeconds;
    }

    public void saveProgress() {
        // Saves only after at least getIntegritySingleTime seconds were played, which is 1200 by
        // default.
        if (counting && playedSeconds >= getIntegritySingleTime()) {
            // Watch time count
            int time = AppPreferences.getInt("watch_video_total_time", 0);
            time += playedSeconds;
            AppPreferences.putInt2("watch_video_total_time", time);

            // Pid count
            String pidStr = AppPreferences.getString("watched_video_pid", "");
            String[] pids = pidStr.split(" ");
            pidStr = currentPid;
            // The current pid goes first, followed by at most getIntegrityMinCount older entries.
            // With min 5, a stored "a b c d e f" and a current pid g, the result is "g a b c d e".
            for (int i = 0; i < getIntegrityMinCount(); ++i) {
                if (pids.length > i) {
                    pidStr += " " + pids[i];
                }
            }
            AppPreferences.putString2("watched_video_pid", pidStr);
        }
    }

    /**
     * Expects exactly four integers separated by "|": total minutes, minimum pid count,
     * single-video minutes and days. Any other number of fields is ignored. A non-numeric field
     * stops parsing, and the fields before it stay saved.
     */
    public static void parseIntegrityConfig(String integrityConfig) {
        try {
            if (!StringUtils.isBlank(integrityConfig)) {
                String[] params = integrityConfig.split("[|]");
                if (params.length == 4) {
                    saveIntegrityTotalTime(Integer.parseInt(params[0]));
                    saveIntegrityMinCount(Integer.parseInt(params[1]));
                    saveIntegritySingleTime(Integer.parseInt(params[2]));
                    saveIntegrityOldDays(Integer.parseInt(params[3]));
                }
            }
        } catch (Exception e) {
            // nothing
        }
    }

    private static void saveIntegrityTotalTime(int time) {
        AppPreferences.putInt2("integrity_total_time", time);
    }

    private static void saveIntegrityMinCount(int count) {
        AppPreferences.putInt2("integrity_min_count", count);
    }

    private static void saveIntegritySingleTime(int time) {
        AppPreferences.putInt2("integrity_single_time", time);
    }

    private static void saveIntegrityOldDays(int days) {
        AppPreferences.putInt2("integrity_old_days", days);
    }

    /**
     * Stored in minutes and returned in seconds, so a stored 200 gives 12000. Unset or
     * non-positive values also give 12000.
     */
    public static int getIntegrityTotalTime() {
        int totalTime = AppPreferences.getInt("integrity_total_time", 0);
        if (totalTime  <= 0) {
            totalTime = 12000;
        } else {
            totalTime *= 60;
        }

        return totalTime;
    }

    public static int getIntegrityMinCount() {
        int count = AppPreferences.getInt("integrity_min_count", 0);
        // A missing or non-positive value falls back to 5 pids.
        if (count <= 0) {
            count = 5;
        }
        return count;
    }

    /**
     * Minutes are turned into seconds, so a stored 20 gives 1200, which is also the default.
     */
    public static int getIntegritySingleTime() {
        int singleTime = AppPreferences.getInt("integrity_single_time", 0);
        if (singleTime <= 0) {
            singleTime = 1200;
        } else {
            singleTime *= 60;
        }
        return singleTime;
    }

    public static int getIntegrityOldDays() {
        int oldDays = AppPreferences.getInt("integrity_old_days", 0);
        // A missing or non-positive value falls back to 3 days.
        if (oldDays <= 0) {
            oldDays = 3;
        }
        return oldDays;
    }

}
