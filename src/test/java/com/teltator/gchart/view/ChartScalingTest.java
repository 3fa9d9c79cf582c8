/*
 * Robolectric tests that lay each chart out at 1080 by 600, let what its first draw schedules run
 * on the main looper, then draw it into a canvas that records every drawRect with its paint
 * colour. The assertions compare bar heights as ratios, so they hold whatever the chart's padding
 * and axis scale are.
 */
package com.teltator.gchart.view;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.teltator.gchart.model.BarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charts scale each value to a bar against their axis, drawn through the views themselves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartScalingTest {

    /** Keeps the bars a chart draws, with their colours. */
    private static class BarCanvas extends Canvas {
        /**
         * Only drawRect(RectF, Paint) is recorded; each rect is copied, so a RectF the chart
         * reuses between bars can't overwrite earlier entries.
         */
        final List<RectF> bars = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        @Override
        public void drawRect(RectF rect, Paint paint) {
            bars.add(new RectF(rect));
            colors.add(paint.getColor());
        }
    }

    private static BarCanvas drawSettled(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        // A first throwaway draw plus three seconds of looper time let scheduled work run out, so
        // the recorded draw shows settled bars.
        chart.draw(new Canvas());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BarCanvas canvas = new BarCanvas();
        chart.draw(canvas);
        return canvas;
    }

    @Test
    public void submissionBarsAreProportionalToTheirCountsAndZeroHasNoBar() {
        Application context = RuntimeEnvironment.getApplication();
        CommitBarChart chart = new CommitBarChart(context);
        chart.setData(Arrays.asList(new BarBean(2, "小明", false), new BarBean(0, "小明", false),
                new BarBean(5, "小明", true), new BarBean(10, "小明", false)), null, CommitBarChart.BAR_MODE_HOUR);
        BarCanvas canvas = drawSettled(chart);

        // Four values, three bars: the zero count draws none, so indices 0 to 2 hold the 2, 5 and
        // 10.
        assertEquals(3, canvas.bars.size());
        float two = canvas.bars.get(0).height();
        float five = canvas.bars.get(1).height();
        float ten = canvas.bars.get(2).height();
        assertEquals(2.0, ten / five, 0.05);
        assertEquals(2.5, five / two, 0.1);
        // All bars stand on one baseline; the child's own hour is drawn in its own colour.
        assertEquals(canvas.bars.get(0).bottom, canvas.bars.get(2).bottom, 0.01);
        // The third bean is flagged true; its bar, index 1, differs in colour from the other two.
        assertNotEquals(canvas.colors.get(0), canvas.colors.get(1));
        assertEquals(canvas.colors.get(0), canvas.colors.get(2));
    }

    @Test
    public void scoreBarsStandAtHalfHeightForTheClassAverageAndMarkLowScores() {
        Application context = RuntimeEnvironment.getApplication();
        ScoreBarChart chart = new ScoreBarChart(context);
        chart.setData(Arrays.asList(new BarBean(0f, null, false), new BarBean(-0.5f, null, false),
                new BarBean(1f, null, false), new BarBean(-1f, null, false)), Arrays.asList("语文", "数学", "英语", "物理"));
        BarCanvas canvas = drawSettled(chart);

        // The lowest possible score draws no bar at all.
        assertEquals(3, canvas.bars.size());
        float average = canvas.bars.get(0).height();
        float low = canvas.bars.get(1).height();
        float top = canvas.bars.get(2).height();
        // Heights map -1 to 1 with 0 at half: -0.5 gives a quarter, half the zero bar, and 1 the
        // full height, twice it.
        assertEquals(0.5, low / average, 0.02);
        assertEquals(2.0, top / average, 0.02);
        // The below-zero bar takes a different colour from the zero one.
        assertNotEquals(canvas.colors.get(0), canvas.colors.get(1));
    }
}
