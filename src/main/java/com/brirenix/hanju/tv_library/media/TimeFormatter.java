/*
 * Truncates to whole seconds, then splits them into hours, minutes and seconds. For example,
 * 3,725,000 ms gives "1:02:05" and 65,000 ms gives "01:05".
 */
package com.brirenix.hanju.tv_library.media;

import java.util.Locale;

/**
 * Formats a time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
 */
public class TimeFormatter {

    public static String format(int ms) {
        int seconds = ms / 1000;
        int hours = seconds / 3600;
        // Minutes wrap at 60, so 3725 s gives 62 % 60 = 2 rather than 62.
        int minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
