/*
 * Serializable marker type for push payloads returned by the mappers.
 */
package com.dorvito.flashcorrect.basemodule.dto.push;

import java.io.Serializable;

public interface PushExtras extends Serializable {

}
