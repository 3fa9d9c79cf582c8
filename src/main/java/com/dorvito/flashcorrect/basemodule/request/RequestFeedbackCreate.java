/*
 * Carries a feedback submission: its text, a contact string and a list of image URLs.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;

@ApiModel(description = "意见反馈参数")
public class RequestFeedbackCreate {
    @ApiModelProperty(value = "反馈内容")
    private String content;
    @ApiModelProperty(value = "联系方式")
    private String contactInfo;
    /**
     * Stored by reference and possibly null. Callers see the same list they passed in, and
     * duplicates are not removed.
     */
    @ApiModelProperty(value = "图片地址")
    private List<String> images;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
