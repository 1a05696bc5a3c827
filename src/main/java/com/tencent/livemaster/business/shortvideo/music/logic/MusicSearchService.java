/*
 * Declares music search with two searchMusic overloads: one takes a SearchRequest and a result
 * callback, the other a key, index, session id and count with a SearchInfoListener; the interface
 * extends TaggedCanceller.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.search.adapter.SearchRequest;
import com.tencent.livemaster.business.search.adapter.SearchService;

/*
描述：音乐接口服务
 */
public interface MusicSearchService extends TaggedCanceller {


    /**
     * 搜索音乐
     */
    public int searchMusic(RequestTag requestTag, SearchRequest request, SearchService.SearchInfoCallback callback);

    int searchMusic(RequestTag requestTag, String key, int index, String sessionId, int count, SearchService.SearchInfoListener monitor);
}
