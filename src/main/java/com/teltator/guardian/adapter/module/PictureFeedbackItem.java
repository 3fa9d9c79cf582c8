package com.teltator.guardian.adapter.module;

import java.io.File;

/**
 * A feedback picture with its upload: state 0 waiting, 1 uploading, 2 uploaded, and the id and url
 * the upload returned.
 */
public class PictureFeedbackItem extends PictureItem {
    private int feedTransState;
    private Long id;
    private String url;

    public PictureFeedbackItem(File file) {
        super(file);
    }

    public int getFeedTransState() {
        return feedTransState;
    }

    public void setFeedTransState(int feedTransState) {
        this.feedTransState = feedTransState;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
