/*
 * Receives player event codes and network status bundles forwarded from playback.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.os.Bundle;

public interface PlayListener {
    void onPlayEvent(int event, Bundle param);
    void onNetStatus(Bundle bundle);
}
