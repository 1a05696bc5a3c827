package com.tencent.livemaster.business.video.model;

/**
 * One cover choice of a replay video: its image URL and whether it is the selected one.
 */
public class VideoCover {
    private String url;
    private boolean selected;

    public String getCoverUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
