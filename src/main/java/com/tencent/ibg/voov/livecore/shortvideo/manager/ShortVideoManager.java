/*
 * Contract for short-video data access. It covers fetching a list page by id, page size and index,
 * preloading a described page, and fetching one video's detail. It also cancels outstanding
 * requests. List and detail results come back through the requester's ListCallback and
 * DetailCallback types.
 */
package com.tencent.ibg.voov.livecore.shortvideo.manager;

import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

public interface ShortVideoManager {
    <T extends SVBaseModel> void requestList(int sequence, String id, int pageSize, int pageIndex,
                                             ShortVideoRequester.ListCallback<T> callback);
    void preload(PreloadPageInfo preloadInfo);
    <T extends SVBaseModel> void requestDetail(String videoId, String anchorId, int sequence,
                                               ShortVideoRequester.DetailCallback<T> callback);
    void cancelRequests();
}
