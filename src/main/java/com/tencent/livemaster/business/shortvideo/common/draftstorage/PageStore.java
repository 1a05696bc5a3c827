/*
 * Declares lookup, update, count and clear operations keyed by video id strings; implementations
 * define what the returned ints mean.
 */
package com.tencent.livemaster.business.shortvideo.common.draftstorage;

import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;

public interface PageStore {

    int updatePage(String videoId, int page);

    VideoDraft findPage(String videoId);

    String getCurrentId();

    int count();

    int getPageIndex(String videoId);

    int contains(String videoId);

    void clear();
}
