package com.teltator.gchart.model;

/**
 * One bar: a count (submission chart) or a score deviation rate in [-1, 1] (score chart).
 */
public class BarBean {
    private float num;
    private String name;
    private boolean important;

    public BarBean(float num, String name, boolean important) {
        this.num = num;
        this.name = name;
        this.important = important;
    }

    public float getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public boolean isImportant() {
        return important;
    }

    /**
     * Below the class average.
     */
    public boolean isLowScore() {
        return num < 0;
    }

    /**
     * The deviation rate as a share of the axis height: the class average (0) sits at half height,
     * -1 at the bottom and 1 at the top.
     */
    public float getScoreNum() {
        return (num + 1) / 2;
    }

    @Override
    public String toString() {
        return "BarBean{num=" + num + ", name=" + name + ", important=" + important + "}";
    }
}
