/*
 * Carries the new sort numbers for template pages as a list of one or two entries, each checked on
 * its own through @Valid.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@ApiModel(description = "更新模板页排序号参数")
public class RequestServiceTemplatePageSerialNumberUpdate {

    @ApiModelProperty(value = "模板页序列号")
    @Valid
    @NotNull(message = "模板页序列号不能为空")
    @Size(min = 1, max = 2, message = "模板页序列号参数长度为1或2")
    private List<RequestServiceTemplatePageSerialNumber> templatePageSerialNumbers;

    public List<RequestServiceTemplatePageSerialNumber> getTemplatePageSerialNumbers() {
        return templatePageSerialNumbers;
    }

    public void setTemplatePageSerialNumbers(List<RequestServiceTemplatePageSerialNumber> templatePageSerialNumbers) {
        this.templatePageSerialNumbers = templatePageSerialNumbers;
    }

}
