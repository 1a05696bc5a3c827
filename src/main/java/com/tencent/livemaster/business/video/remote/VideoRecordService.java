/*
 * Declares the recorded-video request API: paged record lists in two result shapes, a channel mix
 * of record and short videos, a single record by id, and batch deletion. Each request method takes
 * a RequestTag and returns an int, while its results arrive later through the nested callback
 * interface passed with it. The interface also inherits TaggedCanceller.
 */
package com.tencent.livemaster.business.video.remote;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.video.model.ReplayVideoInfo;
import com.tencent.livemaster.business.video.model.VideoRecordInfo;

import java.util.ArrayList;
import java.util.List;

public interface VideoRecordService extends TaggedCanceller {

    /**
     * Delivers paged list results as PageKeyHolder items, with the operation echoed by the
     * response, the next-page anchor and the server's column count; in the implementation, network
     * errors and timeouts both arrive through onRecordListTimeout.
     */
    interface RecordListCallback {
        void onRecordListLoaded(ArrayList<PageKeyHolder> result, int type, BaseListTimeStampParams params, int columnCount);

        void onRecordListFailed(String msg);

        void onRecordListTimeout(String msg);
    }

    interface SingleVideoRecordCallback {
        void onSingleVideoRecordLoaded(VideoRecordInfo videoInfo);

        void onSingleVideoRecordFailed(String errorMsg);
    }

    interface DeleteVideoRecordCallback {
        void onDeleteVideoRecordSuccess(List<Integer> ids);

        void onDeleteVideoRecordFailed(String errorMsg);
    }

    /**
     * Adds the server's page token to the usual list results, and the caller passes that token
     * back when it asks for the following page.
     */
    interface ChannelRecordVideoCallback {
        void onQueryChannelRecordVideoSuccess(ArrayList<PageKeyParams> result, int operation,
                                              BaseListTimeStampParams params, int columnCount, String pageToken);

        void onQueryChannelRecordVideoFailure(String msg);

        void onQueryChannelRecordVideoTimeout();
    }

    interface RecordListEntityCallback {
        void onRecordListEntityLoaded(ArrayList<PageKeyParams> result, int type, BaseListTimeStampParams params, int columnCount);

        void onRecordListEntityFailed(String msg);

        void onRecordListEntityTimeout(String msg);
    }

    /**
     * An operation of 1 loads the page after itemId and itemTs; any other value ignores those two
     * arguments, while pageToken is sent every time.
     */
    int getChannelRecordVideos(RequestTag tag, int channelId, String pageToken, int operation, String itemId, int itemTs, ChannelRecordVideoCallback callback);

    /**
     * The id is sent as the user only when type is not 2; the params supply the anchor for an
     * operation of 1.
     */
    int getVideoRecordList(RequestTag tag, int id, int page, int type, BaseListTimeStampParams params, RecordListCallback callback);

    int getProfileVideoRecordList(RequestTag tag, int id, int page, int type, BaseListTimeStampParams params, RecordListEntityCallback callback);

    int getSingleVideoRecord(RequestTag tag, int id, SingleVideoRecordCallback callback);

    /**
     * All ids are sent in one request, and an empty argument list still sends a request.
     */
    int deleteVideoRecords(RequestTag tag, DeleteVideoRecordCallback callback, int... videoId);

}
