/*
 * Declares an empty student-subject model with a Swagger description and no fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "学生学科")
public class StudentSubjectDTO {
}
