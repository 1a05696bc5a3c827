package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;

/**
 * 搜索列表回包参数
 */
public class BaseSearchRspParam extends BaseListTimeStampParams {
    /**
     * Left null by the protobuf constructor; only the hasMore/text constructor sets it.
     */
    private String text;

    /**
     * Leaves totalCount, offset and pullTs at whatever the base class starts them at.
     */
    public BaseSearchRspParam(boolean hasMore, String text) {
        this.hasMore = hasMore;
        this.text = text;
    }

    public BaseSearchRspParam(PBList.ListReturnDataInfo data) {
        // More pages exist only when data_state is exactly 1; any other value means the list
        // ended.
        hasMore = data.data_state.get() == 1;
        totalCount = data.totalnum.get();
        // offset and pullTs both come from the last item of this page, so they act as the cursor
        // for the next request.
        offset = data.tail_page_info.get().item_id.get();
        pullTs = data.tail_page_info.get().item_ts.get();
    }

    public String getText() {
        return this.text;
    }
}
