package com.teltator.guardian.module;

/**
 * A piece of other information by type; type 1 is the service phone.
 */
public class TableOtherInfo {
    private Integer type;
    private String content;

    public Integer getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
