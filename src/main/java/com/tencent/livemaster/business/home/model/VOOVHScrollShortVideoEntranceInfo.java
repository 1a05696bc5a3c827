/*
 * Short-video entrance subclass that adds no state and only forwards the protobuf entrance message
 * to its parent.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

public class VOOVHScrollShortVideoEntranceInfo extends VOOVShortVideoEntranceInfo {

    public VOOVHScrollShortVideoEntranceInfo(PBShortVideoElement.ShortVideoEntranceInfo info) {
        super(info);
    }
}
