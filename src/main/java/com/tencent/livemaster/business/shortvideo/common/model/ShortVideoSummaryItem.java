package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

/**
 * Adds nothing to ShortVideoTimedItem; it only passes the summary protobuf to its constructor.
 */
public class ShortVideoSummaryItem extends ShortVideoTimedItem {

    public ShortVideoSummaryItem(PBShortVideoElement.ShortVideoSummary shortVideoSummary) {
        super(shortVideoSummary);
    }
}
