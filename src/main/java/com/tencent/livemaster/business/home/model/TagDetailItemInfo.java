package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

/**
 * Entrance item that also carries a data type, which is only set here and printed by toString.
 */
public class TagDetailItemInfo extends VOOVShortVideoEntranceInfo {
    private int dataType;

    public TagDetailItemInfo(PBShortVideoElement.ShortVideoEntranceInfo info) {
        super(info);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        // Prints only the data type, not any inherited field.
        return "TagDetailItemInfo{" +
                "mDataType=" + dataType +
                '}';
    }
}
