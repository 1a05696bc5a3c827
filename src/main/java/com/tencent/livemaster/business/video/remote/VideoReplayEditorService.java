/*
 * Declares the replay editor calls: fetching candidate covers, saving a cover URL and title, and
 * uploading a local image as the cover. Only the cover commit returns nothing and reports solely
 * through its callback.
 */
package com.tencent.livemaster.business.video.remote;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

public interface VideoReplayEditorService extends TaggedCanceller {
    int getVideoCoverList(RequestTag tag, int videoId, int second, CoverListCallback callback);

    int uploadReplayVideoInfo(RequestTag tag, int uin, int videoId, String coverUrl, String title, VideoUploadCallback callback);

    void commitReplayCover(int videoId, String coverPath, CoverModifyCallback callback);
}
