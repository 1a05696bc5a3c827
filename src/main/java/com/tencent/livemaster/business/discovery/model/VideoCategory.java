/*
 * Turns a VOOVCategoryVideo protobuf message into a titled group of recommended anchors and replay
 * records. It links every item back to this group through setCategory, so items can report their
 * category via HasCategory.
 */
package com.tencent.livemaster.business.discovery.model;

import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;

import java.util.ArrayList;
import java.util.List;

public class VideoCategory {

    private String title;

    private List<RecommendedAnchor> anchors;

    private List<VideoRecord> replays;

    private boolean showMore;

    private String action;

    /**
     * Leaves both lists null, so getAnchors and getReplays return null for instances built this
     * way.
     */
    public VideoCategory() {}

    public VideoCategory(PBHomeElement.VOOVCategoryVideo video) {
        this.title = video.title.get();

        List<PBLiveInfo.RcmdAnchor> rcmdAnchors = video.live_info.get();
        anchors = new ArrayList<>();
        for (PBLiveInfo.RcmdAnchor rcmdAnchor : rcmdAnchors) {
            RecommendedAnchor anchor = new RecommendedAnchor(rcmdAnchor);
            anchor.setCategory(this);
            anchors.add(anchor);
        }

        replays = new ArrayList<>();
        List<PBVideoRecordElement.VideoRecordInfo> replayInfos = video.replay_info.get();
        for (PBVideoRecordElement.VideoRecordInfo info : replayInfos) {
            VideoRecord replay = new VideoRecord(info);
            replay.setCategory(this);
            replays.add(replay);
        }

        // Any nonzero value enables show-more, e.g. 2 gives true.
        this.showMore = video.show_more.get() != 0;
        this.action = video.action.get();
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowMore() {
        return this.showMore;
    }

    public String getAction() {
        return this.action;
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this category.
     */
    public List<RecommendedAnchor> getAnchors() {
        return this.anchors;
    }

    public List<VideoRecord> getReplays() {
        return this.replays;
    }
}
