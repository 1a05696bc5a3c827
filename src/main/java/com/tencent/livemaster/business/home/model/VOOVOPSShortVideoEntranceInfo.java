/*
 * Short-video entrance that also keeps a link to the section holding it. The section's constructor
 * sets that link for each of its entries.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

public class VOOVOPSShortVideoEntranceInfo extends VOOVShortVideoEntranceInfo {
    public VOOVOPSShortVideoEntranceInfo(PBShortVideoElement.ShortVideoEntranceInfo info) {
        super(info);
    }

    public void setSectionInfo(HomeShortVideoInfo sectionInfo) {
        mSectionInfo = sectionInfo;
    }

    private HomeShortVideoInfo mSectionInfo;
}
