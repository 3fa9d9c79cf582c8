/*
 * Top-level payload for the guardian home page, holding an ordered list of per-day entries. build
 * zips a list of day keys with two day-keyed maps and produces one GuardianIndexDayDTO per day, in
 * input order.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 家长首页对象
 */
@ApiModel(description = "家长首页对象")
public class GuardianIndexDTO implements Serializable {
    /**
     * The no-arg constructor sets this to Collections.emptyList(), which is immutable, so callers
     * must replace the list rather than add to it.
     */
    private List<GuardianIndexDayDTO> days;

    public GuardianIndexDTO() {
        this(Collections.emptyList());
    }

    public GuardianIndexDTO(List<GuardianIndexDayDTO> days) {
        this.days = days;
    }

    public List<GuardianIndexDayDTO> getDays() {
        return days;
    }

    public void setDays(List<GuardianIndexDayDTO> days) {
        this.days = days;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * A day absent from submitMap or workScoreMap gets a null submit or score situation, and
     * duplicate days yield duplicate entries.
     */
    public static GuardianIndexDTO build(List<String> days, Map<String/*day*/, GuardianIndexDaySubmitDTO> submitMap,
                                         Map<String/*day*/, GuardianIndexWorkScoreDTO> workScoreMap) {
        return newBuilder()
                .withDays(days.stream()
                        .map(day ->
                                GuardianIndexDayDTO.newBuilder()
                                        .withDay(day)
                                        .withSubmitSituation(submitMap.get(day))
                                        .withWorkScoreSituation(workScoreMap.get(day))
                                        .build()
                        )
                        .collect(Collectors.toList())
                )
                .build();
    }

    /**
     * Holds one instance from construction, so build returns that same object every time and later
     * with calls still change it.
     */
    public static class Builder {
        private GuardianIndexDTO instance;

        private Builder() {
            instance = new GuardianIndexDTO();
        }

        public Builder withDays(List<GuardianIndexDayDTO> days) {
            instance.setDays(days);
            return this;
        }

        public GuardianIndexDTO build() {
            return instance;
        }
    }
}
