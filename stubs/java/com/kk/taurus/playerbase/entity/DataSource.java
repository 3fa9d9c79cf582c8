// Stand-in for PlayerBase (com.kk.taurus.playerbase), which no registry here serves: what to play, with the
// caller's extras.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.HashMap;

public class DataSource implements Serializable {
    private String data;
    private HashMap<String, String> extra;

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }
}
