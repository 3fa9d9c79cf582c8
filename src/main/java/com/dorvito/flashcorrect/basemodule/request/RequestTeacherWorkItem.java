/*
 * One assignment item, imported (type 1) or custom (type 2), with its order, optional remark and
 * pages; RequestTeacherWorkCreateBase validates a list of these, cascading into both page lists.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

@ApiModel(description = "发布作业项参数(v1.2)")
public class RequestTeacherWorkItem {

    /**
     * Optional; nothing here ties its presence to the item type.
     */
    @ApiModelProperty(value = "作业项来源练习册Id")
    private Long bookId;
    @ApiModelProperty(value = "作业项类型（1：导入作业项 2：自定义作业项）")
    @NotNull(message = "作业项类型不能为空")
    @Max(message = "作业项类型取值为1和2", value = 2)
    @Min(message = "作业项类型取值为1和2", value = 1)
    private Byte type;
    /**
     * Required, but neither range nor uniqueness is checked.
     */
    @ApiModelProperty(value = "作业项排序号")
    @NotNull(message = "作业项排序号不能为空")
    private Integer serialNumber;
    @ApiModelProperty(value = "作业项文字描述")
    private String remark;
    /**
     * Both page lists may be null or empty whatever the type; when present, each entry is
     * validated, needing templatePageId and serialNumber here, and resourceId, duplicateStatus and
     * serialNumber for custom pages.
     */
    @Valid
    @ApiModelProperty(value = "作业使用的练习册模板信息")
    private List<RequestTeacherWorkCreateTemplatePageInfo> templatePages;
    @ApiModelProperty(value = "自定义拍摄作业页名称(带后缀名)")
    @Valid
    private List<RequestTeacherWorkCreateCustomPage> customPages;

    public Byte getType(){
        return type;
    }

    public void setType(Byte type){
        this.type = type;
    }

    public Long getBookId(){
        return bookId;
    }

    public void setBookId(Long bookId){
        this.bookId = bookId;
    }

    public Integer getSerialNumber(){
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber){
        this.serialNumber = serialNumber;
    }

    public String getRemark(){
        return remark;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public List<RequestTeacherWorkCreateTemplatePageInfo> getTemplatePages(){
        return templatePages;
    }

    public void setTemplatePages(List<RequestTeacherWorkCreateTemplatePageInfo> templatePages){
        this.templatePages = templatePages;
    }

    public List<RequestTeacherWorkCreateCustomPage> getCustomPages(){
        return customPages;
    }

    public void setCustomPages(List<RequestTeacherWorkCreateCustomPage> customPages){
        this.customPages = customPages;
    }
}
