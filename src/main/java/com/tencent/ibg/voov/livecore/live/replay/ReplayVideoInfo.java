/*
 * Holds a decoded replay description: a video id and an ordered list of ranges. The list is
 * created empty by the constructor and returned directly by its getter, so the fetcher fills it by
 * adding to that same list.
 */
package com.tencent.ibg.voov.livecore.live.replay;

import com.tencent.ibg.livemaster.pb.PBLiveReplay;

import java.util.ArrayList;
import java.util.List;

public class ReplayVideoInfo {
    private int videoId;
    private List<RangeVideoInfo> rangeVideoInfos;

    public ReplayVideoInfo() {
        rangeVideoInfos = new ArrayList<>();
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public List<RangeVideoInfo> getRangeVideoInfos() {
        return rangeVideoInfos;
    }

    public static class RangeVideoInfo {
        private int videoId;
        private int rangeId;
        private String url;
        private int startTimestamp;
        private int totalTime;
        private int width;
        private int height;

        /**
         * Each field is read once from the protobuf message, so later changes to that message do
         * not affect this object.
         */
        public RangeVideoInfo(PBLiveReplay.RangeVideoInfo info) {
            videoId = info.video_id.get();
            rangeId = info.range_id.get();
            url = info.url.get();
            startTimestamp = info.start_timestamp.get();
            totalTime = info.total_time.get();
            width = info.width.get();
            height = info.height.get();
        }

        public int getRangeId() {
            return rangeId;
        }

        public String getUrl() {
            return url;
        }

        public int getStartTimestamp() {
            return startTimestamp;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
