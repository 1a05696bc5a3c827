/*
 * Declares the watch time report request, which callers can cancel by tag, and a callback for its
 * three outcomes: success with a lifetime total, failure with a message, or finish.
 */
package com.tencent.livemaster.business.live.plugin.watchtime;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

public interface WatchTimeApi extends TaggedCanceller {
    public interface Callback2 {
        public void onSuccess(int lifetimeValue);
        public void onFailure(String msg);
        public void onFinish();
    }
    public void sendWatchTime(RequestTag tag, int aid, int time, WatchTimeApi.Callback2 callback);
}
