/*
 * Declares an empty work-upload-file model with a Swagger description and no fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "作业上传文件")
public class UploadWorkFileDTO {
}
