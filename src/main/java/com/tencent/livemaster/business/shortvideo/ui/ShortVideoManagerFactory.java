/*
 * Maps a source page id to the preloader that backs a player screen's data manager, and
 * DataManagerTyped lets a screen expose that id.
 */
package com.tencent.livemaster.business.shortvideo.ui;

import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.BaseShortVideoManager;
import com.tencent.livemaster.business.shortvideo.preload.AlbumFeedPreloader;
import com.tencent.livemaster.business.shortvideo.preload.FeedPreloader;
import com.tencent.livemaster.business.shortvideo.preload.HomeFeedPreloader;
import com.tencent.livemaster.business.shortvideo.preload.NoopPreloader;
import com.tencent.livemaster.business.shortvideo.preload.ProfileFeedPreloader;
import com.tencent.livemaster.business.shortvideo.preload.ProfileLikePreloader;
import com.tencent.livemaster.business.shortvideo.preload.ProfileOpusPreloader;
import com.tencent.livemaster.business.shortvideo.preload.TaggedFeedPreloader;

public class ShortVideoManagerFactory {
    /**
     * Ids 0 to 6 give TaggedFeedPreloader, FeedPreloader, ProfileOpusPreloader,
     * ProfileLikePreloader, ProfileFeedPreloader, HomeFeedPreloader and AlbumFeedPreloader. Any
     * other id, such as -1 or 7, falls to NoopPreloader, so each call returns a new, non-null
     * manager.
     */
    public static ShortVideoManager createManager(int sourcePage) {
        BaseShortVideoManager shortVideoManager;
        switch (sourcePage) {
            case 0:
                shortVideoManager = new TaggedFeedPreloader();
                break;
            case 1:
                shortVideoManager = new FeedPreloader();
                break;
            case 2:
                shortVideoManager = new ProfileOpusPreloader();
                break;
            case 3:
                shortVideoManager = new ProfileLikePreloader();
                break;
            case 4:
                shortVideoManager = new ProfileFeedPreloader();
                break;
            case 5:
                shortVideoManager = new HomeFeedPreloader();
                break;
            case 6:
                shortVideoManager = new AlbumFeedPreloader();
                break;
            default:
                shortVideoManager = new NoopPreloader();
                break;
        }
        return shortVideoManager;
    }

    /**
     * Implemented by both player activities, which return the source page id they passed to
     * createManager.
     */
    public interface DataManagerTyped {
        int getDataManagerType();
    }
}
