/*
 * Declares an empty content-scan item model with a Swagger description and no fields.
 */
package com.dorvito.flashcorrect.basemodule.dto;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "内容审核项")
public class ServiceContentScanItem {
}
