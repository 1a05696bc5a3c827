/*
 * Runs the base slide-away report first, so the running watch total is already updated when the
 * album event is built from the same loop and progress counters. Videos without album info get
 * only the base report.
 */
package com.tencent.livemaster.business.shortvideo.report;

import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

/**
 * 视频滑出时，若属于专辑则额外上报专辑播放事件
 */
public class ShortVideoExitReporter extends PlaybackReporter {
    @Override
    protected void reportPlayback(SVBaseModel detail) {
        super.reportPlayback(detail);
        // A null detail passes the base report harmlessly and leaves album null, so nothing more
        // is sent.
        SVAlbumInfo album = detail == null ? null : detail.getAlbumInfo();
        if (album != null) {
            // 视频实际时长
            long videoDuration = 0;
            if (null != detail.getSummary()) {
                // The duration is cast to long before multiplying, so fractional seconds are
                // dropped: 15.7 s becomes 15000 ms.
                videoDuration = (long) detail.getSummary().getDuration() * 1000L;
            }
            // 播放时间
            long playDuration = (long) (loopCount * videoDuration + progressSeconds * 1000);
            EventReporter.create("click_event")
                    .setEventKey(EventNames.SHORTVIDEO_ALBUM_DISAPPEAR)
                    .setAlbumId(album.getAlbumId())
                    .setAnchorId(detail.getTimestamp())
                    .setVideoId(detail.getId())
                    .setDurationMs(playDuration)
                    .putExtra("duration", videoDuration)
                    .putExtra("albumOwnerId", album.getOwnerUin())
                    .report();
        }
    }
}
