/*
 * Declares joining a draft's clips with an interact type and path, with results reported through
 * JoinCallback.
 */
package com.tencent.livemaster.business.shortvideo.join;

import java.util.List;

public interface VideoJoiner {

    void join(String draftId, int interactType, List<String> videoPaths,
              String interactPath, JoinCallback joinCallback);

    /**
     * Reports an output path, int progress, or failure.
     */
    interface JoinCallback {

        void onSuccess(String path);

        void onProgress(int progress);

        void onFailed();
    }
}
