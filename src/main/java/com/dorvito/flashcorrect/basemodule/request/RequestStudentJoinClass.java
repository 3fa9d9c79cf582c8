/*
 * An empty request body with only its Swagger model description, so it serializes as an empty
 * object.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "学生加入班级参数")
public class RequestStudentJoinClass {
}
