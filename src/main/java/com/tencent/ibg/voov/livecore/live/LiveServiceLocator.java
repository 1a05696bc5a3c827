/*
 * Static accessors that hand out the app's shared live-core services. Each method asks the
 * LogicManagerPortal singleton for the manager registered under a concrete class and returns it
 * typed as the interface callers use. No state is kept here and every call repeats the lookup, so
 * callers get exactly what the portal returns for that class, and the result is passed on
 * unchecked. Changing which implementation backs a service means editing the class literal in one
 * accessor only.
 */
package com.tencent.ibg.voov.livecore.live;

import com.qq.xg.XgPushTagManager;
import com.tencent.ibg.tcbusiness.d.EmptyStub;
import com.tencent.ibg.tcfoundation.base.LogicManagerPortal;
import com.tencent.ibg.voov.analytics.LogStackConfigApi;
import com.tencent.ibg.voov.analytics.LogStackConfigCenter;
import com.tencent.ibg.voov.analytics.LogStackUploader;
import com.tencent.ibg.voov.analytics.LogUploader;
import com.tencent.ibg.voov.livecore.configcenter.gift.AllGiftConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.gift.GiftConfigListener;
import com.tencent.ibg.voov.livecore.configcenter.barrage.BarrageConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.barrage.BarrageConfigProvider;
import com.tencent.ibg.voov.livecore.configcenter.freegift.FreeGiftConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.freegift.FreeGiftConfigProvider;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigCenterManager;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigDownloadRequester;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigDownloader;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigLogic;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigLogicImpl;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigUpdateObserver;
import com.tencent.ibg.voov.livecore.live.giftassets.GiftResourceLoader;
import com.tencent.ibg.voov.livecore.live.giftassets.download.DownloadManager;
import com.tencent.ibg.voov.livecore.live.giftassets.download.DownloadTaskQueue;
import com.tencent.ibg.voov.livecore.live.giftassets.download.GiftAvailableStore;
import com.tencent.ibg.voov.livecore.live.giftassets.download.GiftResourceManager;
import com.tencent.ibg.voov.livecore.live.giftassets.download.GiftResourceStore;
import com.tencent.ibg.voov.livecore.httpdns.HttpDnsCenter;
import com.tencent.ibg.voov.livecore.httpdns.HttpDnsProvider;
import com.tencent.ibg.voov.livecore.live.config.PlayQualityService;
import com.tencent.ibg.voov.livecore.live.config.PlayQualityServiceImpl;
import com.tencent.ibg.voov.livecore.live.config.PushQualityService;
import com.tencent.ibg.voov.livecore.live.config.PushQualityServiceImpl;
import com.tencent.ibg.voov.livecore.live.follow.FollowService;
import com.tencent.ibg.voov.livecore.live.follow.FollowServiceImpl;
import com.tencent.ibg.voov.livecore.live.gift.logic.GiftManager;
import com.tencent.ibg.voov.livecore.live.gift.logic.GiftManager2;
import com.tencent.ibg.voov.livecore.live.gift.logic.RoomChatLogic;
import com.tencent.ibg.voov.livecore.live.gift.logic.RoomChatSender;
import com.tencent.ibg.voov.livecore.live.media.MediaApi;
import com.tencent.ibg.voov.livecore.live.media.MediaReporter;
import com.tencent.ibg.voov.livecore.live.replay.ReplayInfoFetcher;
import com.tencent.ibg.voov.livecore.live.replay.ReplayInfoFetcherImpl;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.RoomApiImpl;
import com.tencent.ibg.voov.livecore.live.room.RoomCallback;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomServiceImpl;
import com.tencent.ibg.voov.livecore.live.room.admin.RoomOperations;
import com.tencent.ibg.voov.livecore.live.room.admin.RoomUserManager;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RoomRequester;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RoomRequesterImpl;
import com.tencent.ibg.voov.livecore.protocol.upload.PicUploader;
import com.tencent.ibg.voov.livecore.protocol.upload.Uploader;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoInfoRequester;
import com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request.ShortVideoRequester;

/**
 * All members are static, so callers go through the class name and never need an instance of it.
 */
public class LiveServiceLocator extends EmptyStub {
    public static XgPushTagManager getPushTagManager() {
        // Here the lookup key and the return type are the same class, unlike the other accessors,
        // which look up an implementation class and return an interface.
        return LogicManagerPortal.getInstance().getLogicManager(XgPushTagManager.class);
    }

    /**
     * The method name says room service, but the result is a RoomCallback keyed by RoomApiImpl.
     * getLiveRoomService further down is a separate lookup with its own key.
     */
    public static RoomCallback getRoomService() {
        return LogicManagerPortal.getInstance().getLogicManager(RoomApiImpl.class);
    }

    /**
     * Keyed by MediaReporter but exposed as MediaApi, so callers see only what MediaApi declares.
     */
    public static MediaApi getMediaApi() {
        return LogicManagerPortal.getInstance().getLogicManager(MediaReporter.class);
    }

    public static ReplayInfoFetcher getReplayInfoFetcher() {
        return LogicManagerPortal.getInstance().getLogicManager(ReplayInfoFetcherImpl.class);
    }

    /**
     * The three gift-asset accessors use three different keys (GiftResourceManager,
     * GiftAvailableStore, DownloadTaskQueue). Each one is its own lookup, and none of them reuses
     * another's result.
     */
    public static GiftResourceLoader getGiftResourceLoader() {
        return LogicManagerPortal.getInstance().getLogicManager(GiftResourceManager.class);
    }

    public static GiftResourceStore getGiftResourceStore() {
        return LogicManagerPortal.getInstance().getLogicManager(GiftAvailableStore.class);
    }

    public static DownloadManager getDownloadManager() {
        return LogicManagerPortal.getInstance().getLogicManager(DownloadTaskQueue.class);
    }

    public static BarrageConfigProvider getBarrageConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(BarrageConfigManager.class);
    }

    /**
     * The three config accessors likewise use distinct keys. In the next one the names diverge
     * most: getConfigProvider returns a ConfigUpdateObserver looked up by ConfigCenterManager.
     */
    public static ConfigLogic getConfigLogic() {
        return LogicManagerPortal.getInstance().getLogicManager(ConfigLogicImpl.class);
    }

    public static ConfigUpdateObserver getConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(ConfigCenterManager.class);
    }

    public static ConfigDownloadRequester getConfigDownloadRequester() {
        return LogicManagerPortal.getInstance().getLogicManager(ConfigDownloader.class);
    }

    public static LiveRoomService getLiveRoomService() {
        return LogicManagerPortal.getInstance().getLogicManager(LiveRoomServiceImpl.class);
    }

    public static RoomOperations getRoomOperations() {
        return LogicManagerPortal.getInstance().getLogicManager(RoomUserManager.class);
    }

    public static FollowService getFollowService() {
        return LogicManagerPortal.getInstance().getLogicManager(FollowServiceImpl.class);
    }

    /**
     * Returns the type GiftManager2 while looking up the class GiftManager. Keep the two names
     * apart when changing either one.
     */
    public static GiftManager2 getGiftLogic() {
        return LogicManagerPortal.getInstance().getLogicManager(GiftManager.class);
    }

    public static RoomChatSender getRoomChatSender() {
        return LogicManagerPortal.getInstance().getLogicManager(RoomChatLogic.class);
    }

    /**
     * The name mentions a repository, but the result is a GiftConfigListener looked up by
     * AllGiftConfigManager. Free-gift config comes from a separate key in the next accessor.
     */
    public static GiftConfigListener getConfigRepository() {
        return LogicManagerPortal.getInstance().getLogicManager(AllGiftConfigManager.class);
    }

    public static FreeGiftConfigProvider getFreeGiftConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(FreeGiftConfigManager.class);
    }

    public static RoomRequester getRoomRequester() {
        return LogicManagerPortal.getInstance().getLogicManager(RoomRequesterImpl.class);
    }

    /**
     * This accessor and the next return different services: push quality here, play quality in
     * the next.
     */
    public static PushQualityService getPushQualityService() {
        // Each accessor of this pair has its own key class. Copying one to make the other means
        // changing both the return type and the class literal.
        return LogicManagerPortal.getInstance().getLogicManager(PushQualityServiceImpl.class);
    }

    public static PlayQualityService getPlayQualityService() {
        return LogicManagerPortal.getInstance().getLogicManager(PlayQualityServiceImpl.class);
    }

    /**
     * Keyed by ShortVideoInfoRequester, returned as the ShortVideoRequester type.
     */
    public static ShortVideoRequester getShortVideoRequester() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoInfoRequester.class);
    }


    /**
     * Log uploading and its config come from the analytics package: LogStackUploader backs
     * LogUploader here, and LogStackConfigCenter backs LogStackConfigApi next.
     */
    public static LogUploader getLogUploader() {
        return LogicManagerPortal.getInstance().getLogicManager(LogStackUploader.class);
    }

    public static LogStackConfigApi getLogStackConfig() {
        return LogicManagerPortal.getInstance().getLogicManager(LogStackConfigCenter.class);
    }

    /**
     * HttpDnsCenter backs the DNS provider. Nothing is cached in this class, so each call goes
     * back to the portal.
     */
    public static HttpDnsProvider getHttpDnsProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(HttpDnsCenter.class);
    }

    /**
     * Keyed by PicUploader even though the return type is the general Uploader.
     */
    public static Uploader getUploader() {
        return LogicManagerPortal.getInstance().getLogicManager(PicUploader.class);
    }


}
