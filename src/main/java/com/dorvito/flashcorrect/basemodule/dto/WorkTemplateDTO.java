/*
 * Carries a work template update: an id, a name, and three lists for custom uploaded images,
 * already uploaded template images and saved template pages. Values are set either through the
 * setters or through the nested Builder, which fills one instance step by step.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(description = "更新作业模板")
public class WorkTemplateDTO {

	@ApiModelProperty("作业Id")
	private Long id;

	/**
	 * Unlike the other fields, this annotation has no description text.
	 */
	@ApiModelProperty
	private String name;

	@ApiModelProperty("教师上传的自定义作业图片")
	private List<ResourceDTO> resources;

	@ApiModelProperty("已上传的图片")
	private List<TemplateImageDTO> templateImages;

	@ApiModelProperty("已保存的模板页")
	private List<TemplatePageDTO> templatePages;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TemplatePageDTO> getTemplatePages() {
		return templatePages;
	}

	public void setTemplatePages(List<TemplatePageDTO> templatePages) {
		this.templatePages = templatePages;
	}

	public List<TemplateImageDTO> getTemplateImages() {
		return templateImages;
	}

	public void setTemplateImages(List<TemplateImageDTO> templateImages) {
		this.templateImages = templateImages;
	}

	public List<ResourceDTO> getResources() {
		return resources;
	}

	public void setResources(List<ResourceDTO> resources) {
		this.resources = resources;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Each with-method writes straight into the single instance made in the constructor, so the
	 * order of calls does not matter and a later call for the same field overwrites an earlier
	 * one.
	 */
	public static class Builder {

		private WorkTemplateDTO instance;

		private Builder() {
			instance = new WorkTemplateDTO();
		}

		public Builder withId(Long id) {
			instance.setId(id);
			return this;
		}

		public Builder withName(String name) {
			instance.setName(name);
			return this;
		}

		public Builder withTemplatePages(List<TemplatePageDTO> templatePages) {
			instance.setTemplatePages(templatePages);
			return this;
		}

		public Builder withTemplateImages(List<TemplateImageDTO> templateImages) {
			instance.setTemplateImages(templateImages);
			return this;
		}

		public Builder withResources(List<ResourceDTO> resources) {
			instance.setResources(resources);
			return this;
		}

		/**
		 * Returns the same instance every time rather than a copy, so with-calls made after build
		 * still change the object already returned.
		 */
		public WorkTemplateDTO build() {
			return instance;
		}
	}
}
