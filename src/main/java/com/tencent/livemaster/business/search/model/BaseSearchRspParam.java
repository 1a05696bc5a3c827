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
     * Leaves totalNum, itemId and itemTs at whatever the base class starts them at.
     */
    public BaseSearchRspParam(boolean hasMore, String text) {
        this.dataEnd = !hasMore;
        this.text = text;
    }

    public BaseSearchRspParam(PBList.ListReturnDataInfo data) {
        // More pages exist only when data_state is exactly 1; any other value means the list
        // ended.
        dataEnd = data.data_state.get() != 1;
        totalNum = data.totalnum.get();
        // itemId and itemTs both come from the last item of this page, so they act as the cursor
        // for the next request.
        itemId = data.tail_page_info.get().item_id.get();
        itemTs = data.tail_page_info.get().item_ts.get();
    }

    public String getText() {
        return this.text;
    }

    public boolean hasMore() {
        return !dataEnd;
    }

    /**
     * The cursor for the next page: the response token, else the tail item id.
     */
    public String getPageToken() {
        return text != null ? text : itemId;
    }

    public int getPageOffset() {
        return itemTs;
    }

    public String getExtra() {
        return getPageToken();
    }

    public int getFlags() {
        return getPageOffset();
    }

    public String getSearchId() {
        return text;
    }
}
