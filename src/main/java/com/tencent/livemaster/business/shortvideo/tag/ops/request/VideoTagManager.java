/*
 * Builds protobuf tag requests, sends each through the inherited sendRequest with a fixed number
 * pair per request kind, and turns replies into models or callback calls. Every request normalizes
 * its tag first. All four list requests ask for 20 items and attach the last item's id and
 * timestamp only when operation is 1. The one shared state is featuredPageId. A successful
 * featured list or featured page reply stores the server's page id. The next featured list call
 * with operation 1 sends it back, and both page methods copy it into each model's tagIndex.
 * Outside head info, a reply that fails to parse only prints a stack trace.
 */
package com.tencent.livemaster.business.shortvideo.tag.ops.request;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;
import com.tencent.livemaster.business.home.model.TagDetailItemInfo;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.SVTagModel;
import com.tencent.livemaster.business.shortvideo.tag.ops.model.ShortVideoTagRankInfo;
import com.tencent.livemaster.business.tag.logic.TagDetailHeadInfo;
import com.tencent.livemaster.business.tag.logic.TagDataService.TagHeadInfoCallback;
import com.tencent.livemaster.business.tag.logic.TagDataService.TagVideoListCallback;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;

public class VideoTagManager extends TaggedRequestManager implements TagOpsApi {
    /**
     * Page id from the last successful featured reply, starting at 0. There is one value per
     * manager, not per tag, read by requestFeaturedShortVideoList and by both page methods.
     */
    private int featuredPageId = 0;


    /**
     * Asks for a tag's numeric type. onTypeReceived fires only when the reply parses and err_code
     * is 0. A non-zero server code or a parse failure produces no callback at all. Transport
     * errors and timeouts are forwarded as onError and onTimeout.
     */
    @Override
    public void requestTagType(String tag, TagTypeCallback callback) {
        PBTag.GetTagTypeReq res = new PBTag.GetTagTypeReq();
        // The tag is normalized again for the log line below. Both calls give the same string.
        res.tag.set(normalizeTag(tag));

        Logger.debug("VideoTagManager", "requestTagTypeReq  tag=" + normalizeTag(tag));

        // No RequestTag is passed and the method returns void, so nothing from sendRequest reaches
        // the caller.
        sendRequest(res, 65290, 36, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBTag.GetTagTypeRsp rsp = new PBTag.GetTagTypeRsp();
                try {
                    rsp.mergeFrom(data);

                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                    if (retInfo != null) {
                        Logger.debug("VideoTagManager", "requestTagTypeReq  err_code=" + retInfo.err_code.get());
                        if (retInfo.err_code.get() == 0) {
                            int type = rsp.type.get();
                            Logger.debug("VideoTagManager", "requestTagTypeReq  type=" + type);
                            if(callback != null){
                                callback.onTypeReceived(type);
                            }
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code) {
                Logger.debug("VideoTagManager", "requestTagTypeReq  onError=");
                if(callback != null){
                    callback.onError(code);
                }
            }

            @Override
            public void onTimeout() {
                Logger.debug("VideoTagManager", "requestTagTypeReq  onTimeout=");
                if(callback != null){
                    callback.onTimeout();
                }
            }
        });

    }

    /**
     * Requests a tag's head info in the current locale and returns sendRequest's value. Every
     * failure path ends in onRequestTagHeadInfoFail: a non-zero err_code, a parse failure, a
     * transport error or a timeout. A non-null callback therefore hears one outcome per reply,
     * which is not true of the other requests here.
     */
    @Override
    public int requestTagHeadInfo(
            RequestTag requestTag, String tag,
            TagHeadInfoCallback callback
    ) {
        Logger.debug("VideoTagManager", "requestTagDetailHeadInfoReq  tag=" + normalizeTag(tag));

        PBTag.GetTagDetailHeadInfoReq req = new PBTag.GetTagDetailHeadInfoReq();
        req.tag.set(normalizeTag(tag));
        // The lang field is whatever locale tag LocaleUtil reports at call time, so the same tag
        // can give different head info under another locale.
        req.lang.set(LocaleUtil.getLocaleTag());
        return sendRequest(req, 65290, 17,
                requestTag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        PBTag.GetTagDetailHeadInfoRsp rsp = new PBTag.GetTagDetailHeadInfoRsp();
                        try {
                            rsp.mergeFrom(data);
                            Logger.debug("VideoTagManager", "requestTagDetailHeadInfoReq  err_code=" + rsp.retInfo.err_code.get());
                            if (rsp.retInfo.err_code.get() == 0) {

                                // TagDetailHeadInfo is built from the whole response, and only for
                                // err_code 0.
                                TagDetailHeadInfo info = new TagDetailHeadInfo(rsp);
                                if (callback != null) {
                                    callback.onRequestTagHeadInfoSuccess(info);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onRequestTagHeadInfoFail();
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onRequestTagHeadInfoFail();
                            }
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Logger.debug("VideoTagManager", String.format("request tag head info fail - error code = %d", code));
                        if (callback != null) {
                            callback.onRequestTagHeadInfoFail();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger.debug("VideoTagManager", "request tag head info timeout");
                        if (callback != null) {
                            callback.onRequestTagHeadInfoFail();
                        }
                    }
                }
        );
    }

    /**
     * Requests a tag's rank list in the current locale. Any parsed reply with ret_info goes to
     * onRequestTagRankInfoSuccess, whatever its err_code, with a rank status derived from that
     * code. Transport errors pass their code to onRequestTagRankInfoFailed, and timeouts go to
     * onRequestTagRankInfoTimeout.
     */
    @Override
    public int requestTagRankInfo(
            RequestTag requestTag,
            String tag, TagRankInfoCallback callback
    ) {
        Logger.debug("VideoTagManager", "requestTagRankInfoReq  tag=" + normalizeTag(tag));

        PBTag.GetTagRankInfoReq req = new PBTag.GetTagRankInfoReq();
        req.tag.set(normalizeTag(tag));
        req.lang.set(LocaleUtil.getLocaleTag());


        return sendRequest(req, 65290, 18,
                requestTag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        PBTag.GetTagRankInfoRsp rsp = new PBTag.GetTagRankInfoRsp();
                        try {
                            rsp.mergeFrom(data);
                            PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                            Logger.debug("VideoTagManager", "requestTagRankInfoReq  err_code=" + retInfo.err_code.get());

                            // Starts as EMPTY, so a code the switch does not list falls to default
                            // and still reports EMPTY.
                            ShortVideoTagRankInfo.UiRankStatus rankStatus = ShortVideoTagRankInfo.UiRankStatus.EMPTY;
                            if (retInfo != null) {
                                // 0 gives NEW_RANK_CELL and 1620003 gives END_RANK_CELL, while
                                // 110001, 1620002 and any other code give EMPTY. For example, a
                                // reply with err_code 1620003 still builds rank info from rsp and
                                // reports it with status END_RANK_CELL.
                                switch (retInfo.err_code.get()) {
                                    case 0:
                                        rankStatus = ShortVideoTagRankInfo.UiRankStatus.NEW_RANK_CELL;
                                        break;
                                    case 110001:
                                        rankStatus = ShortVideoTagRankInfo.UiRankStatus.EMPTY;
                                        break;
                                    case 1620002:
                                        rankStatus = ShortVideoTagRankInfo.UiRankStatus.EMPTY;
                                        break;
                                    case 1620003:
                                        rankStatus = ShortVideoTagRankInfo.UiRankStatus.END_RANK_CELL;
                                        break;
                                    default:
                                        break;
                                }

                                // Rank info is built from rsp even when err_code is non-zero. Its
                                // name is then replaced by the normalized tag, so "#dance" is
                                // stored as "dance".
                                ShortVideoTagRankInfo videoTagRankInfo = new ShortVideoTagRankInfo(rsp);
                                Logger.debug("VideoTagManager", "requestTagRankInfoReq  rank size=" + videoTagRankInfo.getRankUserInfoList().size());
                                videoTagRankInfo.setName(normalizeTag(tag));
                                videoTagRankInfo.setRankStatus(rankStatus);

                                if (callback != null) {
                                    callback.onRequestTagRankInfoSuccess(videoTagRankInfo);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Logger.debug("VideoTagManager", "requestTagRankInfoReq  onError=");
                        if (callback != null) {
                            callback.onRequestTagRankInfoFailed(code);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger.debug("VideoTagManager", "requestTagRankInfoReq  onTimeout=");
                        if (callback != null) {
                            callback.onRequestTagRankInfoTimeout();
                        }
                    }
                }
        );
    }

    /**
     * Requests one page of featured short videos and gives them to a TagVideoListCallback as
     * TagDetailItemInfo entries. A non-zero err_code, a transport error and a timeout all reach
     * the caller as onVideoListTimeout, so the callback cannot tell them apart. A parse failure
     * gives no callback.
     */
    @Override
    public int requestFeaturedShortVideoList(
            RequestTag requestTag,
            final String tag,
            final int operation, String itemId,int itemTs,
            final TagVideoListCallback callback
    ) {
        Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  tag=" + normalizeTag(tag));

        PBTag.GetTagFeaturedShortVideoListReq request = new PBTag.GetTagFeaturedShortVideoListReq();
        request.tag.set(normalizeTag(tag));

        PBList.ListOperationParam listOperationParam = new PBList.ListOperationParam();
        listOperationParam.operation.set(operation);

        // Operation 1 continues from a known item: its id and timestamp go into last_page_info and
        // the stored page id goes into page_id. Any other operation sends only the tag, the
        // operation and the count.
        if (operation == 1) {
            PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
            lastPageInfo.item_id.set(itemId);
            lastPageInfo.item_ts.set(itemTs);
            listOperationParam.last_page_info.set(lastPageInfo);

            // Reads the shared field rather than a parameter. It sends the page id of whichever
            // featured reply on this manager succeeded last, or 0 if none has.
            request.page_id.set(this.featuredPageId);
        }

        // Page size is fixed at 20 for every list request in this class.
        listOperationParam.num.set(20);
        request.page_param.set(listOperationParam);

        return sendRequest(request, 65290, 19,
                requestTag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        PBTag.GetTagFeaturedShortVideoListRsp rsp = new PBTag.GetTagFeaturedShortVideoListRsp();
                        try {
                            rsp.mergeFrom(data);

                            PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                            Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  err_code=" + retInfo.err_code.get());

                            if (retInfo != null) {
                                if (retInfo.err_code.get() == 0) {
                                    // Stored before the items are built, so later operation-1
                                    // calls and the page methods' tagIndex see this reply's page
                                    // id.
                                    VideoTagManager.this.featuredPageId = rsp.page_id.get();
                                    Logger.debug("VideoTagManager",
                                            "requestTagFeaturedShortVideoList  mTagFeaturedPageId="
                                                    + VideoTagManager.this.featuredPageId);

                                    // This one params object, built from the reply's page_info, is
                                    // passed to the callback alongside the list.
                                    BaseListTimeStampParams
                                            listTimeStampParams
                                            = new BaseListTimeStampParams(rsp.page_info.get());
                                    ArrayList<PageKeyParams>
                                            shortVideoModelList
                                            = new ArrayList<PageKeyParams>();

                                    // Each item is marked for the featured list: preload source
                                    // kind 3 with the raw, unnormalized tag, page key
                                    // TAGOPFEATUREPAGE, position2 6 and tab type 0. The latest
                                    // list uses 4, TAGOPNEWESTPAGE, 6 and 1. These are the only
                                    // per-item differences between the two list methods.
                                    for (PBTag.TagDetailItemInfo item : rsp.item_list.get()) {
                                        TagDetailItemInfo info = new TagDetailItemInfo(item.short_video_info.get());
                                        info.setPreloadSource(
                                                RoomSwitchPreloadSource.makeTagSource(
                                                        3,
                                                        tag)
                                        );
                                        info.setExtraInfo(LoadOptions.createNone());
                                        Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  info=" + info.toString());

                                        // The data type comes from the wire item, not from its
                                        // short video info.
                                        info.setDataType(item.type.get());
                                        info.setPageKey("TAGOPFEATUREPAGE");
                                        info.setPosition2(6);
                                        info.setTabType(0);
                                        shortVideoModelList.add(info);
                                    }

                                    if (callback != null) {
                                        callback.onVideoListSuccess(shortVideoModelList, operation, listTimeStampParams);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onVideoListTimeout();
                                    }
                                }
                            }

                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }

                    // The transport error code is dropped, because this callback only has
                    // onVideoListTimeout for failures.
                    @Override
                    public void onError(int code) {
                        Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  onError=");
                        if (callback != null) {
                            callback.onVideoListTimeout();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  onTimeout=");
                        if (callback != null) {
                            callback.onVideoListTimeout();
                        }
                    }
                }
        );
    }

    /**
     * Page form of the featured request, producing SVTagModel items for a
     * ShortVideoRequester.ListCallback. Nothing is sent when callback is null, which is why the
     * handlers below call it without checks. The page id to continue from comes from the pageId
     * argument. A successful reply still overwrites featuredPageId, moving the state read by
     * requestFeaturedShortVideoList.
     */
    @Override
    public void requestFeaturedShortVideoPage(RequestTag requestTag,final String tag, int pageId,final int operation, String itemId,int itemTs, ShortVideoRequester.ListCallback callback) {
        if(callback != null) {
            PBTag.GetTagFeaturedShortVideoListReq request = new PBTag.GetTagFeaturedShortVideoListReq();
            request.tag.set(normalizeTag(tag));

            PBList.ListOperationParam listOperationParam = new PBList.ListOperationParam();
            listOperationParam.operation.set(operation);

            if (operation == 1) {
                PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
                lastPageInfo.item_id.set(itemId);
                lastPageInfo.item_ts.set(itemTs);
                listOperationParam.last_page_info.set(lastPageInfo);

                // Only operation 1 sends pageId. For example, pageId 7 with operation 0 leaves
                // page_id unset.
                request.page_id.set(pageId);
            }

            listOperationParam.num.set(20);
            request.page_param.set(listOperationParam);

            // Uses the same 65290/19 pair and request type as requestFeaturedShortVideoList. The
            // value sendRequest returns is discarded.
            sendRequest(request, 65290, 19,
                    requestTag,
                    new ResponseCallback() {
                        @Override
                        public void onData(byte[] data) {
                            PBTag.GetTagFeaturedShortVideoListRsp rsp = new PBTag.GetTagFeaturedShortVideoListRsp();
                            try {
                                rsp.mergeFrom(data);

                                PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                                Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  err_code=" + retInfo.err_code.get());

                                // A non-zero err_code goes to onError as its decimal string, not
                                // to a timeout path as in the list form.
                                if (retInfo.err_code.get() == 0) {
                                    VideoTagManager.this.featuredPageId = rsp.page_id.get();
                                    Logger.debug("VideoTagManager",
                                            "requestTagFeaturedShortVideoList  mTagFeaturedPageId="
                                                    + VideoTagManager.this.featuredPageId);

                                    BaseListTimeStampParams
                                            listTimeStampParams
                                            = new BaseListTimeStampParams(rsp.page_info.get());
                                    ArrayList
                                            shortVideoModelList
                                            = new ArrayList<>();

                                    for (PBTag.TagDetailItemInfo item : rsp.item_list.get()) {
                                        // Featured page models get position 0, where latest page
                                        // models get 1. Each also gets the page id just stored as
                                        // tagIndex, the shared timestamp params, and the raw tag
                                        // as tagTitle.
                                        SVTagModel modelItem = new SVTagModel(item.short_video_info.get());
                                        modelItem.setPosition(0);
                                        modelItem.tagIndex = VideoTagManager.this.featuredPageId;
                                        modelItem.setTimeStampParams(listTimeStampParams);
                                        modelItem.tagTitle = tag;
                                        modelItem.setExtraInfo(LoadOptions.createNone());
                                        shortVideoModelList.add(modelItem);
                                    }

                                    callback.onSuccess(shortVideoModelList, operation, listTimeStampParams);
                                } else {
                                    callback.onError(String.valueOf(retInfo.err_code.get()), operation);
                                }

                            } catch (InvalidProtocolBufferMicroException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  onError=");
                            callback.onError(String.valueOf(code), operation);
                        }

                        // A timeout is reported through onFailure with no code. The latest page
                        // form reports its timeout through onError instead.
                        @Override
                        public void onTimeout() {
                            Logger.debug("VideoTagManager", "requestTagFeaturedShortVideoList  onTimeout=");
                            callback.onFailure(operation);
                        }
                    }
            );
        }
    }

    /**
     * Page form of the latest request. Like the featured page, it sends nothing when callback is
     * null, but it never sends a page id and never writes featuredPageId. It still copies
     * featuredPageId into each model's tagIndex, so that value comes from the last successful
     * featured reply, or is 0 if there was none.
     */
    @Override
    public void requestLatestShortVideoPage(RequestTag requestTag, String tag, int op, String itemId, int itemTs, ShortVideoRequester.ListCallback callback) {
        if(callback != null) {
            PBTag.GetTagLatestShortVideoListReq request = new PBTag.GetTagLatestShortVideoListReq();
            request.tag.set(normalizeTag(tag));

            PBList.ListOperationParam listOperationParam = new PBList.ListOperationParam();
            listOperationParam.operation.set(op);

            // Operation 1 attaches only the last item's id and timestamp. Latest requests carry no
            // page_id.
            if (op == 1) {
                PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
                lastPageInfo.item_id.set(itemId);
                lastPageInfo.item_ts.set(itemTs);
                listOperationParam.last_page_info.set(lastPageInfo);
            }

            listOperationParam.num.set(20);
            request.page_param.set(listOperationParam);

            sendRequest(request, 65290, 20,
                    requestTag,
                    new ResponseCallback() {
                        @Override
                        public void onData(byte[] data) {
                            PBTag.GetTagLatestShortVideoListRsp rsp = new PBTag.GetTagLatestShortVideoListRsp();
                            try {
                                rsp.mergeFrom(data);

                                PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                                if (retInfo != null) {
                                    Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  err_code=" + retInfo.err_code.get());

                                    if (retInfo.err_code.get() == 0) {
                                        Logger.debug("VideoTagManager",
                                                "requestTagFeaturedShortVideoList  mTagFeaturedPageId="
                                                        + VideoTagManager.this.featuredPageId);

                                        BaseListTimeStampParams
                                                listTimeStampParams
                                                = new BaseListTimeStampParams(rsp.page_info.get());
                                        ArrayList
                                                shortVideoModelList
                                                = new ArrayList<>();

                                        for (PBTag.TagDetailItemInfo item : rsp.item_list.get()) {
                                            SVTagModel modelItem = new SVTagModel(item.short_video_info.get());
                                            // Position 1 marks latest page models where featured
                                            // ones use 0. The other fields are set the same way as
                                            // in the featured page form.
                                            modelItem.setPosition(1);
                                            modelItem.tagIndex = VideoTagManager.this.featuredPageId;
                                            modelItem.setExtraInfo(LoadOptions.createNone());
                                            modelItem.setTimeStampParams(listTimeStampParams);
                                            modelItem.tagTitle = tag;
                                            shortVideoModelList.add(modelItem);
                                        }

                                        callback.onSuccess(shortVideoModelList, op, listTimeStampParams);
                                    } else {
                                        // A non-zero err_code reaches onError as a string, so code
                                        // 5 becomes "5". A missing ret_info or a parse failure
                                        // gives no callback.
                                        callback.onError(String.valueOf(retInfo.err_code.get()), op);
                                    }
                                }
                            } catch (InvalidProtocolBufferMicroException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(int code) {
                            Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  onError=");
                            callback.onError(String.valueOf(code), op);
                        }

                        @Override
                        public void onTimeout() {
                            Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  onTimeout=");
                            // A timeout is reported as onError with the literal "time-out" in
                            // place of a numeric code, on the same path as server and transport
                            // errors.
                            callback.onError("time-out", op);
                        }
                    }
            );
        }
    }

    /**
     * List form of the latest request, built like requestFeaturedShortVideoList but with the
     * 65290/20 pair. No page_id is sent or stored. A non-zero err_code, a transport error and a
     * timeout all reach the callback as onVideoListTimeout.
     */
    @Override
    public int requestLatestShortVideoList(
            RequestTag requestTag,
            final String tag,
            final int operation, String itemId,int itemTs,
            final TagVideoListCallback callback
    ) {
        Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  tag=" + normalizeTag(tag));

        PBTag.GetTagLatestShortVideoListReq request = new PBTag.GetTagLatestShortVideoListReq();
        request.tag.set(normalizeTag(tag));

        PBList.ListOperationParam listOperationParam = new PBList.ListOperationParam();
        listOperationParam.operation.set(operation);

        // Only operation 1 carries the last item's id and timestamp.
        if (operation == 1) {
            PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
            lastPageInfo.item_id.set(itemId);
            lastPageInfo.item_ts.set(itemTs);
            listOperationParam.last_page_info.set(lastPageInfo);
        }

        listOperationParam.num.set(20);
        request.page_param.set(listOperationParam);

        return sendRequest(request, 65290, 20,
                requestTag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        PBTag.GetTagLatestShortVideoListRsp rsp = new PBTag.GetTagLatestShortVideoListRsp();
                        try {
                            rsp.mergeFrom(data);

                            PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                            if (retInfo != null) {
                                Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  err_code=" + retInfo.err_code.get());
                                if (retInfo.err_code.get() == 0) {

                                    BaseListTimeStampParams
                                            listTimeStampParams
                                            = new BaseListTimeStampParams(rsp.page_info.get());
                                    ArrayList<PageKeyParams>
                                            shortVideoModelList
                                            = new ArrayList<PageKeyParams>();

                                    for (PBTag.TagDetailItemInfo item : rsp.item_list.get()) {
                                        // Items are marked for the latest list: preload source
                                        // kind 4 with the raw tag, page key TAGOPNEWESTPAGE,
                                        // position2 6 and tab type 1.
                                        TagDetailItemInfo info = new TagDetailItemInfo(item.short_video_info.get());
                                        info.setPreloadSource(
                                                RoomSwitchPreloadSource.makeTagSource(
                                                        4,
                                                        tag)
                                        );
                                        info.setExtraInfo(LoadOptions.createNone());
                                        Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  info=" + info.toString());

                                        info.setDataType(item.type.get());
                                        info.setPageKey("TAGOPNEWESTPAGE");
                                        info.setPosition2(6);
                                        info.setTabType(1);
                                        shortVideoModelList.add(info);
                                    }

                                    if (callback != null) {
                                        callback.onVideoListSuccess(shortVideoModelList, operation, listTimeStampParams);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onVideoListTimeout();
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  onError=");
                        if (callback != null) {
                            callback.onVideoListTimeout();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger.debug("VideoTagManager", "requestTagLatestShortVideoList  onTimeout=");
                        if (callback != null) {
                            callback.onVideoListTimeout();
                        }
                    }
                }
        );
    }

    // Empty or null tags become "", otherwise every '#' is removed.
    private String normalizeTag(String tag) {
        // Null or empty input yields "", so the request's tag field is set to an empty string
        // rather than null.
        if (StringUtil.isEmpty(tag)) {
            tag = "";
        } else if (tag.startsWith("#")) {
            tag = tag.replace("#", "");
        }

        return tag;
    }
}
