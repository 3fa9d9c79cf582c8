/*
 * Builds subject leaderboards of StudentIntegralDTO entries, giving tied scores a shared position.
 * builderAllSubjectListDTO sums each student's entries within one class into a subject labelled
 * 全部. Both it and RankingClassListDTO then pass their lists to ranking, which sorts, numbers and
 * reorders them.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@ApiModel(description = "当个科目积分排行榜")
public class RankingSubjectListDTO {

    @ApiModelProperty("科目")
    private String subject;

    @ApiModelProperty("排行榜")
    private List<StudentIntegralDTO> studentIntegrals;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<StudentIntegralDTO> getStudentIntegrals() {
        return studentIntegrals;
    }

    public void setStudentIntegrals(List<StudentIntegralDTO> studentIntegrals) {
        this.studentIntegrals = studentIntegrals;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static RankingSubjectListDTO builderAllSubjectListDTO( Map<Long, Map<Long, List<StudentIntegralDTO>>> classRankingDataMap,RankingClassListDTO classListDTO) {
        List<StudentIntegralDTO> studentIntegralDTOS = buildStudentIntegrals(classRankingDataMap, classListDTO);

        return newBuilder()
                .withSubject("全部")
                .withStudentIntegrals(studentIntegralDTOS)
                .build();
    }

    /**
     * Looks up the class by classListDTO's id; a missing class makes get return null and throws
     * NullPointerException. Each inner list, which must be non-empty, becomes one entry named
     * after its first element and carrying the summed score.
     */
    private static List<StudentIntegralDTO> buildStudentIntegrals(Map<Long, Map<Long, List<StudentIntegralDTO>>> classRankingDataMap, RankingClassListDTO classListDTO) {
        List<StudentIntegralDTO> studentIntegrals = classRankingDataMap.get(classListDTO.getId()).values()
                .stream()
                .map(l -> StudentIntegralDTO.newBuilder()
                        .withStudentId(l.get(0).getStudentId())
                        .withStudentName(l.get(0).getStudentName())
                        .withScore(l.stream().mapToInt(StudentIntegralDTO::getScore).sum())
                        .build())
                .sorted(Comparator.comparing(StudentIntegralDTO::getScore)
                        .reversed()
                        .thenComparing(StudentIntegralDTO::getStudentName))
                .collect(Collectors.toList());
        
        return ranking(studentIntegrals);
    }

    /**
     * Sorts the given list in place by score descending, so the list must be mutable, and then
     * returns a new list. A counter starting at 1 hands out positions in that order, and each
     * score keeps the positions of its students. Example: scores 90, 90, 80 get positions 1, 2, 3,
     * grouped as {80: [3], 90: [1, 2]}, so the rankings are 1, 1, 3.
     */
    public static List<StudentIntegralDTO> ranking(List<StudentIntegralDTO> studentIntegrals) {
        studentIntegrals.sort(Comparator.comparing(StudentIntegralDTO::getScore)
                .reversed());
        // Equal scores share the position of the first student with that score
        AtomicInteger count = new AtomicInteger(1);
        Map<Integer, List<Integer>> rankingScoreMap = studentIntegrals.stream()
                .collect(Collectors.groupingBy(StudentIntegralDTO::getScore,
                        TreeMap::new,
                        Collectors.mapping(l -> count.getAndAdd(1), Collectors.toList())));

        return studentIntegrals.stream()
                .peek(s -> s.setRanking(rankingScoreMap.get(s.getScore()).get(0)))
                .sorted(Comparator.comparing(StudentIntegralDTO::getRanking)
                        .thenComparing(StudentIntegralDTO::getStudentName))
                .collect(Collectors.toList());
    }

    public static class Builder {
        private RankingSubjectListDTO instance;

        private Builder() {
            this.instance = new RankingSubjectListDTO();
        }

        public Builder withSubject(String subject) {
            this.instance.setSubject(subject);
            return this;
        }

        public Builder withStudentIntegrals(List<StudentIntegralDTO> studentIntegrals) {
            this.instance.setStudentIntegrals(studentIntegrals);
            return this;
        }

        /**
         * Returns the same instance on every call, so later with calls change an object already
         * returned.
         */
        public RankingSubjectListDTO build() {
            return this.instance;
        }
    }
}
