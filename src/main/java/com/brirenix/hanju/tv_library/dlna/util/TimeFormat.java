/*
 * Converts between whole seconds and colon-separated clock strings. Parsing never throws: any
 * input it cannot read becomes 0. Formatting pads every field to at least two digits.
 */
package com.brirenix.hanju.tv_library.dlna.util;

import java.util.Locale;

/**
 * Converts between whole seconds and the "H:MM:SS" times of the AVTransport service.
 */
public class TimeFormat {

    /**
     * Parses "H:MM:SS" with an optional ".fff" fraction, which is dropped. Returns 0 for null or
     * malformed input, such as "NOT_IMPLEMENTED".
     */
    public static int parseTime(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        // Exactly three fields are required, so "1:02" or "1:2:3:4" gives 0 rather than a guess at
        // which field is missing.
        if (parts.length != 3) {
            return 0;
        }
        try {
            int hours = Integer.parseInt(parts[0]);
            int minutes = Integer.parseInt(parts[1]);
            String seconds = parts[2];
            // The fraction is cut, not rounded: "0:01:05.900" keeps "05" and gives 0*3600 + 1*60 +
            // 5 = 65.
            int dot = seconds.indexOf('.');
            if (dot != -1) {
                seconds = seconds.substring(0, dot);
            }
            // Integer.parseInt accepts a leading sign, so "-1:00:00" gives -3600 rather than 0.
            return hours * 3600 + minutes * 60 + Integer.parseInt(seconds);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Formats seconds as "HH:MM:SS", e.g. 3725 gives "01:02:05".
     */
    public static String formatTime(int seconds) {
        // Hours are not wrapped at 24, so 90000 gives "25:00:00"; %02d only sets a minimum width,
        // so 360000 s gives "100:00:00".
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int rest = seconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, rest);
    }
}
