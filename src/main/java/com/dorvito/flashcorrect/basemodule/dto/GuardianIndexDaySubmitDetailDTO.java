/*
 * Builds the bucket lists behind the guardian home page's submission chart. buildByHours splits
 * one day into seven fixed time windows, and buildByDays groups commits by calendar date, newest
 * first, folding every date after the sixth into one trailing entry. Both count matching stats per
 * bucket with getNum and use getHasOwner to flag whether the given student committed in it. Stats
 * without a commit time are left out of every count.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.util.DateUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 家长首页单日提交时间阶段对象
 */
@ApiModel(description = "家长首页单日提交时间阶段对象")
public class GuardianIndexDaySubmitDetailDTO implements Serializable {
    /**
     * Dates at sort index 1 to 6 get their own entry, and index 7 and later are merged, so
     * buildByDays returns at most seven entries.
     */
    private static final int NUM = 7;

    @ApiModelProperty("时间阶段排序号")
    private int sortNum;
    @ApiModelProperty("时间阶段")
    private String stage;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("当用学生作业提交时间是否坐落该时间阶段")
    private boolean hasOwner;
    @ApiModelProperty("人数")
    private int num;

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getHasOwner() {
        return hasOwner;
    }

    public void setHasOwner(boolean hasOwner) {
        this.hasOwner = hasOwner;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The day is read from the first stat only, so all stats are assumed to share it; a null or
     * empty list gives an empty list rather than seven zero buckets.
     */
    static List<GuardianIndexDaySubmitDetailDTO> buildByHours(long studentId, List<StudentWorkSubmitStatQueryDTO> sourceList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return Collections.emptyList();
        }
        String day = sourceList.get(0).getDay();
        return Arrays.stream(new int[]{1, 2, 3, 4, 5, 6, 7})
                .mapToObj(x -> {
                    String timeStage = getTimeStage(x);
                    String[] times = timeStage.split("-");
                    // The start bound is inclusive and the end exclusive, and the first window has
                    // no start bound at all. A 19:30 commit lands only in window 3, while any
                    // commit before 18:00 of that day, including ones on earlier dates, counts in
                    // window 1. The predicate calls getTime, so it relies on getNum and
                    // getHasOwner dropping null commit times first.
                    Predicate<StudentWorkSubmitStatQueryDTO> predicate = dto ->
                            ("00:00".equals(times[0]) || (parse(String.format("%s %s:%s", day, times[0], "00")).getTime() <= dto.getCommitTime().getTime()))
                                    && (parse(String.format("%s %s:%s", day, times[1], "00")).getTime() > dto.getCommitTime().getTime());
                    // The remark is the window's end time, and only the first window's 18:00 is
                    // shown as <18:00.
                    return newBuilder()
                            .withSortNum(x)
                            .withStage(timeStage)
                            .withRemark(times[1].replace("18:00", "<18:00"))
                            .withHasOwner(getHasOwner(studentId, sourceList, predicate))
                            .withNum(getNum(sourceList, predicate))
                            .build();
                })
                .collect(Collectors.toList());
    }

    static List<GuardianIndexDaySubmitDetailDTO> buildByDays(long studentId, List<StudentWorkSubmitStatQueryDTO> sourceList) {
        if (sourceList == null || sourceList.isEmpty()) {
            return Collections.emptyList();
        }
        // The atomic holders give the stream's lambdas mutable state across elements; the counter
        // follows the sorted order, so it depends on the stream being sequential.
        final AtomicReference<GuardianIndexDaySubmitDetailDTO> overflow = new AtomicReference<>();
        AtomicInteger index = new AtomicInteger(1);
        // Parses each date key back to a Date so the groups sort chronologically, newest first
        // once reversed.
        Function<Map.Entry<String, List<StudentWorkSubmitStatQueryDTO>>, Date> key = e -> parse(e.getKey() + " 00:00:00");
        java.util.List<GuardianIndexDaySubmitDetailDTO> result = sourceList.stream()
                .filter(dto -> Objects.nonNull(dto.getCommitTime()))
                .collect(Collectors.groupingBy(e -> DateUtils.format(e.getCommitTime(), "yyyy-MM-dd")))
                .entrySet().stream()
                .sorted(Comparator.comparing(key).reversed())
                .map(e -> {
                    int i = index.getAndIncrement();
                    if (i < NUM) {
                        // The remark keeps what follows the first hyphen of the yyyy-MM-dd key,
                        // dropping the year. Every row in a date group has a commit time, so the
                        // always-true predicate only asks whether studentId owns any row.
                        return newBuilder()
                                .withSortNum(i)
                                .withStage(e.getKey())
                                .withRemark(e.getKey().substring(e.getKey().indexOf("-") + 1))
                                .withHasOwner(getHasOwner(studentId, e.getValue(), dto -> true))
                                .withNum(e.getValue().size())
                                .build();
                    } else {
                        // earlier days are merged into a single entry
                        if (overflow.get() == null) {
                            overflow.set(new GuardianIndexDaySubmitDetailDTO());
                        }
                        GuardianIndexDaySubmitDetailDTO last = overflow.get();
                        // Stage, remark and sortNum come from the first merged date, which is the
                        // newest of them because of the descending sort; older dates only add to
                        // hasOwner and num.
                        if (i == NUM) {
                            overflow.get().setSortNum(i);
                            overflow.get().setStage(e.getKey() + "前");
                            overflow.get().setRemark(e.getKey().substring(e.getKey().indexOf("-") + 1) + "前");
                        }
                        last.setHasOwner(last.getHasOwner() || getHasOwner(studentId, e.getValue(), dto -> true));
                        last.setNum(last.getNum() + e.getValue().size());
                    }
                    // Merged dates map to null and are filtered out, and the single overflow entry
                    // is appended after all individual dates.
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        if (overflow.get() != null) {
            result.add(overflow.get());
        }
        return result;
    }

    private static boolean getHasOwner(long studentId, Collection<StudentWorkSubmitStatQueryDTO> sourceList,
                                       Predicate<StudentWorkSubmitStatQueryDTO> predicate) {
        return sourceList.stream()
                .filter(dto -> Objects.nonNull(dto.getCommitTime()))
                .anyMatch(dto ->
                        dto.getStudentId().longValue() == studentId && predicate.test(dto)
                );
    }

    /**
     * Counts rows, not distinct students, so a student with several stats in one bucket is counted
     * several times.
     */
    private static int getNum(List<StudentWorkSubmitStatQueryDTO> sourceList,
                              Predicate<StudentWorkSubmitStatQueryDTO> predicate) {
        return (int) sourceList.stream()
                .filter(dto -> Objects.nonNull(dto.getCommitTime()))
                .filter(predicate)
                .count();
    }

    private static Date parse(String source) {
        return DateUtils.parse(source, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * Index 1 is a catch-all window up to 18:00, indexes 2 to 7 cover the evening hour by hour,
     * and any other index yields an empty string.
     */
    private static String getTimeStage(int index) {
        switch (index) {
            case 1:
                return "00:00-18:00";
            case 2:
                return "18:00-19:00";
            case 3:
                return "19:00-20:00";
            case 4:
                return "20:00-21:00";
            case 5:
                return "21:00-22:00";
            case 6:
                return "22:00-23:00";
            case 7:
                return "23:00-24:00";
            default:
                return "";
        }
    }

    public static class Builder {
        private GuardianIndexDaySubmitDetailDTO instance;

        private Builder() {
            instance = new GuardianIndexDaySubmitDetailDTO();
        }

        public Builder withSortNum(int sortNum) {
            instance.setSortNum(sortNum);
            return this;
        }

        public Builder withStage(String stage) {
            instance.setStage(stage);
            return this;
        }

        public Builder withRemark(String remark) {
            instance.setRemark(remark);
            return this;
        }

        public Builder withHasOwner(boolean hasOwner) {
            instance.setHasOwner(hasOwner);
            return this;
        }

        public Builder withNum(int num) {
            instance.setNum(num);
            return this;
        }

        public GuardianIndexDaySubmitDetailDTO build() {
            return instance;
        }
    }
}
