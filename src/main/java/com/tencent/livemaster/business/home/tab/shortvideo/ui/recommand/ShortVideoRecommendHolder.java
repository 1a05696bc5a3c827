/*
 * Wraps one protobuf recommendation info as the event type that ShortVideoHomeFragment's debug
 * listener registers for on EventBus.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

public class ShortVideoRecommendHolder {
    public ShortVideoRecommendHolder(PBShortVideoElement.ShortVideoRecommendInfo shortVideoRecommendData) {
        recommendInfo = shortVideoRecommendData;
    }

    public PBShortVideoElement.ShortVideoRecommendInfo recommendInfo;
}
