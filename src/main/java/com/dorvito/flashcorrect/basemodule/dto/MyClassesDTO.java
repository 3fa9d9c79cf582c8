/*
 * Splits a student's classes into administrative classes (type 0) and teaching classes (type 1).
 * Each group is sorted by join date with the newest first. getInstance does the split through
 * classifyStudentClass and assembles the result with the Builder.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 *
 * 我的班级对象
 */
@ApiModel(description = "我的班级")
public class MyClassesDTO {

    /**
     * 行政班级
     */
    @ApiModelProperty("行政班级")
    private List<StudentClassDTO> administrativeClasses;

    /**
     * 学生班级
     */
    @ApiModelProperty("学生班级")
    private List<StudentClassDTO> teachingClasses;

    public List<StudentClassDTO> getAdministrativeClasses() {
        return administrativeClasses;
    }

    public void setAdministrativeClasses(List<StudentClassDTO> administrativeClasses) {
        this.administrativeClasses = administrativeClasses;
    }

    public List<StudentClassDTO> getTeachingClasses() {
        return teachingClasses;
    }

    public void setTeachingClasses(List<StudentClassDTO> teachingClasses) {
        this.teachingClasses = teachingClasses;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns null for a null or empty list rather than an object with empty lists. Classes whose
     * type is neither 0 nor 1 appear in neither list.
     */
    public static MyClassesDTO getInstance(List<StudentClassDTO> studentClasses) {
        if (studentClasses == null || studentClasses.size() == 0) {
            // 没有班级时返回null
            return null;
        }

        // 类型0为行政班级，类型1为教学班级
        return MyClassesDTO.newBuilder()
                .withAdministrativeClasses(
                        classifyStudentClass(studentClasses,
                                e -> e.getType().byteValue() == 0))
                .withTeachingClasses(
                        classifyStudentClass(studentClasses,
                                e -> 1 == e.getType().byteValue()))
                .build();
    }

    /**
     * Filters with the given predicate, then sorts by join date in descending order. For example,
     * classes joined in March and then January come out as March, January. A group with no match
     * gives an empty list.
     */
    private static List<StudentClassDTO> classifyStudentClass(
            List<StudentClassDTO> studentClasses, Predicate<StudentClassDTO> predicate) {
        return studentClasses.stream()
                .filter(predicate)
                .sorted(Comparator.comparing(StudentClassDTO::getJoinDate).reversed())
                .collect(Collectors.toList());
    }


    public static class Builder {
        private MyClassesDTO instance;

        private Builder() {
            this.instance = new MyClassesDTO();
        }

        public Builder withAdministrativeClasses(List<StudentClassDTO> administrativeClasses) {
            instance.setAdministrativeClasses(administrativeClasses);
            return this;
        }

        public Builder withTeachingClasses(List<StudentClassDTO> teachingClasses) {
            instance.setTeachingClasses(teachingClasses);
            return this;
        }

        public MyClassesDTO build() {
            return instance;
        }
    }
}
