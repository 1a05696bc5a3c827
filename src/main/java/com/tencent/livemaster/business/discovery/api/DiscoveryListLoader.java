/*
 * Turns category list requests into paged protobuf requests and turns the replies into
 * PageKeyParams items for a callback. Both request methods share the same paging setup: the
 * caller's operation, a fixed page size of 20, and for operation 1 a last-page cursor. Each sends
 * through the inherited sendRequest and routes the reply to its handler, or reports an error or
 * timeout. The handlers parse the bytes and check the server's error code. They wrap every entry
 * with a VideoCategory holding the caller's title and a shared page key, then report success or
 * failure. The callback may be null, and every call to it is guarded.
 */
package com.tencent.livemaster.business.discovery.api;

import com.tencent.ibg.livemaster.pb.LMPBHomeSectionList;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.business.discovery.model.RecommendedAnchor;
import com.tencent.livemaster.business.discovery.model.VideoCategory;
import com.tencent.livemaster.business.discovery.model.VideoRecord;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryListLoader extends TaggedRequestManager implements DiscoveryListApi {

    @Override
    public int requestLiveList(RequestTag tag, String type, final String title, String params, final int operation, final String itemId, final int itemTs, final LiveListCallback callback) {
        LMPBHomeSectionList.CategoryLiveListReq req = new LMPBHomeSectionList.CategoryLiveListReq();
        req.type.set(type);
        req.params.set(params);
        PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        page_param.operation.set(operation);
        // The page size is fixed here; callers cannot ask for a different count.
        page_param.num.set(20);
        // Operation 1 continues from the given page position
        if (operation == 1) {
            // For any other operation value no last_page_info is set, so itemId and itemTs are
            // ignored.
            PBList.ListPageInfo last_page_info = new PBList.ListPageInfo();
            last_page_info.item_id.set(itemId);
            last_page_info.item_ts.set(itemTs);
            page_param.last_page_info.set(last_page_info);
        }
        req.page_param.set(page_param);
        // The replay request passes the same fixed arguments except 73 in place of 72; the int
        // that sendRequest returns goes back to the caller unchanged.
        return sendRequest(req, 65282, 72, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleLiveListResponse(type, title, data, operation, callback);
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    // Transport errors are reported as a failure with an empty message, and
                    // errCode is not passed on.
                    callback.onRequestDiscoveryLiveListFailure("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestDiscoveryLiveListTimeout();
                }
            }
        });
    }

    /**
     * Parses a live list reply, filters out the current account's own entry, and reports the
     * result, using the operation the caller requested.
     */
    private void handleLiveListResponse(String type, String title, byte[] data, int operation, LiveListCallback callback) {
        LMPBHomeSectionList.CategoryLiveListRsp rsp = new LMPBHomeSectionList.CategoryLiveListRsp();
        ArrayList<PageKeyParams> rcmdList = new ArrayList<>();
        try {
            rsp.mergeFrom(data);
            PBRetCommon.RetInfo retInfo = rsp.retInfo.get();
            if (retInfo != null && retInfo.err_code.get() == 0) {
                // Items are built only when err_code is 0; otherwise rcmdList stays empty and the
                // failure branch below is taken.
                List<PBLiveInfo.RcmdAnchor> anchors = rsp.live_info.get();
                for (PBLiveInfo.RcmdAnchor anchor : anchors) {
                    PBLiveInfo.RcmdAnchor rcmdAnchor = anchor.get();
                    String anchorId = rcmdAnchor.string_id.get();
                    // Skips the entry whose id, read as a long, equals the logged-in uid.
                    // string_id must be numeric, because Long.valueOf throws NumberFormatException
                    // otherwise, and the catch below does not handle that.
                    if (AccountSessionImpl.getInstance().getUid() == Long.valueOf(anchorId)) {
                        continue;
                    }
                    RecommendedAnchor localAnchor = new RecommendedAnchor(rcmdAnchor);
                    // Each item gets its own VideoCategory with only the title set.
                    VideoCategory category = new VideoCategory();
                    category.setTitle(title);
                    localAnchor.setCategory(category);
                    localAnchor.setPageKey("VIDEOCATEGORYPAGE");
                    rcmdList.add(localAnchor);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // A parse failure reports an empty message, and the return stops the result block
            // below from also calling the callback.
            e.printStackTrace();
            if (callback != null) {
                callback.onRequestDiscoveryLiveListFailure("");
            }
            return;
        }

        // Reached only when mergeFrom succeeded; the outcome then depends on what rsp holds
        // at this point.
        if (callback != null) {
            int errCode = rsp.retInfo.err_code.get();
            String errInfo = rsp.retInfo.err_info.get();
            // Example: err_code 5 with err_info "busy" gives failure("busy"); err_code 0 gives
            // success with the filtered list.
            if (errCode != 0) {
                callback.onRequestDiscoveryLiveListFailure(errInfo);
            } else {
                // Paging data here comes from the page_info-based constructor, while the replay
                // path sets each field by hand.
                BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());
                if (callback != null) {
                    callback.onRequestDiscoveryLiveListSuccess(rcmdList, operation, timeStampParams);
                }
            }
        }

    }

    @Override
    public int requestReplayList(RequestTag tag, String type, final String title, String params, final int operation, final String itemId, final int itemTs, final ReplayListCallback callback) {
        LMPBHomeSectionList.CategoryReplayListReq req = new LMPBHomeSectionList.CategoryReplayListReq();
        req.type.set(type);
        req.params.set(params);
        PBList.ListOperationParam page_param = new PBList.ListOperationParam();
        page_param.operation.set(operation);
        page_param.num.set(20);
        if (operation == 1) {
            PBList.ListPageInfo last_page_info = new PBList.ListPageInfo();
            last_page_info.item_id.set(itemId);
            last_page_info.item_ts.set(itemTs);
            page_param.last_page_info.set(last_page_info);
        }
        req.page_param.set(page_param);
        return sendRequest(req, 65282, 73, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleReplayListResponse(type, title, data, operation, callback);
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onRequestDiscoveryReplayListFailure("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestDiscoveryReplayListTimeout();
                }
            }
        });
    }

    /**
     * Parses a replay reply and reports a list of VideoRecord items, with paging state copied out
     * of page_info.
     */
    private void handleReplayListResponse(String type, String title, byte[] data, int operation, ReplayListCallback callback) {

        LMPBHomeSectionList.CategoryReplayListRsp rsp = new LMPBHomeSectionList.CategoryReplayListRsp();
        try {
            // A payload that fails to parse ends in the catch below, which reports a failure
            // as the live list does.
            rsp.mergeFrom(data);
            PBRetCommon.RetInfo retInfo = rsp.retInfo.get();
            // A non-zero code reports the server's err_info and builds no list.
            if (retInfo.err_code.get() != 0) {
                if (callback != null) {
                    callback.onRequestDiscoveryReplayListFailure(retInfo.err_info.get());
                }
            } else {
                BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams();
                PBList.ListReturnDataInfo pageInfo = rsp.page_info.get();
                List<PBVideoRecordElement.VideoRecordInfo> videoRecordInfoList = rsp.replay_info.get();
                ArrayList<PageKeyParams> replayList = new ArrayList<>();
                for (PBVideoRecordElement.VideoRecordInfo recordInfo : videoRecordInfoList) {
                    VideoRecord videoRecord = new VideoRecord(recordInfo);
                    VideoCategory category = new VideoCategory();
                    category.setTitle(title);
                    videoRecord.setCategory(category);
                    videoRecord.setPageKey("VIDEOCATEGORYPAGE");
                    replayList.add(videoRecord);
                }
                // Worked cases: data_state 1 with 3 items gives dataEnd false; data_state 1 with
                // no items gives true; any other data_state gives true.
                timeStampParams.setDataEnd(!((pageInfo.data_state.get() == 1) && !replayList.isEmpty()))
                        .setTotalNum(pageInfo.totalnum.get());
                PBList.ListPageInfo base = pageInfo.tail_page_info.get();
                // The tail item's id and timestamp form the cursor that a later operation 1
                // request takes as itemId and itemTs.
                timeStampParams.setItemId(base.item_id.get()).setItemTs(base.item_ts.get());

                if (callback != null) {
                    // The operation reported is the one echoed in page_info, not the requested
                    // one, and hasMore is always the constant 2.
                    callback.onRequestDiscoveryReplayListSuccess(replayList, pageInfo.operation.get(), timeStampParams, 2);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onRequestDiscoveryReplayListFailure("");
            }
        }
    }
}
