/*
 * Extends a template page with coaching details for a work item: the coaching resource id,
 * coaching status, coaching update time, and its own page number and release status fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(description = "作业使用的模板书信息")
public class WorkUseTemplatePageDTO extends TemplatePageDTO {

	@ApiModelProperty("辅导资源页Id")
	private Long coachingResourceId;

	@ApiModelProperty("辅导状态")
	private Boolean coachingStatus;

	@ApiModelProperty("页码")
	private Integer pageNo;

	@ApiModelProperty("发布状态")
	private Boolean releaseStatus;

	@ApiModelProperty(value = "辅导更新时间")
	private Date updateTime;

	public Long getCoachingResourceId() {
		return coachingResourceId;
	}

	public void setCoachingResourceId(Long coachingResourceId) {
		this.coachingResourceId = coachingResourceId;
	}

	public Boolean getCoachingStatus() {
		return coachingStatus;
	}

	public void setCoachingStatus(Boolean coachingStatus) {
		this.coachingStatus = coachingStatus;
	}

	/**
	 * Overriding the page number and release status accessors makes every call, including one
	 * through a TemplatePageDTO reference, read and write the fields declared in this class.
	 */
	@Override
	public Integer getPageNo() {
		return pageNo;
	}

	@Override
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public Boolean getReleaseStatus() {
		return releaseStatus;
	}

	@Override
	public void setReleaseStatus(Boolean releaseStatus) {
		this.releaseStatus = releaseStatus;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
