package com.tencent.ibg.voov.livecore.shortvideo.player;

import android.content.Context;

/**
 * The short-video player under the name the short-video plugin uses, where ShortVideoPlayer is
 * already taken by the plugin's own class.
 */
public class SVPlayer extends ShortVideoPlayer {
    public SVPlayer(Context context) {
        super(context);
    }
}
