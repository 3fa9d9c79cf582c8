/*
 * One day of the guardian home page, pairing a day string with that day's submission summary and
 * score summary. The nested Builder sets these through the setters and hands back the object it
 * created.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

/**
 * 家长首页单日对象
 */
@ApiModel(description = "家长首页单日对象")
public class GuardianIndexDayDTO implements Serializable {
    /**
     * GuardianIndexDTO.build passes the same string to the map lookups for both summaries, so it
     * must match the key format of those maps.
     */
    @ApiModelProperty("日期")
    private String day;
    @ApiModelProperty("提交情况")
    private GuardianIndexDaySubmitDTO submitSituation;
    @ApiModelProperty("得分情况")
    private GuardianIndexWorkScoreDTO workScoreSituation;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public GuardianIndexDaySubmitDTO getSubmitSituation() {
        return submitSituation;
    }

    public void setSubmitSituation(GuardianIndexDaySubmitDTO submitSituation) {
        this.submitSituation = submitSituation;
    }

    public GuardianIndexWorkScoreDTO getWorkScoreSituation() {
        return workScoreSituation;
    }

    public void setWorkScoreSituation(GuardianIndexWorkScoreDTO workScoreSituation) {
        this.workScoreSituation = workScoreSituation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Every with method writes into the single instance created in the constructor, and build does
     * not copy it, so reusing the builder after build alters the object already returned.
     */
    public static class Builder {
        private GuardianIndexDayDTO instance;

        private Builder() {
            instance = new GuardianIndexDayDTO();
        }

        public Builder withDay(String day) {
            instance.setDay(day);
            return this;
        }

        public Builder withSubmitSituation(GuardianIndexDaySubmitDTO submitSituation) {
            instance.setSubmitSituation(submitSituation);
            return this;
        }

        public Builder withWorkScoreSituation(GuardianIndexWorkScoreDTO workScoreSituation) {
            instance.setWorkScoreSituation(workScoreSituation);
            return this;
        }

        public GuardianIndexDayDTO build() {
            return instance;
        }
    }
}
