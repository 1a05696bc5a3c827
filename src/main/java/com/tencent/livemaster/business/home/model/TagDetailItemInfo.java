/*
 * Short-video entrance for a tag detail list that also records a data type and the tab it belongs
 * to.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

public class TagDetailItemInfo extends VOOVShortVideoEntranceInfo {
    private int dataType;
    // 0 精选 tab, 1 最新 tab
    private int tabType;

    public TagDetailItemInfo(PBShortVideoElement.ShortVideoEntranceInfo info) {
        super(info);
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public String toString() {
        // Only the data type appears in the text; the tab type is left out.
        return "TagDetailItemInfo{" +
                "mDataType=" + dataType +
                '}';
    }
}
