/*
 * Carries base template book data plus a serial number.
 */
package com.dorvito.flashcorrect.basemodule.dto;

public class TemplateBookForSmsDTO extends TemplateBookBaseDTO {
    private Integer serialNumber;

    public Integer getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(Integer serialNumber) {
        this.serialNumber = serialNumber;
    }
}
