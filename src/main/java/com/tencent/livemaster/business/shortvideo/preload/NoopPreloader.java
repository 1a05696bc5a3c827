/*
 * Meets the short-video manager contract with empty bodies: preload stores nothing, and
 * requestList never calls its callback, so a caller waiting on that callback gets no result.
 */
package com.tencent.livemaster.business.shortvideo.preload;

import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;

public class NoopPreloader extends BaseShortVideoManager {

    @Override
    public void requestList(int curIndex, String curPageKey, int pageSize, int srcType, ShortVideoRequester.ListCallback callback) {

    }

    @Override
    public void preload(PreloadPageInfo pageInfo) {

    }
}
