/*
 * Contract for asking for share links and for a replay share. Each call takes the caller's
 * RequestTag, and the inherited TaggedCanceller lets the dialogs cancel all of their requests with
 * cancelByTag. Link results come through ShareUrlCallback and the replay share result through
 * ShareActionListener. The dialogs shown ignore the int each call returns.
 */
package com.tencent.livemaster.business.share;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

public interface ShareService extends TaggedCanceller {


    /**
     * The dialogs shown only store the URL in onUrlReady and leave onError empty.
     */
    interface ShareUrlCallback {
        void onUrlReady(String url);

        void onError();
    }

    interface ShareActionListener {
        void onSuccess();
        void onFailure();
    }

    int requestVideoLink(RequestTag tag, String roomId, ShareUrlCallback callback);

    int requestVideoLinkWithTitle(RequestTag tag, String roomId, String title, ShareUrlCallback callback);

    int requestUserLink(RequestTag tag, long anchorId, long videoId, ShareUrlCallback callback);

    int requestTagLink(RequestTag tag, String tagName, ShareUrlCallback callback);

    int requestShortVideoLink(RequestTag tag, long anchorId, int videoId, ShareUrlCallback callback);

    int requestTagLinkWithSubtitle(RequestTag tag, String tagName, String subtitle, ShareUrlCallback callback);
    int requestReplayShare(RequestTag tag, long anchorId, long videoId, long repIid, ShareActionListener listener);

}
