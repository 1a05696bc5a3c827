package com.tencent.ibg.voov.livecore.live;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The view live and replay video is shown in: the players and the pusher draw into it, and the
 * screens pause, resume and destroy it with their own lifecycle.
 */
public class LiveVideoView extends TXCloudVideoView {
    public LiveVideoView(Context context) {
        super(context);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
