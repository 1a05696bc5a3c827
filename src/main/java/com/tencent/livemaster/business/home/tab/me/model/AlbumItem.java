/*
 * Wraps a protobuf album record as a list item. It converts the record into SVAlbumInfo once, in
 * the constructor, and view holders read it through getAlbumInfo.
 */
package com.tencent.livemaster.business.home.tab.me.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;

public class AlbumItem extends AlbumItemBase {
    private SVAlbumInfo albumInfo;

    public AlbumItem(PBShortVideoElement.AlbumInfo info) {
        albumInfo = new SVAlbumInfo(info);
    }

    public SVAlbumInfo getAlbumInfo() {
        return albumInfo;
    }
}
