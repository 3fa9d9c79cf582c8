/*
 * Pairs a class from ClassDTO with its works, and derives for a batch of such classes the storage
 * key prefix under which each work's teacher template files are kept.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import com.dorvito.flashcorrect.basemodule.util.DateUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ClassWorkDTO extends ClassDTO {

    @ApiModelProperty(value = "作业列表")
    private List<WorkDTO> works;

    public List<WorkDTO> getWorks() {
        return works;
    }

    public void setWorks(List<WorkDTO> works) {
        this.works = works;
    }

    /**
     * 构建workId与oss子路径Key关系数据
     *
     * @param classWorkDTOs 班级与作业关系的数据集
     * @param senderId      发件人Id
     * @param envPrefix     资源分区前缀
     * @return 返回关系数据
     */
    public static Map<Long, String> buildOssKeyMap(List<ClassWorkDTO> classWorkDTOs, long senderId,
                                                   String envPrefix) {
        // Flattens every class's works into one map from work id to path. For example, schoolId 3,
        // classId 7, work id 42 and senderId 9 give cjfc/works/3/7/<assignTime as
        // yyyyMMdd>/42/teacher/9/template/. Collectors.toMap throws IllegalStateException if two
        // works share an id, and a null works list fails with NullPointerException.
        return classWorkDTOs.stream().flatMap(classWorkDTO -> classWorkDTO.getWorks().stream())
                .collect(Collectors.toMap(WorkDTO::getId,
                        (WorkDTO item) -> "cjfc/works/" + item.getSchoolId() + "/" + item.getClassId() + "/"
                                + DateUtils.format(item.getAssignTime(), "yyyyMMdd") + "/" + item.getId()
                                + "/teacher/" + senderId + "/template/"));
    }

}
