/*
 * Declares an empty student example-list request model with no fields.
 */
package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "学生例题列表参数")
public class RequestStudentExampleList {
}
