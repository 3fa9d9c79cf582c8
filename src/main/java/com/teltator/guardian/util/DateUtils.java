/*
 * Formats durations as minutes and seconds, and yesterday as a date, always with the US locale so
 * the digits do not change with the device's language.
 */
package com.teltator.guardian.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    /**
     * Milliseconds as mm:ss, e.g. 65000 gives "01:05".
     */
    public static String generateTime(long millis) {
        // Only whole seconds are kept; e.g. 65999 ms truncates to 65 and gives "01:05".
        return generateTimeMS(millis / 1000);
    }

    /**
     * Seconds as mm:ss, e.g. 65 gives "01:05"; null gives "00:00".
     */
    public static String generateTimeMS(Number seconds) {
        long total = seconds == null ? 0 : seconds.longValue();
        // Minutes are not capped at 59, so 3700 seconds gives "61:40".
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    /**
     * Yesterday as yyyy-MM-dd.
     */
    public static String beforDday() {
        Calendar calendar = Calendar.getInstance();
        // Going back one day rolls over month and year ends, e.g. on the first of a month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
