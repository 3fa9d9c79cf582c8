/*
 * Assembles one class's leaderboard: rows grouped under string keys become per-subject rankings,
 * and the class id, name and date come from those rows. buildClassRankingSubjects turns each group
 * into a RankingSubjectListDTO through RankingSubjectListDTO.ranking, and the nested Builder fills
 * a single instance through setters.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@ApiModel(description = "当个班级积分排行榜")
public class RankingClassListDTO {
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    @ApiModelProperty("班级Id")
    private long id;

    @ApiModelProperty("班级名称")
    private String name;

    @ApiModelProperty("日期")
    private Date date;

    @ApiModelProperty("分科目排行榜")
    private List<RankingSubjectListDTO> subjects;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<RankingSubjectListDTO> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<RankingSubjectListDTO> subjects) {
        this.subjects = subjects;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each map value must be non-empty, since its first row gives the subject name. The map must
     * be non-empty too, or dto.get() is null and the builder call throws NullPointerException.
     * Subject order follows the map's iteration order.
     */
    public static RankingClassListDTO buildClassRankingSubjects(Map<String, List<RankingQueryListDTO>> map) {
        AtomicReference<RankingQueryListDTO> dto = new AtomicReference<>();
        List<RankingSubjectListDTO> subjects = map.values().stream().map(rankingQueryListDTOS -> {
            // Overwritten for every group, so the class id, name and date come from the first row
            // of the last group streamed; they describe every group only when all groups share the
            // same class.
            dto.set(rankingQueryListDTOS.get(0));
            List<StudentIntegralDTO> studentIntegralDTOS = buildStudentIntegrals(rankingQueryListDTOS);

            return RankingSubjectListDTO.newBuilder()
                    .withSubject(rankingQueryListDTOS.get(0).getSubject())
                    .withStudentIntegrals(studentIntegralDTOS)
                    .build();
        }).collect(Collectors.toList());

        return newBuilder()
                .withId(dto.get().getId())
                .withName(dto.get().getName())
                .withDate(dto.get().getDate())
                .withSubjects(subjects)
                .build();
    }

    private static List<StudentIntegralDTO> buildStudentIntegrals(List<RankingQueryListDTO> rankingQueryListDTOS) {
        // One entry per row, with no merging: a student appearing twice in a group gets two
        // entries, each ranked separately.
        List<StudentIntegralDTO> studentIntegrals = rankingQueryListDTOS.stream()
                .map(l -> StudentIntegralDTO.newBuilder()
                        .withStudentId(l.getStudentId())
                        .withStudentName(l.getStudentName())
                        .withScore(l.getScore())
                        .build())
                .collect(Collectors.toList());

        return RankingSubjectListDTO.ranking(studentIntegrals);
    }

    public static class Builder {
        private RankingClassListDTO instance;

        private Builder() {
            this.instance = new RankingClassListDTO();
        }

        public Builder withId(long id) {
            this.instance.setId(id);
            return this;
        }

        public Builder withName(String name) {
            this.instance.setName(name);
            return this;
        }

        public Builder withDate(Date date) {
            this.instance.setDate(date);
            return this;
        }

        public Builder withSubjects(List<RankingSubjectListDTO> subjects) {
            this.instance.setSubjects(subjects);
            return this;
        }

        /**
         * Returns the same instance every time, so further with calls on this builder change an
         * object already handed out.
         */
        public RankingClassListDTO build() {
            return this.instance;
        }
    }
}
