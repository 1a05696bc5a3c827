package com.tencent.livemaster.business.video.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;

/**
 * One replay record as the single-record query returns it for the replay room: the replay item
 * plus its viewer count, and the tip the room shows, which is the record's description.
 */
public class VideoRecordInfo extends ReplayVideoInfo {
    private final int viewerCount;

    public VideoRecordInfo(PBVideoRecordElement.VideoRecordInfo info) {
        super(info);
        viewerCount = info.view_count.get();
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public String getTipText() {
        return getDescription();
    }
}
