package com.dorvito.flashcorrect.basemodule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and parsing with a pattern, in the default time zone.
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * A text that does not match the pattern throws IllegalArgumentException.
     */
    public static Date parse(String source, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(source);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
