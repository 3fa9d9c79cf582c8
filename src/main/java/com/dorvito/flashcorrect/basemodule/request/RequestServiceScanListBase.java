package com.dorvito.flashcorrect.basemodule.request;

import io.swagger.annotations.ApiModel;

/**
 * Adds nothing to RequestListBase apart from a Swagger description. It pages with the inherited
 * skip and limit.
 */
@ApiModel(description = "审核列表参数")
public class RequestServiceScanListBase extends RequestListBase {
}
