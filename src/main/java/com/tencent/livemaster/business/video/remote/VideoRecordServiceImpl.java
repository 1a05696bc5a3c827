/*
 * Builds protobuf requests for recorded-video lists, channel video mixes, single records and
 * deletions, sends them through the inherited sendRequest with a command pair, and turns the
 * response bytes into model objects for the caller's callback. The two record-list calls share
 * requestVideoRecordList and differ only in their parser: parseRecordList makes ReplayVideoInfo
 * holders and parseRecordListEntity makes RecordVideoInfo items. Each parser decodes the bytes,
 * checks the return info's error code, maps every element, and derives paging state into a
 * BaseListTimeStampParams. In the record-list, single-record and delete parsers a decode exception
 * is only printed, so no callback fires on that path.
 */
package com.tencent.livemaster.business.video.remote;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.ibg.livemaster.pb.PBVideoRecord;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.video.model.ReplayVideoInfo;
import com.tencent.livemaster.business.video.model.VideoRecordInfo;
import com.tencent.livemaster.business.video.model.RecordVideoInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own; each call builds a fresh request and an anonymous ResponseCallback
 * that captures the caller's callback and, for lists, the type.
 */
public class VideoRecordServiceImpl extends TaggedRequestManager implements VideoRecordService {
    @Override
    public int getVideoRecordList(final RequestTag tag, int id, int op, final int type,
                                  BaseListTimeStampParams params, final RecordListCallback callback) {
        // params must be non-null, because its itemId and itemTs are read before sending, even
        // though they are used only when op is 1.
        return requestVideoRecordList(tag, id, op, type, params.getItemId(), params.getItemTs(), new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // The type is captured so that the parser can choose a page key for each item.
                parseRecordList(type, data, callback);
            }

            @Override
            public void onError(int errCode) {
                // A network error goes through the timeout method with an empty message; this
                // class calls onRecordListFailed only for a nonzero server error code.
                if (callback != null) {
                    callback.onRecordListTimeout("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    // Only the timeout path passes the localized common timeout text.
                    callback.onRecordListTimeout(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
                }
            }
        });
    }

    /**
     * Unlike the other requests, callback must be non-null here, because onError and onSuccess (the timeout path)
     * call it without a check.
     */
    @Override
    public int getChannelRecordVideos(RequestTag tag, final int id, String pageToken, int op, String itemId,
                                      int ts, final ChannelRecordVideoCallback callback) {

        // The request always asks for 20 items. The page token is sent on every call, while the
        // item anchor is added only for operation 1.
        PBShortVideoEntrance.ChannelPageMixVideoListReq req = new PBShortVideoEntrance.ChannelPageMixVideoListReq();
        req.channel_id.set(id);
        req.page_token.set(pageToken);
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        pageParam.operation.set(op);
        pageParam.num.set(20);
        // Only operation 1 carries a last-page anchor. For any other op the server gets no item_id
        // or item_ts, so itemId and ts are ignored.
        if (op == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(ts);
            pageParam.last_page_info.set(pageInfo);
        }
        req.page_param.set(pageParam);

        // This is command 0xFF0A with sub-command 6; the record-list requests use the same command
        // with sub-command 59.
        return sendRequest(req, 0xFF0A, 6, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // Column value 3 is stamped onto every parsed item here.
                parseChannelRecordVideos(data, 3, callback);
            }

            @Override
            public void onError(int errCode) {
                callback.onQueryChannelRecordVideoFailure("");
            }

            @Override
            public void onTimeout() {
                callback.onQueryChannelRecordVideoTimeout();
            }
        });
    }

    /**
     * Decodes a mix-video response into record and short-video models. A missing ret_info, a
     * nonzero err_code, or undecodable bytes each lead to onQueryChannelRecordVideoFailure with an
     * empty message. Unlike the other parsers, this one null-checks callback on every path.
     */
    private void parseChannelRecordVideos(byte[] data, int column, ChannelRecordVideoCallback callback) {
        PBShortVideoEntrance.ChannelPageMixVideoListRsp rsp = new PBShortVideoEntrance.ChannelPageMixVideoListRsp();
        try {
            rsp.mergeFrom(data);
            PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
            if (retInfo == null || retInfo.err_code.get() != 0) {
                if (callback != null) {
                    callback.onQueryChannelRecordVideoFailure("");
                }
                return;
            }

            List<PBShortVideoEntrance.MixVideoItem> videoItems = rsp.video_item.get();
            ArrayList<PageKeyParams> result = new ArrayList<>();
            for (int i = 0; i < videoItems.size(); ++i) {
                PBShortVideoEntrance.MixVideoItem item = videoItems.get(i);
                int type = item.type.get();
                // Items stay in server order. An item whose type is neither 1 nor 2 matches no
                // case and is dropped, so the result can be shorter than video_item.
                switch (type) {
                    case 1: // 录播视频
                    {
                        PBVideoRecordElement.VideoRecordEntranceInfo videoRecordEntranceInfo = item.replay_info.get();
                        // A record item wraps replay_info and takes its column through setColumn.
                        VideoRecordEntranceModel videoRecordEntranceModel = new VideoRecordEntranceModel(videoRecordEntranceInfo);
                        videoRecordEntranceModel.setPageKey("CHANNELHOMEPAGE");
                        videoRecordEntranceModel.setColumn(column);
                        result.add(videoRecordEntranceModel);
                        break;
                    }
                    case 2: // 短视频
                    {
                        PBShortVideoElement.ShortVideoEntranceInfo shortVideoEntranceInfo = item.short_video_info.get();
                        // A short-video item gets fresh default LoadOptions before getExtraInfo is
                        // used, so its label is turned off on those new options. It takes the
                        // column through setPosition2 instead of setColumn.
                        VOOVShortVideoEntranceInfo model = new VOOVShortVideoEntranceInfo(shortVideoEntranceInfo);
                        model.setExtraInfo(LoadOptions.createDefault());
                        model.setPageKey("CHANNELHOMEPAGE");
                        model.setPosition2(column);
                        model.getExtraInfo().setShowLabel(false);
                        result.add(model);
                        break;
                    }
                }
            }

            if (callback != null) {
                // Paging state for the next call comes from the response's page_info. The
                // operation that is reported is page_info's own, not the op that was requested.
                BaseListTimeStampParams params = new BaseListTimeStampParams(rsp.page_info.get());
                // The column count reported is always 2, separate from the 3 set on each item.
                callback.onQueryChannelRecordVideoSuccess(result, rsp.page_info.operation.get(), params, 2, rsp.page_token.get());
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // A decoding failure is printed and still reported as a failure, unlike the
            // record-list parsers, which only print it.
            e.printStackTrace();
            if (callback != null) {
                callback.onQueryChannelRecordVideoFailure("");
            }
        }
    }

    @Override
    public int deleteVideoRecords(final RequestTag tag, final DeleteVideoRecordCallback callback, int... videoId) {
        PBVideoRecord.DeleteVideoRecordReq req = new PBVideoRecord.DeleteVideoRecordReq();
        for (int id : videoId) {
            req.video_id.add(id);
        }
        return sendRequest(req, 0xFF04, 12, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                parseDeleteResult(data, callback);
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onDeleteVideoRecordFailed("");
                }
            }

            @Override
            public void onTimeout() {
                // Errors pass an empty message while timeouts pass null, so a callback that
                // displays the message must handle null.
                if (callback != null) {
                    callback.onDeleteVideoRecordFailed(null);
                }
            }
        });
    }

    /**
     * Decodes a record-list response into ReplayVideoInfo holders plus paging state. A nonzero
     * err_code goes to onRecordListFailed with the server's err_info; that branch calls callback
     * without a null check, so callback must be non-null whenever the server can return an error.
     */
    private void parseRecordList(int type, byte[] data, RecordListCallback callback) {
        PBVideoRecord.GetVideoRecordListRsp rsp = new PBVideoRecord.GetVideoRecordListRsp();
        try {
            rsp.mergeFrom(data);
            PBVideoRecord.RetInfo retInfo = rsp.retinfo.get();
            if (retInfo.err_code.get() != 0) {
                callback.onRecordListFailed(retInfo.err_info.get());
            } else {
                BaseListTimeStampParams params = new BaseListTimeStampParams();
                List<PBVideoRecordElement.VideoRecordInfo> vs = rsp.video_list.get();
                ArrayList<PageKeyHolder> result = new ArrayList<PageKeyHolder>();
                for (PBVideoRecordElement.VideoRecordInfo v : vs) {
                    ReplayVideoInfo videoInfo = new ReplayVideoInfo(v);
                    // Type 1 tags items with the my-video page key and type 0 with the profile
                    // page key. Any other type, such as 2, leaves the page key unset.
                    if (type == 1) {
                        videoInfo.setPageKey("MYVIDEOPAGE");
                    } else if (type == 0) {
                        videoInfo.setPageKey("PROFILEPAGE");
                    }
                    result.add(videoInfo);
                }
                PBList.ListReturnDataInfo dataInfo = rsp.data_info.get();
                // dataEnd is true unless data_state is 1 and this page had at least one item. For
                // example, data_state 1 with 20 items gives false, so more can be loaded;
                // data_state 1 with 0 items, or data_state 0 with 20 items, gives true.
                params.setDataEnd(!(dataInfo.data_state.get() == 1 && !result.isEmpty())).setTotalNum(dataInfo.totalnum.get());
                PBList.ListPageInfo tailPage = dataInfo.tail_page_info.get();
                // The tail page's item_id and item_ts become the anchor that the caller passes
                // back with op 1 to fetch the next page.
                params.setItemId(tailPage.item_id.get()).setItemTs(tailPage.item_ts.get());
                int columnCount = rsp.column_count.get();
                if (callback != null) {
                    // Reports the response's operation rather than the requested op, and uses
                    // column_count as the server sent it.
                    callback.onRecordListLoaded(result, dataInfo.operation.get(), params, columnCount);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // Decode failures are only printed; no callback method runs, so the caller gets no
            // answer for this request.
            e.printStackTrace();
        }
    }

    /**
     * On success, the callback receives the ids listed in the response rather than the ids that
     * were sent. Both branches call callback unchecked, and a decode failure calls nothing.
     */
    private void parseDeleteResult(byte[] data, DeleteVideoRecordCallback callback) {
        PBVideoRecord.DeleteVideoRecordRsp rsp = new PBVideoRecord.DeleteVideoRecordRsp();
        try {
            rsp.mergeFrom(data);
            PBVideoRecord.RetInfo retInfo = rsp.retinfo.get();
            if (retInfo.err_code.get() != 0) {
                callback.onDeleteVideoRecordFailed(retInfo.err_info.get());
            } else {
                List<Integer> ids = rsp.video_id.get();
                callback.onDeleteVideoRecordSuccess(ids);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both record-list calls. It sends GetVideoRecordListReq with 20 items per page, the
     * given operation and the given type, as command 0xFF0A with sub-command 59.
     */
    private int requestVideoRecordList(RequestTag tag, int id, int op, final int type,
                                       String itemId, int ts, ResponseCallback callback) {
        PBVideoRecord.GetVideoRecordListReq req = new PBVideoRecord.GetVideoRecordListReq();

        PBList.ListOperationParam param = new PBList.ListOperationParam();
        // As in the channel request, the anchor is attached only for operation 1.
        if (op == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(ts);
            param.last_page_info.set(pageInfo);
        }
        param.num.set(20);
        param.operation.set(op);
        req.data_info.set(param);
        req.type.set(type);
        // Type 2 sends no uin, so id is ignored for that type; every other type sends id as the
        // uin.
        if (type != 2) {
            req.uin.set(id);
        }

        return sendRequest(req, 0xFF0A, 59, tag, callback);
    }

    @Override
    public int getSingleVideoRecord(RequestTag tag, int id, final SingleVideoRecordCallback callback) {
        PBVideoRecord.GetSingleVideoRecordReq req = new PBVideoRecord.GetSingleVideoRecordReq();
        req.video_id.set(id);
        // Fetches one record by id with command 0xFF04, sub-command 11, and wraps the result in
        // VideoRecordInfo.
        return sendRequest(req, 0xFF04, 11, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBVideoRecord.GetSingleVideoRecordRsp rsp = new PBVideoRecord.GetSingleVideoRecordRsp();
                try {
                    rsp.mergeFrom(data);
                    PBVideoRecord.RetInfo retInfo = rsp.retinfo.get();
                    // A server error calls onSingleVideoRecordFailed without a null check, while a
                    // decode failure produces no callback at all.
                    if (retInfo.err_code.get() != 0) {
                        callback.onSingleVideoRecordFailed(retInfo.err_info.get());
                    } else {
                        PBVideoRecordElement.VideoRecordInfo videoInfo = rsp.video_info.get();
                        if (callback != null) {
                            callback.onSingleVideoRecordLoaded(new VideoRecordInfo(videoInfo));
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    // A network error passes an empty string, while the timeout below passes the
                    // localized timeout text.
                    callback.onSingleVideoRecordFailed("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onSingleVideoRecordFailed(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
                }
            }
        });
    }

    /**
     * Sends the same request as getVideoRecordList but parses into RecordVideoInfo items. Error
     * and timeout handling match that method.
     */
    @Override
    public int getProfileVideoRecordList(RequestTag tag, int id, int op, final int type,
                                         BaseListTimeStampParams params, final RecordListEntityCallback callback) {
        return requestVideoRecordList(tag, id, op, type, params.getItemId(), params.getItemTs(), new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                parseRecordListEntity(type, data, callback);
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    // As in getVideoRecordList, a network error also goes through the timeout
                    // method.
                    callback.onRecordListEntityTimeout("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRecordListEntityTimeout(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
                }
            }
        });
    }

    /**
     * Same paging rules as parseRecordList. It builds RecordVideoInfo items with the label
     * hidden.
     */
    private void parseRecordListEntity(int type, byte[] data, RecordListEntityCallback callback) {
        PBVideoRecord.GetVideoRecordListRsp rsp = new PBVideoRecord.GetVideoRecordListRsp();
        try {
            rsp.mergeFrom(data);
            PBVideoRecord.RetInfo retInfo = rsp.retinfo.get();
            if (retInfo.err_code.get() != 0) {
                // This error branch calls callback unchecked, as in parseRecordList.
                callback.onRecordListEntityFailed(retInfo.err_info.get());
            } else {
                BaseListTimeStampParams params = new BaseListTimeStampParams();
                List<PBVideoRecordElement.VideoRecordInfo> vs = rsp.video_list.get();
                ArrayList<PageKeyParams> result = new ArrayList<PageKeyParams>();
                for (PBVideoRecordElement.VideoRecordInfo v : vs) {
                    RecordVideoInfo recordEntity = new RecordVideoInfo(v);
                    if (type == 1) {
                        recordEntity.setPageKey("MYVIDEOPAGE");
                    } else if (type == 0) {
                        recordEntity.setPageKey("PROFILEPAGE");
                    }
                    recordEntity.setShowLabel(false);
                    result.add(recordEntity);
                }
                PBList.ListReturnDataInfo dataInfo = rsp.data_info.get();
                params.setDataEnd(!(dataInfo.data_state.get() == 1 && !result.isEmpty())).setTotalNum(dataInfo.totalnum.get());
                PBList.ListPageInfo tailPage = dataInfo.tail_page_info.get();
                params.setItemId(tailPage.item_id.get()).setItemTs(tailPage.item_ts.get());
                int columnCount = rsp.column_count.get();
                if (callback != null) {
                    callback.onRecordListEntityLoaded(result, dataInfo.operation.get(), params, columnCount);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // As in parseRecordList, a decode failure leaves the caller without any callback.
            e.printStackTrace();
        }
    }
}
