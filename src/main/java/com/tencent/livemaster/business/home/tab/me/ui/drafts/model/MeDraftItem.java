/*
 * Holds the local file path of one draft video; MeDraftsViewHolder turns it into a file URI for
 * the cover.
 */
package com.tencent.livemaster.business.home.tab.me.ui.drafts.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class MeDraftItem extends PageKeyParams {

    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
