/*
 * Callback that delivers a changed LiveVideoView together with its AnchorLiveManager to listeners.
 */
package com.tencent.livemaster.business.live.anchor;

import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.media.AnchorLiveManager;

public interface VideoViewListener {

    void onVideoViewChanged(LiveVideoView videoView, AnchorLiveManager manager);
}
