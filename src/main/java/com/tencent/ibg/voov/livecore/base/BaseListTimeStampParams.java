/*
 * Carries a timestamp-based list cursor between pages: whether the server reported the end of
 * data, the total count, and the id and timestamp of the last item received. It is filled from
 * either of two protobuf page replies, reset for a first page with setFirstPage, adjusted through
 * chainable setters, and passed between Android components as a Parcelable.
 */
package com.tencent.ibg.voov.livecore.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBListPaging;

public class BaseListTimeStampParams implements Parcelable {

    protected boolean dataEnd;

    protected int totalNum;

    protected String itemId;

    protected int itemTs;

    public BaseListTimeStampParams() {

    }

    public BaseListTimeStampParams(PBList.ListReturnDataInfo lastInfo) {
        // A data_state of exactly 1 marks the list as finished; every other value means more pages
        // can be fetched.
        dataEnd = lastInfo.data_state.get() == 1;
        totalNum = lastInfo.totalnum.get();
        // The tail page info supplies the cursor, so the next request can resume after the last
        // item of this reply.
        PBList.ListPageInfo listPageInfo = lastInfo.tail_page_info.get();
        itemId = listPageInfo.item_id.get();
        itemTs = listPageInfo.item_ts.get();
    }

    public BaseListTimeStampParams(PBListPaging.ListReturnDataInfo lastInfo) {
        // Same mapping as the PBList constructor, except that tail_page_info is read directly as a
        // field instead of through get().
        PBListPaging.ListPageInfo listPageInfo = lastInfo.tail_page_info;
        dataEnd = lastInfo.data_state.get() == 1;
        totalNum = lastInfo.totalnum.get();
        itemId = listPageInfo.item_id.get();
        itemTs = listPageInfo.item_ts.get();
    }

    protected BaseListTimeStampParams(Parcel in) {
        // Fields must be read in the order writeToParcel writes them: end flag as a byte, total,
        // item id, then item timestamp.
        dataEnd = in.readByte() != 0;
        totalNum = in.readInt();
        itemId = in.readString();
        itemTs = in.readInt();
    }

    public boolean isDataEnd() {
        return dataEnd;
    }

    public BaseListTimeStampParams setDataEnd(boolean dataEnd) {
        this.dataEnd = dataEnd;
        return this;
    }

    /** A first page starts from no cursor, with more to come. */
    public BaseListTimeStampParams setFirstPage(boolean firstPage) {
        // Passing false changes nothing, so totalNum and any existing cursor are kept.
        if (firstPage) {
            dataEnd = false;
            itemId = null;
            itemTs = 0;
        }
        return this;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public BaseListTimeStampParams setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        return this;
    }

    public String getItemId() {
        return itemId;
    }

    public BaseListTimeStampParams setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public int getItemTs() {
        return itemTs;
    }

    public BaseListTimeStampParams setItemTs(int itemTs) {
        this.itemTs = itemTs;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is packed as 1 or 0 in one byte; the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte((byte) (dataEnd ? 1 : 0));
        dest.writeInt(totalNum);
        dest.writeString(itemId);
        dest.writeInt(itemTs);
    }

    public static final Creator<BaseListTimeStampParams> CREATOR = new Creator<BaseListTimeStampParams>() {
        @Override
        public BaseListTimeStampParams createFromParcel(Parcel in) {
            return new BaseListTimeStampParams(in);
        }

        @Override
        public BaseListTimeStampParams[] newArray(int size) {
            return new BaseListTimeStampParams[size];
        }
    };

}
