/*
 * Extends the short-video entrance info, built from a protobuf entrance message, with a tag title
 * and a tag index that default to empty and zero.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

public class SVTagModel extends VOOVShortVideoEntranceInfo {

    public String tagTitle = "";
    public int tagIndex = 0;

    public SVTagModel(PBShortVideoElement.ShortVideoEntranceInfo pbShortVideoEntranceInfo) {
        super(pbShortVideoEntranceInfo);
    }
}
