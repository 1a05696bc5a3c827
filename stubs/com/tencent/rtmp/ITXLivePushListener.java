// Stand-in for the live pusher SDK's push listener (com.tencent.rtmp); plain stand-in, no media.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
