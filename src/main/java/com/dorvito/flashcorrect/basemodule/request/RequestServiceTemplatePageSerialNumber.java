package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;

/**
 * Declares an empty template-page serial-number request model with no fields.
 */
@ApiModel(description = "模板页序号")
public class RequestServiceTemplatePageSerialNumber {
}
