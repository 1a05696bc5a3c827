/*
 * Builds protobuf requests for the follow page's live-anchor lists and its mixed
 * short-video/replay list, sends them through the inherited sendRequest under the caller's
 * RequestTag, and turns each reply into PageKeyParams models for the caller's callback. Each
 * request method registers an anonymous ResponseCallback that passes the bytes to a private parse
 * method and maps transport errors and timeouts to the callback's failure and timeout methods,
 * skipping the call when the callback is null. The two live-list requests share lastRequestTime
 * with shouldRefresh, which combines it with the message badges and the configured refresh
 * interval.
 */
package com.tencent.livemaster.business.home.tabs.follow;

import com.tencent.ibg.livemaster.pb.PBHomeFollowPage;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBLiveInfo;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.model.EntranceListInfo;
import com.tencent.livemaster.business.home.model.LiveAnchorEntranceInfo;
import com.tencent.livemaster.business.home.model.OPSGroupInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.commonconfig.FollowPageConfig;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class FollowListRequester extends com.tencent.livemaster.business.home.tab.shortvideo.follow.FollowListRequester implements FollowListApi {
    /**
     * Wall-clock milliseconds of the last live-list request sent with itemTs 0, or of the last
     * refresh granted by shouldRefresh; 0 means neither has happened, so shouldRefresh answers
     * false unless a badge is set.
     */
    private long lastRequestTime = 0L;

    /**
     * Same request as requestFollowLiveList but asks for 8 entries instead of 20 and parses the
     * reply into one EntranceListInfo holding the anchors rather than one model per anchor.
     */
    @Override
    public int requestFollowLiveListCompact(RequestTag requestTag, int accountId, final int operation, String itemId, int itemTs, final FollowListApi.LiveListCallback callback) {
        PBHomeFollowPage.HomeFollowPageReq req = new PBHomeFollowPage.HomeFollowPageReq();

        req.account_uin.set(accountId);

        PBList.ListOperationParam param = new PBList.ListOperationParam();
        param.operation.set(operation);
        param.num.set(8);
        // Only operation 1 carries the id and timestamp of the last item seen so the server can
        // continue after it; any other operation sends no page position.
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(itemTs);
            param.last_page_info.set(pageInfo);
        }
        req.page_param.set(param);

        // Only calls with itemTs 0 restart the refresh clock read by shouldRefresh; calls that
        // pass a timestamp, as paging with operation 1 does, leave it unchanged.
        if (itemTs == 0) {
            lastRequestTime = System.currentTimeMillis();
        }

        // The operation is captured by the anonymous callback so the parsed result reports which
        // kind of load it answers.
        return sendRequest(req, 20736, 4, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                parseFollowLiveListCompact(bytes, operation, callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestFollowLiveListFailure("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestFollowLiveListTimeout();
                }
            }
        });
    }

    @Override
    public int requestFollowLiveList(RequestTag requestTag, int itemUin, final int operation, String itemStringId, int itemTs, final LiveListCallback callback) {
        PBHomeFollowPage.HomeFollowPageReq req = new PBHomeFollowPage.HomeFollowPageReq();

        req.account_uin.set(itemUin);

        PBList.ListOperationParam param = new PBList.ListOperationParam();
        param.operation.set(operation);
        // Asks for up to 20 anchors; otherwise built like the compact request, with the same
        // command values and the same lastRequestTime update.
        param.num.set(20);
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemStringId);
            pageInfo.item_ts.set(itemTs);
            param.last_page_info.set(pageInfo);
        }
        req.page_param.set(param);

        if (itemTs == 0) {
            lastRequestTime = System.currentTimeMillis();
        }

        return sendRequest(req, 20736, 4, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                parseFollowLiveList(bytes, operation, callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestFollowLiveListFailure("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestFollowLiveListTimeout();
                }
            }
        });
    }

    /**
     * Unlike the live lists, this request also sends the server's page token and never touches
     * lastRequestTime.
     */
    @Override
    public int requestMixVideoList(RequestTag requestTag, int uid, String pageToken, final int operation, String itemStringId, int itemTs, final MixVideoCallback callback) {

        PBShortVideoEntrance.HomeFollowPageMixVideoListReq req = new PBShortVideoEntrance.HomeFollowPageMixVideoListReq();

        req.account_uin.set(uid);
        req.page_token.set(pageToken);

        PBList.ListOperationParam param = new PBList.ListOperationParam();

        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemStringId);
            pageInfo.item_ts.set(itemTs);
            param.last_page_info.set(pageInfo);
        }

        param.num.set(20);
        param.operation.set(operation);

        req.page_param.set(param);

        return sendRequest(req, 65290, 2, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] bytes) {
                // Position 3 is stamped onto every short video and replay model parsed from this
                // reply.
                parseMixVideoListRsp(bytes, operation, 3, callback);
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onMixVideoListFailure("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onMixVideoListTimeout();
                }
            }
        });
    }

    /**
     * Unread badges force a refresh at once. Otherwise a refresh is due only after a first-page
     * live request and once more than the configured interval in seconds has passed; granting one
     * restarts the clock, so an immediate second call returns false. Example: interval 60 and last
     * request 90 s ago gives 90000 > 60000, so now is stored and true returned; 30 s ago returns
     * false. A missing config also returns false.
     */
    @Override
    public boolean shouldRefresh() {
        if (hasUnreadMessages())
            return true;


        if (lastRequestTime == 0) {
            return false;
        }

        long now = System.currentTimeMillis();
        long duration = now - lastRequestTime;

        FollowPageConfig config = ServiceLocator.getCommonConfigProvider().getFollowPageConfig();
        if (config == null)
            return false;

        if (duration > config.getRefreshInterval() * 1000L) {
            lastRequestTime = now;
            return true;
        }

        return false;
    }

    /**
     * True when either badge source reports its flag set; a source returning no state counts as
     * unset.
     */
    @Override
    public boolean hasUnreadMessages() {
        ListItemState couponState = ServiceLocator.getNotifyTipsApi().getMessageBadge();
        ListItemState transactionState = ServiceLocator.getTipsApi().getMessageBadge();

        boolean couponBadge = couponState != null ? couponState.isFlag() : false;
        boolean transactionBadge = transactionState != null ? transactionState.isFlag() : false;

        return couponBadge || transactionBadge;
    }

    /**
     * With error code 0 the result always holds exactly one EntranceListInfo, even when no anchors
     * came back.
     */
    private void parseFollowLiveListCompact(byte[] bytes, int operation, LiveListCallback callback) {

        PBHomeFollowPage.HomeFollowPageRsp rsp = new PBHomeFollowPage.HomeFollowPageRsp();
        ArrayList<PageKeyParams> result = new ArrayList<>();

        try {
            rsp.mergeFrom(bytes);
            PBRetCommon.RetInfo retInfo = rsp.retInfo.get();

            if (retInfo != null && retInfo.err_code.get() == 0) {
                List<PBLiveInfo.LiveAnchorItem> items = rsp.live_anchor.get();
                EntranceListInfo recommendListInfo = new EntranceListInfo();
                // Used only to decide the loaded flag; a separate BaseListTimeStampParams from the
                // same page info is built for the callback below.
                BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());

                for (PBLiveInfo.LiveAnchorItem item : items) {
                    PBLiveInfo.LiveAnchorItem anchorItem = item.get();
                    String uid = anchorItem.string_id.get();
                    // The anchor whose id matches the signed-in user is skipped; the anchors after
                    // it are still added.
                    if (AccountSessionImpl.getInstance().getUid() == Long.valueOf(uid))
                        continue;

                    LiveAnchorEntranceInfo anchor = new LiveAnchorEntranceInfo(anchorItem);
                    anchor.setPageKey("FOLLOWPAGE2");
                    recommendListInfo.getEntrances().add(anchor);
                }
                if (timeStampParams.isDataEnd()) {
                    recommendListInfo.setLoaded(true);
                }
                result.add(recommendListInfo);
            }

        } catch (InvalidProtocolBufferMicroException e) {
            // An undecodable reply reports failure with an empty message and returns before the
            // success path.
            e.printStackTrace();
            if (callback != null) {
                callback.onRequestFollowLiveListFailure("");
            }
            return;
        }

        if (callback != null) {
            int errCode = rsp.retInfo.err_code.get();
            String errInfo = rsp.retInfo.err_info.get();
            // A non-zero server error code reports the server's error text instead of the result;
            // code 0 delivers the list with the operation given to the request.
            if (errCode != 0) {
                callback.onRequestFollowLiveListFailure(errInfo);
            } else {
                BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());
                if (callback != null) {
                    callback.onRequestFollowLiveListSuccess(result, operation, timeStampParams);
                }
            }
        }
    }

    /**
     * Decodes the reply into one RoomAnchor per anchor, each tagged with the follow page key, with
     * the same error handling as the compact parser.
     */
    private void parseFollowLiveList(byte[] bytes, int operation, LiveListCallback callback) {

        PBHomeFollowPage.HomeFollowPageRsp rsp = new PBHomeFollowPage.HomeFollowPageRsp();
        ArrayList<PageKeyParams> result = new ArrayList<>();

        try {
            rsp.mergeFrom(bytes);
            PBRetCommon.RetInfo retInfo = rsp.retInfo.get();

            if (retInfo != null && retInfo.err_code.get() == 0) {
                List<PBLiveInfo.LiveAnchorItem> items = rsp.live_anchor.get();

                for (PBLiveInfo.LiveAnchorItem item : items) {
                    PBLiveInfo.LiveAnchorItem anchorItem = item.get();
                    String uid = anchorItem.string_id.get();
                    // As in the compact parser, the signed-in user's own entry is left out while
                    // the other anchors are kept.
                    if (AccountSessionImpl.getInstance().getUid() == Long.valueOf(uid))
                        continue;

                    RoomAnchor anchor = new RoomAnchor(anchorItem);
                    anchor.setPageKey("FOLLOWPAGE2");
                    result.add(anchor);
                }
            }

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onRequestFollowLiveListFailure("");
            }
            return;
        }

        if (callback != null) {
            int errCode = rsp.retInfo.err_code.get();
            String errInfo = rsp.retInfo.err_info.get();
            if (errCode != 0) {
                callback.onRequestFollowLiveListFailure(errInfo);
            } else {
                BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());
                if (callback != null) {
                    callback.onRequestFollowLiveListSuccess(result, operation, timeStampParams);
                }
            }
        }
    }

    /**
     * Items keep server order: type 2 becomes a short-video entrance, type 1 a replay entrance,
     * and any other type is dropped. A decode error, a non-zero error code or a missing ret_info
     * all end in onMixVideoListFailure with an empty message.
     */
    private void parseMixVideoListRsp(byte[] bytes, int operation, int position, MixVideoCallback callback) {
        PBShortVideoEntrance.HomeFollowPageMixVideoListRsp rsp = new PBShortVideoEntrance.HomeFollowPageMixVideoListRsp();

        try {
            rsp.mergeFrom(bytes);
            PBRetCommon.RetInfo retInfo = rsp.ret_info.get();

            if (retInfo != null && retInfo.err_code.get() == 0) {
                List<PBShortVideoEntrance.MixVideoItem> items = rsp.video_item.get();
                ArrayList<PageKeyParams> result = new ArrayList<>();

                // The title header goes first only when loading from the top (operation 0) with at
                // least one item, so an empty first page yields an empty list and later pages
                // carry no header.
                if (items.size() > 0 && operation == 0) {
                    OPSGroupInfo groupInfo = new OPSGroupInfo(LanguageHelper.getString(R.string.ID_FOLLOWPAGE_VIDEO_LIST_TITLE));
                    result.add(groupInfo);
                }

                for (int i = 0; i < items.size(); ++i) {
                    PBShortVideoEntrance.MixVideoItem video = items.get(i);
                    switch (video.type.get()) {
                        case 2: //短视频
                            PBShortVideoElement.ShortVideoEntranceInfo element = video.short_video_info.get();
                            VOOVShortVideoEntranceInfo smallVideoModel = new VOOVShortVideoEntranceInfo(element);
                            smallVideoModel.setExtraInfo(LoadOptions.createDefault());
                            smallVideoModel.setPageKey("FOLLOWPAGE2");
                            // The same position is stored through setPosition2 on short videos and
                            // setSelectedIndex on replays.
                            smallVideoModel.setPosition2(position);
                            result.add(smallVideoModel);
                            break;
                        case 1: //replay
                            PBVideoRecordElement.VideoRecordEntranceInfo replayInfo = video.replay_info.get();
                            VideoRecordEntranceModel replayModel = new VideoRecordEntranceModel(replayInfo);
                            replayModel.setPageKey("FOLLOWPAGE2");
                            replayModel.setSelectedIndex(position);
                            result.add(replayModel);
                            break;
                    }
                }

                if (callback != null) {
                    BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());
                    // Passes the operation echoed in the reply's page info rather than the
                    // requested one, a fixed position of 2, and the new page token for the next
                    // call; the return skips the failure call below.
                    callback.onMixVideoListSuccess(result, rsp.page_info.operation.get(), timeStampParams, 2, rsp.page_token.get());
                    return;
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
        // Reached after any failed decode or error code, or when there is no callback, in which
        // case nothing is called.
        if (callback != null) {
            callback.onMixVideoListFailure("");
        }
    }
}
