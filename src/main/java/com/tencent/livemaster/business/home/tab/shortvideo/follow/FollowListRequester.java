/*
 * Builds the protobuf paging requests for the followed short-video and followed-replay lists,
 * sends them through the inherited tagged sendRequest, and turns each reply into PageKeyParams
 * models for the caller. Each fetch packs the uin and a 20-item page descriptor, and adds the
 * previous page's item id and timestamp only for a next-page operation. Reply bytes go to a parser
 * for that list, which checks the return code and wraps each element in a display model tagged
 * with the follow page key. The parser then hands back the list with paging state; errors and bad
 * replies reach onFailure(""), while timeouts reach onFailure().
 */
package com.tencent.livemaster.business.home.tab.shortvideo.follow;

import com.tencent.ibg.livemaster.pb.PBHomeShortVideoFollow;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class FollowListRequester extends TaggedRequestManager
        implements FollowListApi{

    /**
     * The reply arrives later on the anonymous ResponseCallback, which is why operation and
     * callback are final: the callback captures them.
     */
    @Override
    public int fetchFollowShortVideoList(RequestTag requestTag,
                                         int uin,
                                         String plat,
                                         final int operation,
                                         String cuid,
                                         final int itemTs,
                                         final ShortVideoListCallback callback) {
        PBHomeShortVideoFollow.GetFollowShortVideoListReq req = new PBHomeShortVideoFollow.GetFollowShortVideoListReq();
        req.uin.set(uin);

        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        // With operation 1 the caller's cuid and itemTs become last_page_info, so the server
        // continues after that item; with operation 0 no cursor is attached and cuid and itemTs
        // are ignored.
        if (operation == 1) {
            PBList.ListPageInfo innerPageParams = new PBList.ListPageInfo();
            innerPageParams.item_id.set(cuid);
            innerPageParams.item_ts.set(itemTs);
            pageParam.last_page_info.set(innerPageParams);
        }
        // Page size is fixed at 20 regardless of the caller.
        pageParam.num.set(20);
        pageParam.operation.set(operation);
        req.page_param.set(pageParam);
        // This call and the replay fetch pass the same first number and differ only in the second,
        // 49 here and 48 there.
        return sendRequest(req, 65290, 49, requestTag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] bytes) {
                        // The constant 3 becomes each model's position via the parser; the success
                        // callback reports the operation echoed in the reply's page_info, not this
                        // request's value.
                        parseShortVideoListRsp(bytes, operation, 3, callback);
                    }

                    @Override
                    public void onError(int errorCode) {
                        // A null callback is allowed; the outcome is then dropped without notice.
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }

                    @Override
                    public void onTimeout() {
                        // Timeouts use the no-argument failure, so callers can tell them apart
                        // from server or parse errors.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );
    }

    @Override
    public int fetchFollowReplayList(RequestTag requestTag,
                                     int uin,
                                     String plat,
                                     final int operation,
                                     String cuid,
                                     final int itemTs,
                                     final ReplayListCallback callback) {
        PBHomeShortVideoFollow.GetFollowReplayListReq req = new PBHomeShortVideoFollow.GetFollowReplayListReq();
        req.uin.set(uin);

        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        if (operation == 1) {
            PBList.ListPageInfo innerPageParams = new PBList.ListPageInfo();
            innerPageParams.item_id.set(cuid);
            innerPageParams.item_ts.set(itemTs);
            pageParam.last_page_info.set(innerPageParams);
        }
        pageParam.num.set(20);
        pageParam.operation.set(operation);
        req.page_param.set(pageParam);
        return sendRequest(req, 65290, 48, requestTag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] bytes) {
                        // Replies decode as GetFollowReplayListRsp, and the same constant 3 sets
                        // each replay model's selected index.
                        parseReplayListRsp(bytes, operation, 3, callback);
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );
    }


    /**
     * Decodes a replay reply and reports exactly one outcome to a non-null callback: onSuccess
     * when the return code is zero, otherwise onFailure("").
     */
    private void parseReplayListRsp(byte[] bytes,
                                    int operation,
                                    int selectedIndex,
                                    ReplayListCallback callback) {
        PBHomeShortVideoFollow.GetFollowReplayListRsp rsp = new PBHomeShortVideoFollow.GetFollowReplayListRsp();
        try {
            rsp.mergeFrom(bytes);
            PBRetCommon.RetInfo errInfo = rsp.ret_info.get();
            // A missing ret_info counts as failure, just like a non-zero err_code.
            boolean isOK = errInfo != null && errInfo.err_code.get() == 0;
            if (isOK) {
                // An empty item_list still counts as success and yields an empty showList.
                List<PBVideoRecordElement.VideoRecordEntranceInfoV2> list = rsp.item_list.get();

                ArrayList<PageKeyParams> showList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PBVideoRecordElement.VideoRecordEntranceInfoV2 data = list.get(i);
                    VideoRecordEntranceModel model = new VideoRecordEntranceModel(data);
                    model.setPageKey("FOLLOWPAGE2");
                    model.setSelectedIndex(selectedIndex);
                    showList.add(model);
                }
                if (callback != null) {
                    // The paging state for the next request is built from the reply's page_info.
                    BaseListTimeStampParams pageParams = new BaseListTimeStampParams(rsp.page_info.get());
                    // Position is fixed at 2 and itemId is null here, whereas the short-video
                    // parser passes an empty string.
                    callback.onSuccess(showList, rsp.page_info.operation.get(), pageParams, 2, null);
                }
                // Returning here stops the trailing onFailure from also firing after a success.
                return;
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // A malformed reply is logged and then falls through to the same onFailure("") used
            // for a non-zero return code.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onFailure("");
        }
    }


    /**
     * Follows the same decode-and-report flow as the replay parser, but for short-video entries,
     * which also get strict load options and take the index through setPosition2.
     */
    private void parseShortVideoListRsp(byte[] bytes,
                                        int operation,
                                        int selectedIndex,
                                        ShortVideoListCallback callback) {
        PBHomeShortVideoFollow.GetFollowShortVideoListRsp rsp = new PBHomeShortVideoFollow.GetFollowShortVideoListRsp();
        try {
            rsp.mergeFrom(bytes);
            PBRetCommon.RetInfo errInfo = rsp.ret_info.get();
            boolean isOK = errInfo != null && errInfo.err_code.get() == 0;
            if (isOK) {
                List<PBShortVideoElement.ShortVideoEntranceInfo> list = rsp.item_list.get();
                ArrayList<PageKeyParams> showList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    PBShortVideoElement.ShortVideoEntranceInfo data = list.get(i);
                    VOOVShortVideoEntranceInfo model = new VOOVShortVideoEntranceInfo(data);
                    // Every short-video model carries strict load options built fresh for that
                    // item.
                    model.setExtraInfo(LoadOptions.createStrict());
                    model.setPageKey("FOLLOWPAGE2");
                    model.setPosition2(selectedIndex);
                    showList.add(model);
                }
                if (callback != null) {
                    BaseListTimeStampParams pageParams = new BaseListTimeStampParams(rsp.page_info.get());
                    // On success itemId is an empty string and position is 2.
                    callback.onSuccess(showList, rsp.page_info.operation.get(), pageParams, 2, "");
                }
                return;
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onFailure("");
        }
    }

}
