/*
 * An empty request body with only its Swagger model description, so it serializes as an empty
 * object.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "自定义作业详情")
public class RequestTeacherWorkCreateCustomInfoDetail {
}
