/*
 * Sends the tag detail page requests to the server and turns the protobuf replies into list items
 * or header objects for the caller. Recommended tags go through RequestBuilder and arrive as a
 * TagLabelList posted on the EventBus. Every other request goes through the inherited sendRequest
 * with a RequestTag, and an anonymous ResponseCallback passes the raw bytes to a parsing step that
 * calls the caller's callback, which may be null. The three paged lists (live, replay and short
 * video) ask for 20 items per page and send the last item's id and timestamp as a cursor only when
 * operation is 1. They return the int from sendRequest and mark their items with the page key
 * "TAGDETAILPAGE".
 */
package com.tencent.livemaster.business.tag.logic;

import com.tencent.ibg.livemaster.pb.PBHomeFollowPage;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.home.model.OPSGroupInfo;
import com.tencent.livemaster.business.home.model.TagDetailItemInfo;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class TagRequestManager extends TaggedRequestManager implements TagDataService {

    private static final String LOG_TAG = TagRequestManager.class.getSimpleName();

    /**
     * Requests the recommended tag list for the given sort type.
     * Nothing is returned, and the result arrives later as a TagLabelList event.
     */
    @Override
    public void requestRecommendTags(int type) {
        PBTag.GetRecommendTagListReq getTagList = new PBTag.GetRecommendTagListReq();
        getTagList.type.set(type);

        new RequestBuilder().setCommand(65282).setSubCommand(67)
                .setResponseCallback(new com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        handleRecommendTagsRsp(data);
                    }
                }).sendMessage(getTagList);
    }

    /**
     * Parses the recommended tag reply and posts a TagLabelList holding each tag's text in server
     * order. A non-zero error code or a parse error posts nothing, so listeners get no event for
     * that request. A successful reply with no tags still posts an event, with an empty list.
     */
    private void handleRecommendTagsRsp(byte[] data) {
        PBTag.GetRecommendTagListRsp getRecommendTagListRsp = new PBTag.GetRecommendTagListRsp();
        try {
            getRecommendTagListRsp.mergeFrom(data);
            if (getRecommendTagListRsp.retInfo.err_code.get() == 0) {
                List<String> labelList = new ArrayList<>();
                // The null and size check let a missing or empty tag list through as an empty
                // labels list, rather than skipping the post.
                if (getRecommendTagListRsp.tags.get() != null && getRecommendTagListRsp.tags.get().size() > 0) {
                    for (PBTag.TagInfo info : getRecommendTagListRsp.tags.get()) {
                        labelList.add(info.tag.get());
                    }
                }
                TagLabelList tagLabelList = new TagLabelList();
                tagLabelList.labels = labelList;
                EventBus.getInstance().post(tagLabelList);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int requestTagLiveList(RequestTag requestTag, String tag, int operation, String timestampId, int timeStamp, final TagLiveListCallback callback) {
        PBTag.GetTagDetailLiveListReq getTagDetailLiveListReq = new PBTag.GetTagDetailLiveListReq();
        getTagDetailLiveListReq.tag.set(tag);
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        pageParam.operation.set(operation);
        pageParam.num.set(20);
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(timestampId);
            pageInfo.item_ts.set(timeStamp);
            pageParam.last_page_info.set(pageInfo);
        }
        getTagDetailLiveListReq.page_param.set(pageParam);

        // A final copy of operation, for use inside the anonymous callback.
        final int operateId = operation;
        return sendRequest(getTagDetailLiveListReq, 65282, 68,
                requestTag, new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        handleTagLiveListRsp(tag, data, operateId, callback);
                    }

                    @Override
                    public void onError(int error) {
                        // A transport error reports failure with an empty message. Only the
                        // response handler passes the server's err_info.
                        if (callback != null) {
                            callback.onRequestTagLiveListFailure("");
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onRequestTagLiveListTimeout();
                        }
                    }
                });
    }

    /**
     * Parses live rooms into RoomAnchor items and reports them. An anchor whose numeric id equals
     * the signed-in user's uid is dropped, so a page of 20 can yield fewer items. The callback
     * choice is made after the try block, from retInfo. A non-zero err_code reports failure with
     * the server's err_info. Zero reports success with the collected anchors, the requested
     * operation and paging params built from page_info.
     */
    private void handleTagLiveListRsp(String tag, byte[] data, int operation, TagLiveListCallback callback) {
        PBTag.GetTagDetailLiveListRsp getTagDetailLiveListRsp = new PBTag.GetTagDetailLiveListRsp();
        ArrayList<PageKeyParams> anchorList = new ArrayList<>();
        try {
            getTagDetailLiveListRsp.mergeFrom(data);
            if (getTagDetailLiveListRsp.retInfo.get() != null && getTagDetailLiveListRsp.retInfo.get().err_code.get() == 0) {
                for (PBLiveInfo.RcmdAnchor rcmdAnchor : getTagDetailLiveListRsp.live_info.get()) {
                    PBLiveInfo.RcmdAnchor anchor = rcmdAnchor.get();
                    String anchorId = anchor.string_id.get();
                    // the current user's own room is skipped
                    if (AccountSessionImpl.getInstance().getUid() != Long.valueOf(anchorId)) {
                        RoomAnchor liveAnchor = new RoomAnchor(anchor);
                        liveAnchor.setPageKey("TAGDETAILPAGE");
                        anchorList.add(liveAnchor);
                    } else {
                        continue;
                    }
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            int errCode = getTagDetailLiveListRsp.retInfo.err_code.get();
            String errInfo = getTagDetailLiveListRsp.retInfo.err_info.get();
            if (errCode != 0) {
                callback.onRequestTagLiveListFailure(errInfo);
            } else {
                BaseListTimeStampParams params = new BaseListTimeStampParams(getTagDetailLiveListRsp.page_info.get());
                if (callback != null) {
                    callback.onRequestTagLiveListSuccess(anchorList, operation, params);
                }
            }
        }
    }

    @Override
    public int requestTagReplayList(RequestTag requestTag, String tag, int operation, String timestampId, int timeStamp, final TagReplayListCallback callback) {

        PBTag.GetTagDetailReplayListReq getTagDetailReplayListReq = new PBTag.GetTagDetailReplayListReq();
        getTagDetailReplayListReq.tag.set(tag);
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(timestampId);
            pageInfo.item_ts.set(timeStamp);
            pageParam.last_page_info.set(pageInfo);
        }
        pageParam.num.set(20);
        pageParam.operation.set(operation);
        getTagDetailReplayListReq.page_param.set(pageParam);
        return sendRequest(getTagDetailReplayListReq, 65282, 69,
                requestTag, new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        handleTagReplayListRsp(data, operation, callback);
                    }

                    @Override
                    public void onError(int error) {
                        if (callback != null) {
                            callback.onRequestTagReplayListFailure("");
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onRequestTagReplayListTimeout();
                        }
                    }
                });
    }

    @Override
    public int requestTagVideoList(RequestTag requestTag, final String tag, final int operation, final String timestampId, final int timeStamp, final TagVideoListCallback callback) {
        PBTag.GetTagDetailShortVideoListReq getTagDetailShortVideoListReq = new PBTag.GetTagDetailShortVideoListReq();
        getTagDetailShortVideoListReq.tag.set(tag);
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        pageParam.operation.set(operation);
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(timestampId);
            pageInfo.item_ts.set(timeStamp);
            pageParam.last_page_info.set(pageInfo);
        }
        pageParam.num.set(20);
        getTagDetailShortVideoListReq.page_param.set(pageParam);
        return sendRequest(getTagDetailShortVideoListReq, 65290, 12,
                requestTag, new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        handleTagShortVideoListRsp(tag, data, callback, operation);
                    }

                    @Override
                    public void onError(int error) {
                        // Both a transport error and a timeout are reported through
                        // onVideoListTimeout. The error code is written only to the debug log.
                        Logger.debug(LOG_TAG, String.format("request tag short video list fail - error code = %d", error));
                        if (callback != null)
                            callback.onVideoListTimeout();
                    }

                    @Override
                    public void onTimeout() {
                        Logger.debug(LOG_TAG, "request tag short video list timeout");
                        if (callback != null)
                            callback.onVideoListTimeout();
                    }
                });
    }

    /**
     * Turns each short video item into a TagDetailItemInfo that carries the item's type and a
     * ShortVideoCategory titled with the tag, so every item is labelled with the tag it was loaded
     * for. Paging params come from page_info. A non-zero err_code is reported through
     * onVideoListTimeout, and a parse error only prints the stack trace.
     */
    private void handleTagShortVideoListRsp(String tag, byte[] data, TagVideoListCallback callback, int operation) {
        PBTag.GetTagDetailShortVideoListRsp getTagDetailShortVideoListRsp = new PBTag.GetTagDetailShortVideoListRsp();
        try {
            getTagDetailShortVideoListRsp.mergeFrom(data);
            if (getTagDetailShortVideoListRsp.retInfo.err_code.get() == 0) {
                BaseListTimeStampParams params = new BaseListTimeStampParams(getTagDetailShortVideoListRsp.page_info.get());
                ArrayList<PageKeyParams> videoList = new ArrayList<>();
                for (PBTag.TagDetailItemInfo info : getTagDetailShortVideoListRsp.item_list.get()) {
                    TagDetailItemInfo itemInfo = new TagDetailItemInfo(info.short_video_info.get());
                    itemInfo.setDataType(info.type.get());

                    ShortVideoCategory videoCat = new ShortVideoCategory();
                    videoCat.setTitle(tag);
                    itemInfo.setDiscoveryInfo(videoCat);
                    itemInfo.setPageKey("TAGDETAILPAGE");
                    videoList.add(itemInfo);
                }
                if (callback != null)
                    callback.onVideoListSuccess(videoList, operation, params);
            } else {
                if (callback != null)
                    callback.onVideoListTimeout();
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int requestTagHeadInfo(RequestTag requestTag, String tag, final TagHeadInfoCallback callback) {
        PBTag.GetTagDetailHeadInfoReq getTagDetailHeadInfoReq = new PBTag.GetTagDetailHeadInfoReq();
        getTagDetailHeadInfoReq.tag.set(tag);
        getTagDetailHeadInfoReq.lang.set(LocaleUtil.getLocaleTag());

        return sendRequest(getTagDetailHeadInfoReq, 65290, 11,
                requestTag, new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        PBTag.GetTagDetailHeadInfoRsp headInfoRsp = new PBTag.GetTagDetailHeadInfoRsp();
                        try {
                            headInfoRsp.mergeFrom(data);
                            if (headInfoRsp.retInfo.err_code.get() == 0) {
                                if (callback != null)
                                    callback.onRequestTagHeadInfoSuccess(new TagDetailHeadInfo(headInfoRsp));
                            } else {
                                if (callback != null)
                                    callback.onRequestTagHeadInfoFail();
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            if (callback != null)
                                callback.onRequestTagHeadInfoFail();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        Logger.debug(LOG_TAG, String.format("request tag head info fail - error code = %d", error));
                        if (callback != null)
                            callback.onRequestTagHeadInfoFail();
                    }

                    @Override
                    public void onTimeout() {
                        Logger.debug(LOG_TAG, "request tag head info timeout");
                        if (callback != null)
                            callback.onRequestTagHeadInfoFail();
                    }
                });
    }

    @Override
    public void requestUserTagDetailHead(RequestTag requestTag, String tag, final UserTagDetailHeadCallback callback) {
        PBTag.GetUserTagDetailHeadInfoReq getUserTagDetailHeadInfoReq = new PBTag.GetUserTagDetailHeadInfoReq();
        getUserTagDetailHeadInfoReq.tag.set(tag.replace("#", ""));
        sendRequest(getUserTagDetailHeadInfoReq, 65290, 40,
                requestTag, new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        PBTag.GetUserTagDetailHeadInfoRsp rsp = new PBTag.GetUserTagDetailHeadInfoRsp();
                        try {
                            rsp.mergeFrom(data);
                            if (rsp.ret_info.err_code.get() == 0) {
                                UserTagDetailInfo userTagDetailInfo = new UserTagDetailInfo(rsp);
                                if (callback != null) {
                                    callback.onRequestUserTagDetailHeadSuccess(userTagDetailInfo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onRequestUserTagDetailHeadFailed();
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        if (callback != null) {
                            callback.onRequestUserTagDetailHeadFailed();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onRequestUserTagDetailHeadFailed();
                        }
                    }
                });
    }

    /**
     * Builds the replay list from the reply. On the first page (operation 0), if the reply has
     * videos, a title group item with localized text is placed first, so the list the callback
     * gets is one longer than the number of videos. Each video becomes a VideoRecordInfoItemV2
     * with source type 2. The paging params are filled in field by field from page_info.
     */
    private void handleTagReplayListRsp(byte[] data, int operation, TagReplayListCallback callback) {
        PBHomeFollowPage.GetFollowPageReplayListRsp rsp = new PBHomeFollowPage.GetFollowPageReplayListRsp();
        try {
            rsp.mergeFrom(data);
            PBRetCommon.RetInfo retInfo = rsp.retInfo.get();
            if (retInfo.err_code.get() == 0) {
                BaseListTimeStampParams params = new BaseListTimeStampParams();

                PBList.ListReturnDataInfo info = rsp.page_info.get();
                // column_count is passed through to the callback unchanged.
                int columnCount = rsp.column_count.get();
                List<PBVideoRecordElement.VideoRecordInfo> videoRecordInfos = rsp.video_list.get();

                ArrayList<PageKeyParams> videoRecordEntities = new ArrayList<PageKeyParams>();
                if (videoRecordInfos.size() > 0 && operation == 0)
                {
                    videoRecordEntities.add(new OPSGroupInfo(LanguageHelper.getString(R.string.ID_TAG_REPLAY_LIST_TITLE)));
                }
                for (PBVideoRecordElement.VideoRecordInfo videoRecordInfo : videoRecordInfos)
                {
                    VideoRecordInfoItemV2 videoRecordInfoItemV2 = new VideoRecordInfoItemV2(videoRecordInfo);
                    videoRecordInfoItemV2.setPageKey("TAGDETAILPAGE");
                    videoRecordInfoItemV2.setSourceType(2);
                    videoRecordEntities.add(videoRecordInfoItemV2);
                }

                // Data end is true unless the server reports data_state 1 and at least one entity
                // was built. The header is added only when videos exist, so this comes down to
                // having videos. For example, data_state 1 with 3 videos gives false, data_state 1
                // with no videos gives true, and any other data_state gives true.
                params.setDataEnd(!(info.data_state.get() == 1 && !videoRecordEntities.isEmpty())).setTotalNum(info.totalnum.get());
                // The tail item's id and timestamp are the values the request methods take as
                // timestampId and timeStamp for a cursor.
                PBList.ListPageInfo pageInfo = info.tail_page_info.get();
                params.setItemId(pageInfo.item_id.get())
                        .setItemTs(pageInfo.item_ts.get());

                if (callback != null) {
                    // The operation reported is the one echoed back in page_info, not the one that
                    // was requested.
                    callback.onRequestTagReplayListSuccess(videoRecordEntities, info.operation.get(), params, columnCount);
                }
            } else {
                if (callback != null) {
                    callback.onRequestTagReplayListFailure(retInfo.err_info.get());
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }

    }
}
