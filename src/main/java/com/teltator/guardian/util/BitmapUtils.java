package com.teltator.guardian.util;

import android.graphics.Bitmap;

public class BitmapUtils {
    /**
     * Scales the bitmap down, keeping its proportions, so that it fits within the larger of the two
     * bounds on its longer side and the smaller on its shorter side; a bitmap that fits stays.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxShortSide, int maxLongSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longBound = Math.max(maxShortSide, maxLongSide);
        int shortBound = Math.min(maxShortSide, maxLongSide);
        float scale = Math.min((float) longBound / Math.max(width, height), (float) shortBound / Math.min(width, height));
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }
}
