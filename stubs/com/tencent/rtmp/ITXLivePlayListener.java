// Stand-in for the live player SDK's play listener (com.tencent.rtmp); plain stand-in, no media.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
