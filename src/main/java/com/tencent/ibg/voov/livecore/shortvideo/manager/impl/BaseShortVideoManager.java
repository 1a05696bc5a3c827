/*
 * Partial ShortVideoManager that implements detail lookup and cancellation and leaves requestList
 * and preload to subclasses. Both implemented methods go to the shared requester obtained from
 * LiveServiceLocator. Both use a RequestTag built from this manager, so cancelRequests targets
 * requests tagged with that same tag.
 */
package com.tencent.ibg.voov.livecore.shortvideo.manager.impl;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

public abstract class BaseShortVideoManager extends TaggedRequestManager implements ShortVideoManager {
    public final static String TAG = BaseShortVideoManager.class.getSimpleName();

    @Override
    public <T extends SVBaseModel> void requestDetail(String videoId, String anchorId, int sequence,
                                               ShortVideoRequester.DetailCallback<T> callback) {
        // The sequence is passed through unchanged, and the requester stamps it onto the returned
        // model.
        LiveServiceLocator.getShortVideoRequester().getShortVideoInfo(RequestTag.fromObject(this), videoId, anchorId, sequence, callback);
    }

    @Override
    public void cancelRequests() {
        // Uses the same RequestTag.fromObject(this) as requestDetail, so the detail requests made
        // here are covered by this cancel.
        LiveServiceLocator.getShortVideoRequester().cancelByTag(RequestTag.fromObject(this));
    }
}
