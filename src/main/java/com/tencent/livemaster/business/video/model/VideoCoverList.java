package com.tencent.livemaster.business.video.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The cover choices of a replay video as the server lists them, with its current cover and title.
 */
public class VideoCoverList {
    private String coverUrl;
    private String title;
    private final List<VideoCover> covers = new ArrayList<>();

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoCover> getCovers() {
        return covers;
    }
}
