/*
 * Immutable record of one picture's upload result: the server id, a state code, the local path and
 * the returned url. All four are set once in the constructor and are only read afterwards.
 */
package com.teltator.guardian.adapter.module;

/**
 * The outcome of one picture's upload, handed to the main thread.
 */
public class PictureState {
    private Long id;
    private int state;
    private String path;
    private String url;

    public PictureState(Long id, int state, String path, String url) {
        this.id = id;
        this.state = state;
        this.path = path;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
