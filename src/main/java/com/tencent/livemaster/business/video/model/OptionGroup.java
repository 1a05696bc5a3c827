/*
 * Holds a keyed group of video options; the option list starts empty and is handed out as is, so
 * callers add or change options through getOptions.
 */
package com.tencent.livemaster.business.video.model;

import java.util.ArrayList;
import java.util.List;

public class OptionGroup {
    private String key;
    private String title;
    private List<VideoOption> options = new ArrayList<>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoOption> getOptions() {
        return options;
    }
}
