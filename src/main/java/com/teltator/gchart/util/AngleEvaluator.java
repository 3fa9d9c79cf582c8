package com.teltator.gchart.util;

import android.animation.TypeEvaluator;

/**
 * Linear evaluator between two floats, for the charts' entry animation over 0 to 1.
 */
public class AngleEvaluator implements TypeEvaluator<Float> {
    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        return startValue + fraction * (endValue - startValue);
    }
}
