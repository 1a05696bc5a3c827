package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

/**
 * A ShortVideoTimedItem of a feed page, with the number of columns the page is shown in.
 */
public class ShortVideoSummaryItem extends ShortVideoTimedItem {

    private int columnCount;

    public ShortVideoSummaryItem(PBShortVideoElement.ShortVideoSummary shortVideoSummary) {
        super(shortVideoSummary);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
