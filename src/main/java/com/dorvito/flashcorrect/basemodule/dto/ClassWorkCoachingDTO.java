/*
 * Extends the class data from ClassDTO with the list of work coaching entries for that class,
 * built by copying a ClassDTO and then attaching the list.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 包含班级所有作业辅导的列表
 */
public class ClassWorkCoachingDTO extends ClassDTO {

    /**
     * 作业辅导列表
     */
    @ApiModelProperty(value = "作业辅导列表")
    private List<WorkCoachingListDTO> workCoaching;

    public List<WorkCoachingListDTO> getWorkCoachingDTOS() {
        return workCoaching;
    }

    public void setWorkCoachingDTOS(List<WorkCoachingListDTO> workCoaching) {
        this.workCoaching = workCoaching;
    }

    /**
     * Copies only id, name, schoolId and schoolName from the given class; the coaching list stays
     * null until setWorkCoachingDTOS is called, and a null argument fails with
     * NullPointerException.
     */
    public static ClassWorkCoachingDTO transform(ClassDTO classDTO) {
        ClassWorkCoachingDTO classWorkCoachingDTO = new ClassWorkCoachingDTO();
        classWorkCoachingDTO.setId(classDTO.getId());
        classWorkCoachingDTO.setName(classDTO.getName());
        classWorkCoachingDTO.setSchoolId(classDTO.getSchoolId());
        classWorkCoachingDTO.setSchoolName(classDTO.getSchoolName());
        return classWorkCoachingDTO;
    }
}
