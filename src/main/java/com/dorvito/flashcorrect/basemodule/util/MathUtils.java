package com.dorvito.flashcorrect.basemodule.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Rounds half up to two decimal places: 0.12345 gives 0.12, -0.125 gives -0.13.
     */
    public static double formatDouble(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
