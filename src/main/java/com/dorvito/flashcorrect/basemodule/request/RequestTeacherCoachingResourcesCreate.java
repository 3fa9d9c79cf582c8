/*
 * Carries the data for creating a coaching resource page. The data is an optional shared homework
 * id, a page source given as either a template page or an image resource, and a required list of
 * positioned points. transform pairs this data with a coaching resource id supplied by the caller.
 * It converts each point through RequestTeacherCoachingResourcesPoint.transform to produce the
 * update request shape.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@ApiModel(description = "新增辅导资源页参数")
public class RequestTeacherCoachingResourcesCreate {

    @ApiModelProperty("作业共同Id")
    private Long togetherId;

    /**
     * No annotation relates this field to resourceId, so the either-or rule in the description is
     * left to the code that handles the request.
     */
    @ApiModelProperty("模板Id， 与 resourceId 二选一")
    private Long templatePageId;

    @ApiModelProperty("图片资源Id， 与 templatePageId 二选一")
    private Long resourceId;

    @Valid
    @NotNull(message = "辅导点资源不能为空")
    @ApiModelProperty("辅导点资源")
    private List<RequestTeacherCoachingResourcesPoint> points;

    public Long getTogetherId() {
        return togetherId;
    }

    public void setTogetherId(Long togetherId) {
        this.togetherId = togetherId;
    }

    public Long getTemplatePageId() {
        return templatePageId;
    }

    public void setTemplatePageId(Long templatePageId) {
        this.templatePageId = templatePageId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public void setResourceId(Long resourceId) {
        this.resourceId = resourceId;
    }

    public List<RequestTeacherCoachingResourcesPoint> getPoints() {
        return points;
    }

    public void setPoints(List<RequestTeacherCoachingResourcesPoint> points) {
        this.points = points;
    }

    /**
     * Requires points to be non-null, as validation ensures; a null list makes stream() throw.
     * Only togetherId and the converted points are copied, so templatePageId and resourceId do not
     * reach the result, and every converted point has a null id. For example, two points yield an
     * update with coachingResourceId set and two point updates in the same order.
     */
    public RequestTeacherCoachingResourcesUpdate transform(Long coachingResourceId) {
        return RequestTeacherCoachingResourcesUpdate.newBuilder()
                .withCoachingResourceId(coachingResourceId)
                .withTogetherId(getTogetherId())
                .withPoints(getPoints()
                        .stream()
                        .map(RequestTeacherCoachingResourcesPoint::transform)
                        .collect(Collectors.toList()))
                .build();
    }
}
