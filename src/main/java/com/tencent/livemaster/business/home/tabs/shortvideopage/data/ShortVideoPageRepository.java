/*
 * Implements the short-video data source by building protobuf requests, sending them through the
 * tagged request manager and turning the protobuf replies into list models for the caller's
 * callback. Each load method fills a paging parameter, adding the last item's id and timestamp
 * only when operation is 1, then decodes the reply in an anonymous ResponseCallback. Both
 * recommendation loads share parseRecommendResponse. A session id kept in a static field is
 * attached to recommendation requests; it is created lazily, cleared on login and replaced when
 * the app returns to the foreground after more than ten minutes.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.data;

import com.tencent.ibg.livemaster.pb.LMPBHomeShortVideo;
import com.tencent.ibg.livemaster.pb.PBHomeElement;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.Md5Util;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.DeviceIdUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.discovery.model.SectionTab;
import com.tencent.livemaster.business.discovery.model.ShortVideoCategory;
import com.tencent.livemaster.business.home.model.BannerInfo;
import com.tencent.livemaster.business.home.model.BannerListItem;
import com.tencent.livemaster.business.home.model.HomeShortVideoInfo;
import com.tencent.livemaster.business.home.model.OPSGroupInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;
import com.tencent.livemaster.business.login.auth.LoginSuccessEvent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPageRepository extends TaggedRequestManager implements AppStateListener, ShortVideoDataSource {
    private static final String TAG = ShortVideoPageRepository.class.getSimpleName();
    /**
     * Static, so one session id is shared by every repository instance; an empty value means no
     * session yet and makes ensureSessionId create one.
     */
    private static String sessionId = "";
    /**
     * Creation time of the current session in epoch seconds, set by createSessionId; it is 0 until
     * the first session is made, which makes isSessionExpired report true on the first foreground
     * event.
     */
    private long sessionTime = 0;
    /**
     * Compared in seconds as sessionTimeoutMinutes * 60, so the default of 10 gives a 600-second
     * window.
     */
    private long sessionTimeoutMinutes = 10;

    /**
     * Registers for foreground changes and login events; loginListener is already assigned here
     * because field initializers run before the constructor body, even though the field is
     * declared below.
     */
    public ShortVideoPageRepository() {
        AppStateManager.getInstance().addListener(this);
        EventBus.getInstance().register(LoginSuccessEvent.class, loginListener);
    }

    /**
     * On login only the id is cleared, so the next recommendation request or getSessionId call
     * builds a fresh session.
     */
    private EventListener<LoginSuccessEvent> loginListener = new EventListener<LoginSuccessEvent>() {
        @Override
        public void onEvent(LoginSuccessEvent event) {
            resetSessionId();
        }
    };


    /**
     * Requests one page of the mixed home feed, always asking for 6 items, and maps each server
     * item into display rows: a banner row, a titled group header followed by its video, or a
     * section tab followed by its category. Success goes to onLoaded, server or parse errors go to
     * onError, and a timeout goes only to onFinished.
     */
    @Override
    public void loadHomePage(RequestTag requestTag, int operation, String itemId, int itemTs, final HomeListCallback callback) {
        LMPBHomeShortVideo.HomeShortVideoPageReq reqData = new LMPBHomeShortVideo.HomeShortVideoPageReq();
        reqData.lang.set(LocaleUtil.getLocaleTag());
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        pageParam.operation.set(operation);
        // Operation 1 continues from the last shown item, so its id and timestamp form the cursor;
        // other operations send no cursor.
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(itemTs);
            pageParam.last_page_info.set(pageInfo);
        }
        pageParam.num.set(6);
        reqData.page_param.set(pageParam);

        // The first two numeric arguments pick the server call; the other loads reuse 65290 with
        // 34, 61 or 67 as the second value.
        request(reqData, 65290, 50, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                LMPBHomeShortVideo.HomeShortVideoPageRsp rspData = new LMPBHomeShortVideo.HomeShortVideoPageRsp();
                try {
                    rspData.mergeFrom(data);
                    ArrayList<PageKeyParams> dataList = new ArrayList<>();
                    // Rows are only built when the server reports err_code 0; otherwise dataList
                    // stays empty and is never delivered.
                    if (rspData.ret_info.err_code.get() == 0) {

                        for (LMPBHomeShortVideo.HomeShortVideoListItem item : rspData.items.get()) {
                            // Item type 0 becomes a banner, 1 a recommended video and 2 a video
                            // category; any other type is skipped without error.
                            switch (item.type.get()) {
                                case 0: {
                                    if (item.banner.has()) {
                                        BannerListItem listItem = new BannerListItem();
                                        // A banner item whose list is empty still adds an empty
                                        // BannerListItem, and that list item then gets no page key
                                        // because the key is only set inside this loop.
                                        for (PBHomeElement.VOOVBannerItem bannerItem : item.banner.get().rpt_banner_item.get()) {
                                            BannerInfo bannerInfo = new BannerInfo(bannerItem.get());
                                            bannerInfo.setPageKey("DISCOVERYTAGPAGE");
                                            listItem.addBanner(bannerInfo);
                                            listItem.setPageKey("DISCOVERYTAGPAGE");
                                        }
                                        dataList.add(listItem);
                                    }
                                    break;
                                }
                                case 1: {
                                    if (item.recommend_short_video.has()) {
                                        PBHomeElement.VOOVShortVideo shortVideo = item.recommend_short_video.get();
                                        if (shortVideo.has()) {
                                            // The string and two numbers passed here are fixed for
                                            // every home-page video; the group header takes its
                                            // title from a localized resource, and the video
                                            // copies that title back.
                                            HomeShortVideoInfo videoInfo = new HomeShortVideoInfo(shortVideo,
                                                    "DISCOVERYTAGPAGE", 4, 101);
                                            videoInfo.setDisplayMode(LoadOptions.createNone());
                                            OPSGroupInfo groupInfo = new OPSGroupInfo(LanguageHelper.getString(R.string.ID_HOMEPAGE_HOT_SHORTVIDEO_TITLE));
                                            groupInfo.setChecked(true);
                                            // The header keeps a reference to its video and is
                                            // added to the list first, so the header always
                                            // precedes its video.
                                            groupInfo.setSection(videoInfo);
                                            videoInfo.setTitle(groupInfo.getTitle());
                                            groupInfo.setPageKey("DISCOVERYTAGPAGE");
                                            dataList.add(groupInfo);
                                            dataList.add(videoInfo);
                                        }
                                    }
                                   
                                    break;
                                }
                                case 2: {
                                    if (item.section_short_video.has()) {
                                        PBHomeElement.VOOVCategoryShortVideo category = item.section_short_video.get();
                                        if (category.has()) {
                                            ShortVideoCategory videoCategory = new ShortVideoCategory(category,
                                                    "HOMESV-TAG");
                                            videoCategory.setStyle(LoadOptions.createNone());
                                            // Every category section gets index 1, whatever
                                            // position it takes in the feed.
                                            videoCategory.setIndex(1);
                                            SectionTab tab = new SectionTab(videoCategory.getTitle());
                                            tab.setPageKey("DISCOVERYTAGPAGE-TAG");
                                            tab.setSection(videoCategory);
                                            dataList.add(tab);
                                            dataList.add(videoCategory);
                                        }
                                    }
                                   
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    } 
                    

                    // err_code is read again so that a non-zero code reports err_info through
                    // onError, while code 0 delivers the rows together with the server's page info
                    // for the next cursor.
                    int errCode = rspData.ret_info.err_code.get();
                    String errMsg = rspData.ret_info.err_info.get();
                    if (errCode != 0) {
                        if (callback != null) {
                            callback.onError(errMsg);
                        }
                    } else {
                        BaseListTimeStampParams pageTimeParams = new BaseListTimeStampParams(rspData.page_info.get());
                        if (callback != null) {
                            callback.onLoaded(dataList, operation, pageTimeParams);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A malformed payload reports the parser message through onError, the same
                    // path the caller sees for a server error.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            }

            // A timeout calls only onFinished, not onError, so the caller must treat onFinished as
            // the end of a request that produced no data.
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            // Transport errors carry no message, so the numeric code is sent as text; for example,
            // code 3 reaches the caller as "3".
            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onError(""+errorCode);
                }
            }
        });
    }

    /**
     * Loads a page of the newest videos and returns the request's int result. Each entry gets the
     * same preload source, header-on and footer-off options, secondary position 2 and page key.
     * The else branch, the parse catch and transport errors all report the same localized message
     * through onFailure, while a timeout goes to onError.
     */
    @Override
    public int loadNewestList(RequestTag requestTag, String size, int operation, String itemId, int itemTs, int num, final ShortVideoListCallback callback) {
        PBShortVideoEntrance.NewestShortVideoListReq reqData = new PBShortVideoEntrance.NewestShortVideoListReq();
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        // Unlike loadHomePage, the page size here comes from num.
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(itemTs);
            pageParam.last_page_info.set(pageInfo);
        }
        pageParam.operation.set(operation);
        pageParam.num.set(num);
        reqData.page_param.set(pageParam);

        return request(reqData, 65290, 34, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoEntrance.NewestShortVideoListRsp rspData = new PBShortVideoEntrance.NewestShortVideoListRsp();
                try {
                    rspData.mergeFrom(data);
                    // Page info is only read, and onSuccess only called, when err_code is 0 and a
                    // callback is present; an empty short_video_info list still succeeds, with an
                    // empty list.
                    if (rspData.ret_info.err_code.get() == 0) {
                        List<PBShortVideoElement.ShortVideoEntranceInfo> items = rspData.short_video_info.get();
                        ArrayList<VOOVShortVideoEntranceInfo> list = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            PBShortVideoElement.ShortVideoEntranceInfo entranceInfo = items.get(i);
                            VOOVShortVideoEntranceInfo homeShortVideoInfo = new VOOVShortVideoEntranceInfo(entranceInfo);
                            homeShortVideoInfo.setPreloadSource(RoomSwitchPreloadSource.makeSource(5));
                            homeShortVideoInfo.setExtraInfo(LoadOptions.createNone()
                                    .setFooter(false)
                                    .setHeader(true));
                            homeShortVideoInfo.setPosition2(2);
                            homeShortVideoInfo.setPageKey("DISCOVERYTAGPAGE-LATEST");
                            list.add(homeShortVideoInfo);
                        }
                        if (callback != null) {
                            BaseListTimeStampParams pageTimeParams = new BaseListTimeStampParams(rspData.page_info.get());
                            callback.onSuccess(list, operation, pageTimeParams);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED)
                                    , operation);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED)
                                , operation);
                    }
                }
            }

            // A timeout is reported through onError(operation), so callers can tell it apart from
            // the onFailure paths.
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onError(operation);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onFailure(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED)
                            , operation);
                }
            }
        });
    }

    /**
     * Requests a page of recommended videos under the current session and hands the reply to
     * parseRecommendResponse. The request carries scene 1, an empty recommend group id, the login
     * uid and the device id; debug_mode is set only when the debug config service reports debug
     * mode.
     */
    @Override
    public int loadRecommendList(RequestTag requestTag, String size, int operation, String itemId, int itemTs, int num, final ShortVideoListCallback callback) {
        PBShortVideoEntrance.RCMShortVideoListReq reqData = new PBShortVideoEntrance.RCMShortVideoListReq();
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(itemTs);
            pageParam.last_page_info.set(pageInfo);
        }
        pageParam.operation.set(operation);
        pageParam.num.set(num);
        reqData.page_param.set(pageParam);
        // ensureSessionId may create and store a new id here, which also resets sessionTime and so
        // restarts the expiry window.
        reqData.session_id.set(ensureSessionId());
        reqData.recommend_group_id.set("");
        reqData.scene_id.set(1);
        // getUid is narrowed to int, so only its low 32 bits are sent.
        reqData.user_id.set((int) ServiceLocator.getLoginService().getUid());
        reqData.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));

        if (ServiceLocator.getDebugConfigService().isDebugMode()) {
            reqData.debug_mode.set(1);
        }
        return request(reqData, 65290, 61, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                parseRecommendResponse(data, callback, operation);
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onError(operation);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    // Transport errors use the localized refresh-failed text rather than the
                    // numeric code.
                    callback.onFailure(LanguageHelper.getString(R.string.ID_TOAST_REFRESH_FAILED)
                            , operation);
                }
            }
        });
    }

    /**
     * Builds the same recommendation request as loadRecommendList, field for field, but takes no
     * size argument and sends 67 instead of 61 as the second call value. Replies go through the
     * same parser and failure mapping.
     */
    @Override
    public int loadRecommendListFrom(RequestTag requestTag, int operation, String itemId, int itemTs, int num, final ShortVideoListCallback callback) {
        PBShortVideoEntrance.RCMShortVideoListReq reqData = new PBShortVideoEntrance.RCMShortVideoListReq();
        PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(itemTs);
            pageParam.last_page_info.set(pageInfo);
        }
        pageParam.operation.set(operation);
        pageParam.num.set(num);
        reqData.page_param.set(pageParam);
        reqData.session_id.set(ensureSessionId());
        reqData.recommend_group_id.set("");
        reqData.scene_id.set(1);
        reqData.user_id.set((int) ServiceLocator.getLoginService().getUid());
        reqData.device_id.set(DeviceIdUtil.getDeviceId(AppContext.getContext()));

        if (ServiceLocator.getDebugConfigService().isDebugMode()) {
            reqData.debug_mode.set(1);
        }
        return request(reqData, 65290, 67, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                parseRecommendResponse(data, callback, operation);
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onError(operation);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                	callback.onFailure(LanguageHelper.getString(R.string.ID_TOAST_REFRESH_FAILED)
                            , operation);
                }
            }
        });
    }

    /**
     * Decodes the V2 recommendation reply for both recommendation loads. On err_code 0, each item
     * becomes an enabled entrance info with the same preload source, options and page key as the
     * newest list. Otherwise the server's err_info, or the parser message on malformed data, goes
     * to onFailure.
     */
    private void parseRecommendResponse(byte[] data, ShortVideoListCallback callback, int operation) {
        PBShortVideoEntrance.RCMShortVideoListRspV2 rspData = new PBShortVideoEntrance.RCMShortVideoListRspV2();
        try {
            rspData.mergeFrom(data);
            if (rspData.ret_info.err_code.get() == 0) {
                List<PBShortVideoElement.ShortVideoEntranceInfoV2> items = rspData.item_list.get();
                ArrayList<VOOVShortVideoEntranceInfo> list = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    PBShortVideoElement.ShortVideoEntranceInfoV2 entranceInfo = items.get(i);
                    VOOVShortVideoEntranceInfo homeShortVideoInfo = new VOOVShortVideoEntranceInfo(entranceInfo);
                    homeShortVideoInfo.setPreloadSource(RoomSwitchPreloadSource.makeSource(5));
                    homeShortVideoInfo.setExtraInfo(LoadOptions.createNone()
                            .setFooter(false)
                            .setHeader(true));
                    homeShortVideoInfo.setPosition2(2);
                    homeShortVideoInfo.setPageKey("DISCOVERYTAGPAGE-LATEST");
                    // Position is the index within this page only, so each page numbers its items
                    // from 0; for example, the third item of a load-more page still gets 2.
                    homeShortVideoInfo.setPosition(i);
                    homeShortVideoInfo.setEnabled(true);
                    list.add(homeShortVideoInfo);
                }
                if (callback != null) {
                    BaseListTimeStampParams pageTimeParams = new BaseListTimeStampParams(rspData.page_info.get());
                    callback.onSuccess(list, operation, pageTimeParams);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(rspData.ret_info.err_info.get(), operation);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(e.getMessage(), operation);
            }
        }
    }

    /**
     * Never returns the empty marker, because a missing id is created and stored first.
     */
    @Override
    public String getSessionId() {
        return ensureSessionId();
    }

    /**
     * Only foreground transitions matter: an expired session is replaced in place, while going to
     * the background changes nothing.
     */
    @Override
    public void onAppStateChange(boolean inForeground) {
        if (inForeground) {
            boolean needChangeSession = isSessionExpired();
            Logger.debug(TAG, "needChangeSession =" + needChangeSession);
            if (needChangeSession) {
                sessionId = createSessionId();
            }
        }
    }

    /**
     * Builds a new session id by hashing the device id together with the current time in seconds.
     */
    public String createSessionId() {
        // Calling this also moves sessionTime to now, so it both issues an id and restarts the
        // expiry window; the id is not stored here, and callers assign it to sessionId.
        String deviceId = DeviceIdUtil.getDeviceId(AppContext.getContext());
        sessionTime = System.currentTimeMillis() / 1000;
        // The seconds value is appended as decimal text; for example, device id D at 1000 s hashes
        // the string D1000, so two calls in the same second on one device give the same id.
        String realSession = deviceId + sessionTime;
        Logger.debug(TAG, "createSessionId  sessionId=" + Md5Util.md5(realSession)
                + "  deviceId=" + deviceId + " time=" + sessionTime);
        // The hash is computed from the same input as in the log line, so the logged id matches
        // the returned one.
        return Md5Util.md5(realSession);
    }

    /**
     * Lazily creates the id when it is empty, as at start-up or after a login reset. Otherwise it
     * returns the existing id unchanged even if it has expired, since expiry is checked only on
     * returning to the foreground.
     */
    private String ensureSessionId() {
        if (StringUtil.isEmpty(sessionId)) {
            sessionId = createSessionId();
        }
        return sessionId;
    }

    // The session expires once more than sessionTimeoutMinutes have passed since it was created.
    private boolean isSessionExpired() {
        long now = System.currentTimeMillis() / 1000;
        // The comparison is strictly greater: with sessionTime 1000, returning at 1600 keeps the
        // session (600 is not over 600), while returning at 1601 replaces it.
        if (now - sessionTime > sessionTimeoutMinutes * 60) {
            return true;
        }
        return false;
    }

    /**
     * Clears only the id; sessionTime is left as is and is updated when ensureSessionId next
     * creates an id.
     */
    private void resetSessionId() {
        sessionId = "";
    }
}
