/*
 * Serializable data carrier for a grade: an id, a name, a status code and a school-stage code,
 * each exposed through a plain getter and setter with no checks.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(description = "年级信息")
public class GradeDTO implements Serializable {
    @ApiModelProperty("id")
    private Long Id;
    
    @ApiModelProperty("年级名称")
    private String name;


    @ApiModelProperty("状态(0:正常 1:禁用 2:删除)")
    private Byte status;

    @ApiModelProperty("学段(1:小学 2:初中 3:高中)")
    private Byte pharse;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public Byte getPharse() {
        return pharse;
    }

    public void setPharse(Byte pharse) {
        this.pharse = pharse;
    }
}
