/*
 * Work update body whose fields are all optional and unvalidated: new remark text, a new deadline,
 * voice items to add and voice resources to remove.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;
import java.util.Set;

@ApiModel(description = "修改作业参数")
public class RequestTeacherWorkUpdate {

    @ApiModelProperty("备注信息")
    private String content;

    @ApiModelProperty("截止时间")
    private Date endTime;

    /**
     * A List, so the strings keep the order they were sent in, and duplicates are kept.
     */
    @ApiModelProperty("需要新增语音Id")
    private List<String> needAddUrl;

    /**
     * A Set, so a resource id sent twice ends up as a single entry.
     */
    @ApiModelProperty("需要删除的语音resourceId")
    private Set<Long> needDeleteResourceId;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Set<Long> getNeedDeleteResourceId() {
        return needDeleteResourceId;
    }

    public void setNeedDeleteResourceId(Set<Long> needDeleteResourceId) {
        this.needDeleteResourceId = needDeleteResourceId;
    }

    public List<String> getNeedAddUrl() {
        return needAddUrl;
    }

    public void setNeedAddUrl(List<String> needAddUrl) {
        this.needAddUrl = needAddUrl;
    }
}
