package com.teltator.gchart.util;

import android.graphics.Paint;

public final class FontUtil {
    private FontUtil() {
    }

    /**
     * Width of the text in the paint's current size.
     */
    public static float getFontlength(Paint paint, String str) {
        return str == null ? 0 : paint.measureText(str);
    }

    /**
     * Height of a line, from the top of the highest glyph to the bottom of the lowest.
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Distance from the top of a line to its baseline.
     */
    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return -fm.ascent;
    }
}
