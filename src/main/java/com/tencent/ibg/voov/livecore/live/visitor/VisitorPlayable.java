/*
 * Lets callers start playback of a URL and react to configuration changes.
 */
package com.tencent.ibg.voov.livecore.live.visitor;

import android.content.res.Configuration;

public interface VisitorPlayable {

    void play(String url, int videoWidth, int videoHeight);

    void onConfigurationChanged(Configuration newConfig);

}
