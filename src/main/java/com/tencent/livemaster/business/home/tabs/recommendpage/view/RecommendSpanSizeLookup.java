/*
 * Decides how many grid columns each adapter item spans. Video record entrances, V2 video items,
 * video records, short video entrances and recommended anchors are small cards taking one column,
 * and subclasses match too. Every other item takes the full spanCount. HomeRecommendPageFragment
 * builds it with 2 columns.
 */
package com.tencent.livemaster.business.home.tabs.recommendpage.view;

import android.support.v7.widget.GridLayoutManager;

import com.tencent.livemaster.business.discovery.model.RecommendedAnchor;
import com.tencent.livemaster.business.discovery.model.VideoRecord;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;

public class RecommendSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private VideoListAdapter adapter;

    private int spanCount;

    public RecommendSpanSizeLookup(VideoListAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {

        // With no adapter, every position is full width.
        if (adapter == null) {
            return spanCount;
        }
        // e.g. with spanCount 2, two VideoRecords sit side by side, while a banner or live room
        // fills a row; getItem is called again for each instanceof check.
        boolean isSmallCard = adapter.getItem(position) instanceof VideoRecordEntranceModel
                || adapter.getItem(position) instanceof VideoRecordInfoItemV2
                || adapter.getItem(position) instanceof VideoRecord
                || adapter.getItem(position) instanceof VOOVShortVideoEntranceInfo
                || adapter.getItem(position) instanceof RecommendedAnchor;
        if (isSmallCard) {
            return 1;
        }
        return spanCount;
    }
}
