package com.teltator.gcalendar.view;

/**
 * A day's work marks: whether it has work, whether it was all submitted, how many works were
 * corrected and how many of those reached the average.
 */
public class BeanData {
    private final Boolean hasWork;
    private final Boolean submitAllWork;
    private final Integer finishWorkNum;
    private final Integer achieveAvgWorkNum;

    public BeanData(Boolean hasWork, Boolean submitAllWork, Integer finishWorkNum, Integer achieveAvgWorkNum) {
        this.hasWork = hasWork;
        this.submitAllWork = submitAllWork;
        this.finishWorkNum = finishWorkNum;
        this.achieveAvgWorkNum = achieveAvgWorkNum;
    }

    public boolean isHasWork() {
        return hasWork != null && hasWork;
    }

    public boolean isSubmitAllWork() {
        return submitAllWork != null && submitAllWork;
    }

    public int getFinishWorkNum() {
        return finishWorkNum == null ? 0 : finishWorkNum;
    }

    public int getAchieveAvgWorkNum() {
        return achieveAvgWorkNum == null ? 0 : achieveAvgWorkNum;
    }
}
