/*
 * Declares an empty class-member model with a Swagger description and no fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "班级成员")
public class ClassUser {
}
