/*
 * Declares the asynchronous RTMP URL request for speed tests, its callback, and a room cover
 * upload that reports through RtmpUrlCallback.
 */
package com.tencent.livemaster.business.live.anchor;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

public interface SpeedTestService {
    public void requestRtmpUrl(SpeedTestCallback callback);

    public interface SpeedTestCallback extends RequestListener2
    {
        public void onUrlReady(String url);
    }

    public boolean uploadRoomCover(String filePath, long roomId, RtmpUrlCallback callback);
}
