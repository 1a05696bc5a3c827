/*
 * Contract for loading local short videos and deleting items. Each result is delivered through its
 * callback interface, not as a return value.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoItem;

import java.util.List;

public interface ShortVideoDataSource {
    public interface DeleteCallback {
        void onDeleteFinished(List<String> videoIds);
    }

    public interface LoadCallback {
        void onLocalVideosLoaded(List<MyLocalShortVideoViewModel> videos);
    }

    void loadLocalVideos(final LoadCallback loadCallback);
    void deleteVideos(final List<ShortVideoItem> items, final DeleteCallback callback);
}
