/*
 * Contract for listing, adding and removing local short videos, where removal is keyed by local
 * file path.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;

import java.util.List;

public interface LocalVideoRepository {

    List<MyLocalShortVideoViewModel> getLocalVideos();

    void addLocalVideo(MyLocalShortVideoViewModel video);

    void removeLocalVideo(String localPath);

    void removeLocalVideos(List<String> localPaths);
}
