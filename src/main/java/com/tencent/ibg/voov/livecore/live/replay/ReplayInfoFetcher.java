/*
 * Asynchronous lookup of replay video info by live id, reporting success or failure.
 */
package com.tencent.ibg.voov.livecore.live.replay;

public interface ReplayInfoFetcher {
    interface FetchCallback {
        void onSuccess(ReplayVideoInfo info);

        void onFailure();
    }

    void fetchVideoInfo(int liveId, FetchCallback callback);
}
