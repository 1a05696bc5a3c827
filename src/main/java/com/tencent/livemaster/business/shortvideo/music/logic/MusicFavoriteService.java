/*
 * Declares the favorite-music requests; each takes a RequestTag, reports through a MusicDataSource
 * callback, and can be cancelled by that tag through TaggedCanceller.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

/**
 * The user's collected music: listing it and collecting or uncollecting one.
 */
public interface MusicFavoriteService extends TaggedCanceller {

    void getMyFavoriteMusic(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, MusicDataSource.MusicFavoriteCallback callback, String pageKey);

    /**
     * isCollect picks the direction of the same call for one music id.
     */
    void collectMusic(RequestTag requestTag, String musicId, boolean isCollect, MusicDataSource.MusicCollectCallback callback);
}
