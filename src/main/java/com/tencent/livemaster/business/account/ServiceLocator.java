/*
 * Gives the rest of the app one static getter per service interface, with no fields and no cached
 * results. Most getters pass a concrete key class to the object from
 * LogicManagerPortal.getInstance() and return whatever getLogicManager hands back, typed as the
 * interface the caller needs. Eight getters skip the portal and return a LiveServiceLocator
 * accessor's result unchanged: follow, room operations, gift, push quality, play quality, HTTP
 * DNS, room requester and media. The key class and the returned interface are separate, so to
 * switch which registered object callers reach, change the class literal inside the matching
 * getter. Every caller follows that change at once.
 */
package com.tencent.livemaster.business.account;

import com.tencent.ibg.tcbusiness.d.EmptyStub;
import com.tencent.ibg.tcfoundation.base.LogicManagerPortal;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigCenterManager;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigCenterService;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.follow.FollowService;
import com.tencent.ibg.voov.livecore.live.gift.logic.GiftManager2;
import com.tencent.ibg.voov.livecore.live.gift.logic.RankQueryApi;
import com.tencent.ibg.voov.livecore.live.gift.logic.RankQueryApiImpl;
import com.tencent.ibg.voov.livecore.live.config.PlayQualityService;
import com.tencent.ibg.voov.livecore.live.config.PushQualityService;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomServiceImpl;
import com.tencent.ibg.voov.livecore.live.room.admin.RoomOperations;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RoomRequester;
import com.tencent.ibg.voov.livecore.httpdns.HttpDnsProvider;
import com.tencent.livemaster.business.album.AlbumService;
import com.tencent.livemaster.business.album.AlbumServiceImpl;
import com.tencent.livemaster.business.beauty.config.BeautyConfigProvider;
import com.tencent.livemaster.business.beauty.config.BeautyConfigManager;
import com.tencent.livemaster.business.channel.request.ChannelApi;
import com.tencent.livemaster.business.channel.request.ChannelApiImpl;
import com.tencent.livemaster.business.discovery.api.DiscoveryListApi;
import com.tencent.livemaster.business.discovery.api.DiscoveryListLoader;
import com.tencent.livemaster.business.freetask.award.TaskAwardService;
import com.tencent.livemaster.business.freetask.award.FreeTaskManager;
import com.tencent.livemaster.business.history.visit.VisitHistoryApi;
import com.tencent.livemaster.business.history.visit.VisitHistoryManager;
import com.tencent.livemaster.business.home.tab.me.drafts.DraftLoaderListener;
import com.tencent.livemaster.business.home.tab.me.drafts.DraftLoader;
import com.tencent.livemaster.business.home.tab.shortvideo.logic.ShortVideoTabService;
import com.tencent.livemaster.business.home.tab.shortvideo.logic.ShortVideoTabServiceImpl;
import com.tencent.livemaster.business.home.tabs.follow.FollowListApi;
import com.tencent.livemaster.business.home.tabs.follow.FollowListRequester;
import com.tencent.livemaster.business.home.tabs.recommendpage.forced.HomeRecommendPageApi;
import com.tencent.livemaster.business.home.tabs.recommendpage.forced.HomeRecommendPageManager;
import com.tencent.livemaster.business.home.tabs.shortvideopage.logic.AppInfoService;
import com.tencent.livemaster.business.home.tabs.shortvideopage.logic.AppInfoServiceImpl;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.ReportManager;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.HomeRcmReportManager;
import com.tencent.livemaster.business.live.anchor.SpeedTestService;
import com.tencent.livemaster.business.live.anchor.SpeedTestServiceImpl;
import com.tencent.livemaster.business.live.game.chat.FloatWindowControl;
import com.tencent.livemaster.business.live.game.chat.FloatWindowManager;
import com.tencent.livemaster.business.live.game.chat.GameLiveProvider;
import com.tencent.livemaster.business.live.game.chat.GamePushConfigManager;
import com.tencent.livemaster.business.live.gamelog.GameLogManager;
import com.tencent.livemaster.business.live.gamelog.GameLogManagerImpl;
import com.tencent.livemaster.business.live.phoneobs.logic.PhoneObsReplayService;
import com.tencent.livemaster.business.live.phoneobs.logic.PhoneObsReplayServiceImpl;
import com.tencent.livemaster.business.live.plugin.campaign.PendantService;
import com.tencent.livemaster.business.live.plugin.campaign.PendantRequester;
import com.tencent.livemaster.business.live.plugin.common.LivePluginService;
import com.tencent.livemaster.business.live.plugin.common.LivePluginServiceImpl;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGiftService;
import com.tencent.livemaster.business.live.plugin.gift.backpack.BackpackGiftManager;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskController;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskManager;
import com.tencent.livemaster.business.live.replay.ShortReplayService;
import com.tencent.livemaster.business.live.replay.ShortReplayServiceImpl;
import com.tencent.livemaster.business.login.auth.LoginService;
import com.tencent.livemaster.business.login.auth.LoginServiceImpl;
import com.tencent.livemaster.business.login.splash.SplashAdLoader;
import com.tencent.livemaster.business.login.splash.SplashAdManager;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService;
import com.tencent.livemaster.business.messagepage.logic.PrivateMessageServiceImpl;
import com.tencent.livemaster.business.notify.pull.BizMsgPuller;
import com.tencent.livemaster.business.notify.pull.BizMsgPullerImpl;
import com.tencent.livemaster.business.notify.reddot.RedDotStore;
import com.tencent.livemaster.business.notify.reddot.RedDotStoreImpl;
import com.tencent.livemaster.business.reddot.manager.RedDotReceiver;
import com.tencent.livemaster.business.reddot.manager.FansRedDotManager;
import com.tencent.livemaster.business.notify.reddot.module.extra.ExtraRedDotSource;
import com.tencent.livemaster.business.notify.reddot.module.extra.ExtraRedDotSourceImpl;
import com.tencent.livemaster.business.unread.state.UnreadStateListener;
import com.tencent.livemaster.business.notify.reddot.module.message.UnreadStateListenerImpl;
import com.tencent.livemaster.business.unread.tab.ChatTabListener;
import com.tencent.livemaster.business.notify.reddot.module.message.logic.ChatTabListenerImpl;
import com.tencent.livemaster.business.reddot.presenter.MessageRedDotContract;
import com.tencent.livemaster.business.reddot.presenter.MessageRedDotPresenter;
import com.tencent.livemaster.business.reddot.presenter.LiveRedDotPresenter;
import com.tencent.livemaster.business.reddot.presenter.RedDotContract;
import com.tencent.livemaster.business.tips.notify.reddot.RedDotListener;
import com.tencent.livemaster.business.tips.notify.reddot.RedDotManager;
import com.tencent.livemaster.business.reddot.manager.OpusTabRedDot;
import com.tencent.livemaster.business.reddot.manager.OpusTabRedDotManager;
import com.tencent.livemaster.business.reddot.manager.TaskRedDot;
import com.tencent.livemaster.business.notify.reddot.module.task.logic.TaskRedDotListener;
import com.tencent.livemaster.business.notify.reddot.module.task.logic.TaskRedDotListenerImpl;
import com.tencent.livemaster.business.reddot.manager.TaskRedDotManager;
import com.tencent.livemaster.business.reddot.manager.PublishRedDot;
import com.tencent.livemaster.business.reddot.manager.PublishRedDotManager;
import com.tencent.livemaster.business.notify.reddot.source.home.RedDotControl;
import com.tencent.livemaster.business.notify.reddot.source.home.HomeRedDotPresenter;
import com.tencent.livemaster.business.tips.notify.handler.NotifyTipsApi;
import com.tencent.livemaster.business.tips.notify.handler.NotifyTipsManager;
import com.tencent.livemaster.business.tips.notify.handler.TipsApi;
import com.tencent.livemaster.business.tips.notify.handler.TipsMessageHandler;
import com.tencent.livemaster.business.notify.push.BizMsgSubscriber;
import com.tencent.livemaster.business.notify.push.BizMessageManager;
import com.tencent.livemaster.business.phone.verify.PhoneVerifyApi;
import com.tencent.livemaster.business.phone.verify.PhoneVerifyApiImpl;
import com.tencent.livemaster.business.playcenter.logic.PlayCenterService;
import com.tencent.livemaster.business.playcenter.logic.PlayCenterServiceImpl;
import com.tencent.livemaster.business.popup.center.PopupFetchable;
import com.tencent.livemaster.business.popup.center.PopupInfoFetcher;
import com.tencent.livemaster.business.popup.center.PopupQueueManager;
import com.tencent.livemaster.business.popup.center.PopupCenter;
import com.tencent.livemaster.business.popup.center.PopupRegistry;
import com.tencent.livemaster.business.popup.center.PopupRegistryImpl;
import com.tencent.livemaster.business.profile.ProfileService;
import com.tencent.livemaster.business.profile.ProfileServiceImpl;
import com.tencent.livemaster.business.push.callback.PushCallback;
import com.tencent.livemaster.business.push.callback.PushReceiver2;
import com.tencent.livemaster.business.room.service.api.ReportApi;
import com.tencent.livemaster.business.room.service.api.RoomApiClient;
import com.tencent.livemaster.business.room.ui.RoomUiService;
import com.tencent.livemaster.business.room.ui.RoomUiServiceImpl;
import com.tencent.livemaster.business.search.adapter.SearchService;
import com.tencent.livemaster.business.search.adapter.SearchRemoteSource;
import com.tencent.livemaster.business.share.ShareRequestClient;
import com.tencent.livemaster.business.share.ShareService;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoCommonService;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoCommonServiceImpl;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoSharedService;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoSharedServiceImpl;
import com.tencent.livemaster.business.shortvideo.common.resource.ShortVideoResourceService;
import com.tencent.livemaster.business.shortvideo.common.resource.ShortVideoResourceServiceImpl;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoEditDataService;
import com.tencent.livemaster.business.shortvideo.common.draftstorage.ShortVideoDataManager;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoEditService;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoEditServiceImpl;
import com.tencent.livemaster.business.shortvideo.localmusic.data.logic.LocalMusicService;
import com.tencent.livemaster.business.shortvideo.localmusic.data.logic.LocalMusicServiceImpl;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicCategoryService;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicCategoryServiceImpl;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFavoriteService;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFavoriteServiceImpl;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayerService;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayerServiceImpl;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicService;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicServiceImpl;
import com.tencent.livemaster.business.shortvideo.publish.ShortVideoPublishService;
import com.tencent.livemaster.business.shortvideo.publish.ShortVideoPublishServiceImpl;
import com.tencent.livemaster.business.shortvideo.record.logic.RecordConfigService;
import com.tencent.livemaster.business.shortvideo.record.logic.RecordConfigServiceImpl;
import com.tencent.livemaster.business.shortvideo.record.logic.RecordService;
import com.tencent.livemaster.business.shortvideo.record.logic.RecordServiceImpl;
import com.tencent.livemaster.business.shortvideo.record.logic.UnfinishedRecordFinder;
import com.tencent.livemaster.business.shortvideo.record.logic.UnfinishedRecordFinderImpl;
import com.tencent.livemaster.business.shortvideo.report.ShortVideoReportService;
import com.tencent.livemaster.business.shortvideo.tag.ops.request.TagOpsApi;
import com.tencent.livemaster.business.shortvideo.tag.ops.request.VideoTagManager;
import com.tencent.livemaster.business.shortvideo.task.ShortVideoTaskService;
import com.tencent.livemaster.business.shortvideo.task.ShortVideoTaskServiceImpl;
import com.tencent.livemaster.business.tag.logic.TagDataService;
import com.tencent.livemaster.business.tag.logic.TagRequestManager;
import com.tencent.livemaster.business.tag.logic.TagRankService;
import com.tencent.livemaster.business.tag.logic.TagRankManager;
import com.tencent.livemaster.business.tag2.logic.TagV2Service;
import com.tencent.livemaster.business.tag2.presenter.TagPresenterImpl;
import com.tencent.livemaster.business.tips.logic.PlayInfoApi;
import com.tencent.livemaster.business.tips.logic.PlayInfoApiImpl;
import com.tencent.livemaster.business.video.remote.VideoRecordService;
import com.tencent.livemaster.business.video.remote.VideoRecordServiceImpl;
import com.tencent.livemaster.business.video.remote.VideoReplayEditorService;
import com.tencent.livemaster.business.video.remote.VideoReplayEditorServiceImpl;
import com.tencent.livemaster.business.video.ui.shortvideo.ShortVideoDataSource;
import com.tencent.livemaster.business.video.ui.shortvideo.ShortVideoDataSourceImpl;
import com.tencent.livemaster.business.widget.dialog.web.WebWidgetConfigListener;
import com.tencent.livemaster.business.widget.dialog.web.WebWidgetConfigLoader;
import com.tencent.livemaster.business.widget.dialog.web.WebWidgetDownloader;
import com.tencent.livemaster.business.widget.dialog.web.WebWidgetRepository;
import com.tencent.livemaster.business.widget.dialog.web.WebResourceRepository;
import com.tencent.livemaster.business.widget.dialog.web.WidgetIdProvider;
import com.tencent.livemaster.business.widget.dialog.web.WebPopupManager;
import com.tencent.livemaster.business.widget.dialog.web.WidgetListUpdateListener;
import com.tencent.livemaster.kernel.location.LocationProvider;
import com.tencent.livemaster.kernel.location.LocationService;
import com.tencent.livemaster.service.simple.apiconfig.SimpleApiConfigService;
import com.tencent.livemaster.service.simple.apiconfig.SimpleApiConfigServiceImpl;
import com.tencent.livemaster.service.simple.basemessage.SimpleBaseMessageService;
import com.tencent.livemaster.service.simple.basemessage.SimpleBaseMessageServiceImpl;
import com.tencent.livemaster.service.simple.definition.SimpleDefinitionApi;
import com.tencent.livemaster.service.simple.definition.SimpleDefinitionApiImpl;
import com.tencent.livemaster.beautyfilter.BeautyFilterSource;
import com.tencent.livemaster.beautyfilter.BeautyFilterConfig;
import com.tencent.livemaster.beautyfilter.StickerConfig;
import com.tencent.livemaster.beautyfilter.StickerConfigManager;
import com.tencent.livemaster.service.simple.extension.SimpleExtensionService;
import com.tencent.livemaster.service.simple.extension.SimpleExtensionServiceImpl;
import com.tencent.livemaster.service.simple.gift.SimpleGiftService;
import com.tencent.livemaster.service.simple.gift.SimpleGiftServiceImpl;
import com.tencent.livemaster.service.simple.hotmessage.SimpleHotMessageService;
import com.tencent.livemaster.service.simple.hotmessage.SimpleHotMessageServiceImpl;
import com.tencent.livemaster.service.simple.notifycenter.SimpleNotifyCenterService;
import com.tencent.livemaster.service.simple.notifycenter.SimpleNotifyCenterServiceImpl;
import com.tencent.livemaster.service.simple.playstatistic.SimplePlayStatistic;
import com.tencent.livemaster.service.simple.playstatistic.SimplePlayStatisticImpl;
import com.tencent.livemaster.service.simple.reddot.SimpleRedDotService;
import com.tencent.livemaster.service.simple.reddot.SimpleRedDotServiceImpl;
import com.tencent.livemaster.service.simple.regioncode.SimpleRegionCodeService;
import com.tencent.livemaster.service.simple.regioncode.SimpleRegionCodeServiceImpl;
import com.tencent.livemaster.service.simple.replay.SimpleReplayService;
import com.tencent.livemaster.business.live.replay.ReplayMsgManager;
import com.tencent.livemaster.service.simple.support.SimpleSupportService;
import com.tencent.livemaster.service.simple.support.SimpleSupportServiceImpl;
import com.tencent.livemaster.service.simple.systemmessage.SimpleSystemMessageService;
import com.tencent.livemaster.business.sysmsg.SysMsgApiImpl;
import com.tencent.livemaster.service.simple.tag.SimpleTagService;
import com.tencent.livemaster.service.simple.tag.SimpleTagServiceImpl;
import com.tencent.livemaster.service.simple.usercard.SimpleUserCardService;
import com.tencent.livemaster.service.simple.usercard.SimpleUserCardServiceImpl;
import com.tencent.livemaster.service.simple.userinfo.SimpleUserInfoService;
import com.tencent.livemaster.service.simple.userinfo.SimpleUserInfoServiceImpl;
import com.tencent.livemaster.service.simple.userlevel.SimpleUserLevelService;
import com.tencent.livemaster.service.simple.userlevel.SimpleUserLevelServiceImpl;
import com.tencent.livemaster.service.simple.usertag.UserTagService;
import com.tencent.livemaster.service.simple.usertag.UserTagServiceImpl;
import com.tencent.livemaster.service.simple.viewcontent.SimpleViewContentService;
import com.tencent.livemaster.service.simple.viewcontent.SimpleViewContentServiceImpl;

import com.tencent.livemaster.config.clientupdate.ClientUpdateDialogProvider;
import com.tencent.livemaster.config.clientupdate.ClientUpdateConfigResource;
import com.tencent.livemaster.commonconfig.CommonConfigProvider;
import com.tencent.livemaster.commonconfig.CommonConfig;
import com.tencent.livemaster.debugconfig.DebugConfigService;
import com.tencent.livemaster.debugconfig.DebugConfigManager;
import com.tencent.livemaster.deviceconfig.DeviceConfigService;
import com.tencent.livemaster.deviceconfig.DeviceConfigManager;
import com.tencent.livemaster.hippyconfig.HippyConfigService;
import com.tencent.livemaster.hippyconfig.HippyConfigManager;
import com.tencent.livemaster.homepageconfig.HomePageConfigService;
import com.tencent.livemaster.homepageconfig.HomePageConfigManager;
import com.tencent.livemaster.hostwhitelist.HostWhiteListService;
import com.tencent.livemaster.hostwhitelist.HostWhiteListManager;
import com.tencent.livemaster.language.LanguageProvider;
import com.tencent.livemaster.language.LanguageConfigManager;
import com.tencent.livemaster.mepage.MePageProvider;
import com.tencent.livemaster.mepage.MePageConfigManager;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicSearchService;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicSearchLogic;
import com.tencent.livemaster.netdebug.NetDebugProvider;
import com.tencent.livemaster.netdebug.NetDebugConfigManager;
import com.tencent.livemaster.netmonitor.NetMonitorConfig;
import com.tencent.livemaster.netmonitor.NetMonitorConfigManager;
import com.tencent.livemaster.officeaccount.OfficeAccountConfig;
import com.tencent.livemaster.officeaccount.OfficeAccountConfigManager;
import com.tencent.livemaster.phoneobs.PhoneObsConfig;
import com.tencent.livemaster.phoneobs.PhoneObsConfigManager;
import com.tencent.livemaster.business.live.phoneobs.controller.PhoneObsController;
import com.tencent.livemaster.business.live.phoneobs.controller.PhoneObsControllerImpl;
import com.tencent.livemaster.config.replaylive.ReplaySaveLiveConfigProvider;
import com.tencent.livemaster.config.replaylive.ReplaySaveLiveConfigResource;
import com.tencent.livemaster.config.shortvideo.ShortVideoConfigProvider;
import com.tencent.livemaster.config.shortvideo.ShortVideoConfigResource;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoStickerApi;
import com.tencent.livemaster.business.shortvideo.common.StickerManager;
import com.tencent.livemaster.config.startlive.StartLiveConfigProvider;
import com.tencent.livemaster.config.startlive.StartLiveConfigResource;
import com.tencent.livemaster.config.tag.TagConfigProvider;
import com.tencent.livemaster.config.tag.TagConfigResource;
import com.tencent.livemaster.config.taskpopup.TaskPopupConfigProvider;
import com.tencent.livemaster.config.taskpopup.TaskPopupConfigResource;
import com.tencent.livemaster.business.shortvideo.download.VideoDownloader;
import com.tencent.livemaster.business.shortvideo.download.VideoDownloadManager;
import com.tencent.livemaster.business.shortvideo.join.VideoJoiner;
import com.tencent.livemaster.business.shortvideo.join.VideoJoinManager;
import com.tencent.livemaster.business.live.plugin.watchtime.WatchTimeApi;
import com.tencent.livemaster.business.live.plugin.watchtime.WatchTimeSender;
import com.tencent.ibg.voov.livecore.live.media.MediaApi;
import com.tencent.livemaster.business.home.tabs.shortvideopage.data.ShortVideoPageRepository;

/**
 * Static accessors for the app's logic managers and the live-core services.
 */
public class ServiceLocator extends EmptyStub {
    /**
     * Keyed on HomeRecommendPageManager and returned as HomeRecommendPageApi. Callers only see the
     * interface's members, so anything the manager offers beyond that interface needs a cast or a
     * different getter.
     */
    public static HomeRecommendPageApi getHomeRecommendPageApi() {
        // The portal instance is fetched fresh on each call rather than held in a field. So this
        // getter, like the others, keeps no reference that could outlive the portal's own state.
        return LogicManagerPortal.getInstance().getLogicManager(HomeRecommendPageManager.class);
    }

    /**
     * The lookup names ProfileServiceImpl, not the ProfileService interface. Another
     * implementation would be reached only by editing this class literal.
     */
    public static ProfileService getProfileService() {
        return LogicManagerPortal.getInstance().getLogicManager(ProfileServiceImpl.class);
    }

    /**
     * Not looked up through LogicManagerPortal. The follow service is whatever
     * LiveServiceLocator.getFollowService returns, so changes to how the portal registers managers
     * do not reach it. The accessor name on the other side does not follow the return type. Check
     * it there before swapping it for another LiveServiceLocator getter.
     */
    public static FollowService getFollowService() {
        // Returns the LiveServiceLocator result untouched, with no null check or fallback.
        // Whatever that accessor yields, including null, is what callers get.
        return LiveServiceLocator.getFollowService();
    }

    /**
     * VisitHistoryApi is served from the VisitHistoryManager key. The compiler only accepts the
     * lookup if its result is assignable to VisitHistoryApi.
     */
    public static VisitHistoryApi getVisitHistoryApi() {
        return LogicManagerPortal.getInstance().getLogicManager(VisitHistoryManager.class);
    }

    /**
     * SpeedTestServiceImpl is the key. Callers hold only the SpeedTestService view, so internal
     * methods of the implementation stay hidden from them.
     */
    public static SpeedTestService getSpeedTestService() {
        return LogicManagerPortal.getInstance().getLogicManager(SpeedTestServiceImpl.class);
    }

    /**
     * Delegates to LiveServiceLocator.getRoomOperations, not to the portal. RoomOperations is the type
     * this class exposes. Which object backs it is decided entirely by that accessor.
     */
    public static RoomOperations getRoomOperations() {
        // This getter has no state of its own, so repeated calls return exactly what
        // LiveServiceLocator returns each time, whether that is the same object or not.
        return LiveServiceLocator.getRoomOperations();
    }

    /**
     * The key class ShareRequestClient is not named after the ShareService interface. A search for
     * ShareService implementations may not show which key this getter uses.
     */
    public static ShareService getShareService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShareRequestClient.class);
    }

    /**
     * ReportApi is keyed on RoomApiClient. It is a separate lookup from the two short-video
     * reporting getters further down, which share the HomeRcmReportManager key instead.
     */
    public static ReportApi getReportApi() {
        return LogicManagerPortal.getInstance().getLogicManager(RoomApiClient.class);
    }

    /**
     * BizMsgSubscriber comes from the BizMessageManager key. getBizMsgPuller uses
     * BizMsgPullerImpl, so subscribing and pulling go through two different portal entries.
     */
    public static BizMsgSubscriber getBizMsgSubscriber() {
        return LogicManagerPortal.getInstance().getLogicManager(BizMessageManager.class);
    }

    /**
     * The key is RedDotStoreImpl, the first of many red-dot lookups here. Each of those lookups
     * passes its own key class.
     */
    public static RedDotStore getRedDotStore() {
        return LogicManagerPortal.getInstance().getLogicManager(RedDotStoreImpl.class);
    }

    /**
     * Keyed on TaskRedDotManager. getTaskTabRedDot and getTaskRedDotListener use PublishRedDotManager
     * and TaskRedDotListenerImpl, which are separate key classes.
     */
    public static TaskRedDot getTaskRedDot() {
        return LogicManagerPortal.getInstance().getLogicManager(TaskRedDotManager.class);
    }

    /**
     * NotifyTipsApi is keyed on NotifyTipsManager. getTipsApi uses TipsMessageHandler, so the two tips
     * types do not share a lookup key.
     */
    public static NotifyTipsApi getNotifyTipsApi() {
        return LogicManagerPortal.getInstance().getLogicManager(NotifyTipsManager.class);
    }

    /**
     * BizMsgPuller is keyed on BizMsgPullerImpl. Changing it leaves getBizMsgSubscriber untouched,
     * because that getter passes BizMessageManager.
     */
    public static BizMsgPuller getBizMsgPuller() {
        return LogicManagerPortal.getInstance().getLogicManager(BizMsgPullerImpl.class);
    }

    /**
     * OpusTabRedDot is looked up by OpusTabRedDotManager. The TaskRedDot and PublishRedDot getters
     * pass other keys, so the three tab red dots never resolve through one entry.
     */
    public static OpusTabRedDot getOpusTabRedDot() {
        return LogicManagerPortal.getInstance().getLogicManager(OpusTabRedDotManager.class);
    }

    /**
     * RedDotListener is keyed on RedDotManager. Several red-dot types here each use their own key
     * class: RedDotStoreImpl, TaskRedDotManager, OpusTabRedDotManager, LiveRedDotPresenter,
     * SimpleRedDotServiceImpl, HomeRedDotPresenter and others. Pointing two getters at one key
     * would make them share a single lookup entry.
     */
    public static RedDotListener getRedDotListener() {
        return LogicManagerPortal.getInstance().getLogicManager(RedDotManager.class);
    }

    /**
     * Keyed on LiveRedDotPresenter, exposed as RedDotContract.
     */
    public static RedDotContract getRedDotTabListener() {
        return LogicManagerPortal.getInstance().getLogicManager(LiveRedDotPresenter.class);
    }

    /**
     * Keyed on MessageRedDotPresenter, exposed as MessageRedDotContract. The pairing mirrors
     * getRedDotTabListener, but the two use different key classes.
     */
    public static MessageRedDotContract getMessageTabListener() {
        return LogicManagerPortal.getInstance().getLogicManager(MessageRedDotPresenter.class);
    }

    /**
     * PlayCenterService is keyed on PlayCenterServiceImpl, and the result goes to the caller as
     * is.
     */
    public static PlayCenterService getPlayCenterService() {
        return LogicManagerPortal.getInstance().getLogicManager(PlayCenterServiceImpl.class);
    }

    /**
     * VideoRecordService and VideoReplayEditorService both sit in the video.remote package but use
     * separate keys, VideoRecordServiceImpl and VideoReplayEditorServiceImpl.
     */
    public static VideoRecordService getVideoRecordService() {
        return LogicManagerPortal.getInstance().getLogicManager(VideoRecordServiceImpl.class);
    }

    /**
     * ShortReplayService is keyed on ShortReplayServiceImpl. getSimpleReplayService keys on
     * ReplayMsgManager from the same replay package, so the two replay types are separate lookups.
     */
    public static ShortReplayService getShortReplayService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortReplayServiceImpl.class);
    }

    /**
     * SimpleBaseMessageService is resolved by SimpleBaseMessageServiceImpl. Like most getters in
     * the Simple family, its key is the interface name with an Impl suffix.
     */
    public static SimpleBaseMessageService getSimpleBaseMessageService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleBaseMessageServiceImpl.class);
    }

    /**
     * UserTagService follows the Impl-suffix key pattern. getSimpleTagService and the other tag
     * getters use their own keys.
     */
    public static UserTagService getUserTagService() {
        return LogicManagerPortal.getInstance().getLogicManager(UserTagServiceImpl.class);
    }

    /**
     * SearchService is keyed on SearchRemoteSource, a key class that does not share the
     * interface's name.
     */
    public static SearchService getSearchService() {
        return LogicManagerPortal.getInstance().getLogicManager(SearchRemoteSource.class);
    }

    /**
     * GiftManager2 comes from LiveServiceLocator.getGiftLogic, whose name differs from both this
     * getter and the return type. getSimpleGiftService and getBackpackGiftService resolve through
     * the portal instead.
     */
    public static GiftManager2 getGiftManager() {
        return LiveServiceLocator.getGiftLogic();
    }

    /**
     * ChannelApi is looked up by ChannelApiImpl.
     */
    public static ChannelApi getChannelApi() {
        return LogicManagerPortal.getInstance().getLogicManager(ChannelApiImpl.class);
    }

    /**
     * PopupFetchable is keyed on PopupInfoFetcher. The popup queue and popup registry getters use
     * PopupCenter and PopupRegistryImpl, so the three popup types are three portal lookups.
     */
    public static PopupFetchable getPopupFetchable() {
        return LogicManagerPortal.getInstance().getLogicManager(PopupInfoFetcher.class);
    }

    /**
     * PhoneVerifyApi is keyed on PhoneVerifyApiImpl.
     */
    public static PhoneVerifyApi getPhoneVerifyApi() {
        return LogicManagerPortal.getInstance().getLogicManager(PhoneVerifyApiImpl.class);
    }

    /**
     * SimpleHotMessageService is keyed on SimpleHotMessageServiceImpl.
     */
    public static SimpleHotMessageService getSimpleHotMessageService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleHotMessageServiceImpl.class);
    }

    /**
     * SimpleGiftService comes from the portal. The same class also returns a GiftManager2 from
     * LiveServiceLocator, so gift types come from two sources here.
     */
    public static SimpleGiftService getSimpleGiftService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleGiftServiceImpl.class);
    }

    /**
     * SimpleTagService is keyed on SimpleTagServiceImpl, separate from the TagRequestManager,
     * TagRankManager, VideoTagManager, TagPresenterImpl and TagConfigResource keys used by the
     * other tag getters.
     */
    public static SimpleTagService getSimpleTagService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleTagServiceImpl.class);
    }

    public static VideoReplayEditorService getVideoReplayEditorService() {
        return LogicManagerPortal.getInstance().getLogicManager(VideoReplayEditorServiceImpl.class);
    }

    /**
     * The key ReplayMsgManager sits in the business live replay package, while the returned
     * SimpleReplayService sits under service.simple. This getter is where the two are joined.
     */
    public static SimpleReplayService getSimpleReplayService() {
        return LogicManagerPortal.getInstance().getLogicManager(ReplayMsgManager.class);
    }

    /**
     * SimpleViewContentService is keyed on SimpleViewContentServiceImpl.
     */
    public static SimpleViewContentService getSimpleViewContentService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleViewContentServiceImpl.class);
    }

    /**
     * LoginService is keyed on LoginServiceImpl, and the result is returned unchanged.
     */
    public static LoginService getLoginService() {
        return LogicManagerPortal.getInstance().getLogicManager(LoginServiceImpl.class);
    }

    /**
     * PushQualityService comes from LiveServiceLocator.getPushQualityService.
     * getPlayQualityService below uses LiveServiceLocator.getPlayQualityService, a different accessor. The two
     * quality services are not obtained from the same call.
     */
    public static PushQualityService getPushQualityService() {
        // Passes the LiveServiceLocator result straight through. Any null or changing instance
        // from that accessor reaches callers as is.
        return LiveServiceLocator.getPushQualityService();
    }

    /**
     * Backed by LiveServiceLocator.getPlayQualityService. See getPushQualityService for the
     * sibling accessor.
     */
    public static PlayQualityService getPlayQualityService() {
        return LiveServiceLocator.getPlayQualityService();
    }

    /**
     * HttpDnsProvider is taken from LiveServiceLocator.getHttpDnsProvider. Whatever that accessor
     * returns must satisfy HttpDnsProvider for this to type-check.
     */
    public static HttpDnsProvider getHttpDnsProvider() {
        // No caching here, so each call asks LiveServiceLocator again.
        return LiveServiceLocator.getHttpDnsProvider();
    }

    /**
     * GameLogManager is an interface-typed return keyed on GameLogManagerImpl.
     */
    public static GameLogManager getGameLogManager() {
        return LogicManagerPortal.getInstance().getLogicManager(GameLogManagerImpl.class);
    }

    /**
     * SimpleDefinitionApi is keyed on SimpleDefinitionApiImpl.
     */
    public static SimpleDefinitionApi getSimpleDefinitionApi() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleDefinitionApiImpl.class);
    }

    /**
     * SimplePlayStatistic is keyed on SimplePlayStatisticImpl.
     */
    public static SimplePlayStatistic getSimplePlayStatistic() {
        return LogicManagerPortal.getInstance().getLogicManager(SimplePlayStatisticImpl.class);
    }

    /**
     * The returned type is PopupQueueManager, but the key is PopupCenter. Callers of this getter
     * never see the PopupCenter type.
     */
    public static PopupQueueManager getPopupQueueManager() {
        return LogicManagerPortal.getInstance().getLogicManager(PopupCenter.class);
    }

    /**
     * TaskAwardService is keyed on FreeTaskManager, a key whose name differs from the interface.
     */
    public static TaskAwardService getTaskAwardService() {
        return LogicManagerPortal.getInstance().getLogicManager(FreeTaskManager.class);
    }

    /**
     * SimpleApiConfigService is keyed on SimpleApiConfigServiceImpl. It is distinct from the
     * ConfigCenterManager lookup behind getConfigCenterService.
     */
    public static SimpleApiConfigService getSimpleApiConfigService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleApiConfigServiceImpl.class);
    }

    /**
     * SimpleExtensionService is keyed on SimpleExtensionServiceImpl.
     */
    public static SimpleExtensionService getSimpleExtensionService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleExtensionServiceImpl.class);
    }

    /**
     * RoomUiService is keyed on RoomUiServiceImpl.
     */
    public static RoomUiService getRoomUiService() {
        return LogicManagerPortal.getInstance().getLogicManager(RoomUiServiceImpl.class);
    }

    /**
     * RankQueryApi is resolved through the portal by RankQueryApiImpl, although its package sits
     * in the live-core gift module next to GiftManager2.
     */
    public static RankQueryApi getRankQueryApi() {
        return LogicManagerPortal.getInstance().getLogicManager(RankQueryApiImpl.class);
    }

    /**
     * LiveRoomService comes from the portal, while RoomOperations and RoomRequester come from
     * LiveServiceLocator. Room-related objects are spread across both sources.
     */
    public static LiveRoomService getLiveRoomService() {
        return LogicManagerPortal.getInstance().getLogicManager(LiveRoomServiceImpl.class);
    }

    /**
     * FollowListApi goes through the portal by FollowListRequester, unlike getFollowService, which
     * delegates to LiveServiceLocator.
     */
    public static FollowListApi getFollowListApi() {
        return LogicManagerPortal.getInstance().getLogicManager(FollowListRequester.class);
    }

    /**
     * TagDataService is keyed on TagRequestManager.
     */
    public static TagDataService getTagDataService() {
        return LogicManagerPortal.getInstance().getLogicManager(TagRequestManager.class);
    }

    /**
     * DiscoveryListApi is keyed on DiscoveryListLoader.
     */
    public static DiscoveryListApi getDiscoveryListApi() {
        return LogicManagerPortal.getInstance().getLogicManager(DiscoveryListLoader.class);
    }

    /**
     * SimpleUserInfoService is keyed on SimpleUserInfoServiceImpl.
     */
    public static SimpleUserInfoService getSimpleUserInfoService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleUserInfoServiceImpl.class);
    }

    /**
     * SimpleSystemMessageService breaks the Impl-suffix pattern: its key is SysMsgApiImpl from the
     * business sysmsg package.
     */
    public static SimpleSystemMessageService getSimpleSystemMessageService() {
        return LogicManagerPortal.getInstance().getLogicManager(SysMsgApiImpl.class);
    }

    /**
     * PrivateMessageService is keyed on PrivateMessageServiceImpl, which lives in a different
     * package (messagepage.logic) from the interface (messagepage.privatemsg).
     */
    public static PrivateMessageService getPrivateMessageService() {
        return LogicManagerPortal.getInstance().getLogicManager(PrivateMessageServiceImpl.class);
    }

    /**
     * UnreadStateListener is keyed on UnreadStateListenerImpl, found under the notify reddot
     * message module.
     */
    public static UnreadStateListener getUnreadStateListener() {
        return LogicManagerPortal.getInstance().getLogicManager(UnreadStateListenerImpl.class);
    }

    /**
     * ChatTabListener is keyed on ChatTabListenerImpl, a separate key from
     * UnreadStateListenerImpl.
     */
    public static ChatTabListener getChatTabListener() {
        return LogicManagerPortal.getInstance().getLogicManager(ChatTabListenerImpl.class);
    }

    /**
     * ShortVideoCommonService is keyed on ShortVideoCommonServiceImpl.
     */
    public static ShortVideoCommonService getShortVideoCommonService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoCommonServiceImpl.class);
    }

    /**
     * ShortVideoPublishService is keyed on ShortVideoPublishServiceImpl.
     */
    public static ShortVideoPublishService getShortVideoPublishService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoPublishServiceImpl.class);
    }

    /**
     * StickerConfig is keyed on StickerConfigManager. getShortVideoStickerApi passes
     * StickerManager, so the two sticker types do not share an entry.
     */
    public static StickerConfig getStickerConfig() {
        return LogicManagerPortal.getInstance().getLogicManager(StickerConfigManager.class);
    }

    /**
     * SimpleUserLevelService is keyed on SimpleUserLevelServiceImpl.
     */
    public static SimpleUserLevelService getSimpleUserLevelService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleUserLevelServiceImpl.class);
    }

    /**
     * ShortVideoSharedService is keyed on ShortVideoSharedServiceImpl, separate from the
     * common-service key above.
     */
    public static ShortVideoSharedService getShortVideoSharedService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoSharedServiceImpl.class);
    }

    /**
     * SimpleNotifyCenterService is keyed on SimpleNotifyCenterServiceImpl.
     */
    public static SimpleNotifyCenterService getSimpleNotifyCenterService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleNotifyCenterServiceImpl.class);
    }

    /**
     * SimpleSupportService is keyed on SimpleSupportServiceImpl.
     */
    public static SimpleSupportService getSimpleSupportService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleSupportServiceImpl.class);
    }

    /**
     * TipsApi is keyed on TipsMessageHandler.
     */
    public static TipsApi getTipsApi() {
        return LogicManagerPortal.getInstance().getLogicManager(TipsMessageHandler.class);
    }

    /**
     * GameLiveProvider is keyed on GamePushConfigManager.
     */
    public static GameLiveProvider getGameLiveProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(GamePushConfigManager.class);
    }

    /**
     * FloatWindowControl is keyed on FloatWindowManager, from the same game chat package as
     * GamePushConfigManager but through a separate lookup.
     */
    public static FloatWindowControl getFloatWindowControl() {
        return LogicManagerPortal.getInstance().getLogicManager(FloatWindowManager.class);
    }

    /**
     * PlayInfoApi is keyed on PlayInfoApiImpl.
     */
    public static PlayInfoApi getPlayInfoApi() {
        return LogicManagerPortal.getInstance().getLogicManager(PlayInfoApiImpl.class);
    }

    /**
     * PhoneObsReplayService is one of three phone OBS lookups. The config and controller getters
     * pass PhoneObsConfigManager and PhoneObsControllerImpl.
     */
    public static PhoneObsReplayService getPhoneObsReplayService() {
        return LogicManagerPortal.getInstance().getLogicManager(PhoneObsReplayServiceImpl.class);
    }

    /**
     * SimpleRedDotService is keyed on SimpleRedDotServiceImpl.
     */
    public static SimpleRedDotService getSimpleRedDotService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleRedDotServiceImpl.class);
    }

    /**
     * SimpleUserCardService is keyed on SimpleUserCardServiceImpl.
     */
    public static SimpleUserCardService getSimpleUserCardService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleUserCardServiceImpl.class);
    }

    /**
     * BeautyFilterSource is keyed on BeautyFilterConfig. getBeautyConfigProvider uses
     * BeautyConfigManager, so the two beauty types are separate lookups.
     */
    public static BeautyFilterSource getBeautyFilterSource() {
        return LogicManagerPortal.getInstance().getLogicManager(BeautyFilterConfig.class);
    }

    /**
     * PopupRegistry is keyed on PopupRegistryImpl.
     */
    public static PopupRegistry getPopupRegistry() {
        return LogicManagerPortal.getInstance().getLogicManager(PopupRegistryImpl.class);
    }

    /**
     * WebWidgetConfigListener is keyed on WebWidgetConfigLoader. The widget-list listener,
     * repository and id provider each pass a different class from the same web dialog package.
     */
    public static WebWidgetConfigListener getWebWidgetConfigListener() {
        return LogicManagerPortal.getInstance().getLogicManager(WebWidgetConfigLoader.class);
    }

    /**
     * WidgetListUpdateListener is keyed on WebWidgetDownloader.
     */
    public static WidgetListUpdateListener getWidgetListUpdateListener() {
        return LogicManagerPortal.getInstance().getLogicManager(WebWidgetDownloader.class);
    }

    /**
     * WebWidgetRepository is keyed on WebResourceRepository. The two names differ only in the
     * middle word, so check which one a change needs.
     */
    public static WebWidgetRepository getWebWidgetRepository() {
        return LogicManagerPortal.getInstance().getLogicManager(WebResourceRepository.class);
    }

    /**
     * PushCallback is keyed on PushReceiver2.
     */
    public static PushCallback getPushCallback() {
        return LogicManagerPortal.getInstance().getLogicManager(PushReceiver2.class);
    }

    /**
     * RoomTaskController is keyed on RoomTaskManager.
     */
    public static RoomTaskController getRoomTaskController() {
        return LogicManagerPortal.getInstance().getLogicManager(RoomTaskManager.class);
    }

    /**
     * PendantService is keyed on PendantRequester.
     */
    public static PendantService getPendantService() {
        return LogicManagerPortal.getInstance().getLogicManager(PendantRequester.class);
    }

    /**
     * WidgetIdProvider is keyed on WebPopupManager, the fourth web widget key in this class.
     */
    public static WidgetIdProvider getWidgetIdProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(WebPopupManager.class);
    }

    /**
     * TagRankService is keyed on TagRankManager.
     */
    public static TagRankService getTagRankService() {
        return LogicManagerPortal.getInstance().getLogicManager(TagRankManager.class);
    }

    /**
     * TagOpsApi is keyed on VideoTagManager.
     */
    public static TagOpsApi getTagOpsApi() {
        return LogicManagerPortal.getInstance().getLogicManager(VideoTagManager.class);
    }

    /**
     * SimpleRegionCodeService is keyed on SimpleRegionCodeServiceImpl.
     */
    public static SimpleRegionCodeService getSimpleRegionCodeService() {
        return LogicManagerPortal.getInstance().getLogicManager(SimpleRegionCodeServiceImpl.class);
    }

    /**
     * AppInfoService is keyed on AppInfoServiceImpl.
     */
    public static AppInfoService getAppInfoService() {
        return LogicManagerPortal.getInstance().getLogicManager(AppInfoServiceImpl.class);
    }

    /**
     * LivePluginService is keyed on LivePluginServiceImpl.
     */
    public static LivePluginService getLivePluginService() {
        return LogicManagerPortal.getInstance().getLogicManager(LivePluginServiceImpl.class);
    }

    /**
     * BackpackGiftService is keyed on BackpackGiftManager.
     */
    public static BackpackGiftService getBackpackGiftService() {
        return LogicManagerPortal.getInstance().getLogicManager(BackpackGiftManager.class);
    }

    /**
     * Source and listener for the extra red dot are looked up under two different key classes,
     * ExtraRedDotSourceImpl and FansRedDotManager.
     */
    public static ExtraRedDotSource getExtraRedDotSource() {
        return LogicManagerPortal.getInstance().getLogicManager(ExtraRedDotSourceImpl.class);
    }

    /**
     * The getter's name says listener, but it returns RedDotReceiver keyed on FansRedDotManager.
     * Look callers up by the getter name, not by the type.
     */
    public static RedDotReceiver getExtraRedDotListener() {
        return LogicManagerPortal.getInstance().getLogicManager(FansRedDotManager.class);
    }

    /**
     * MusicService is one of six music lookups, along with local music, category, player, favorite
     * and search. Each uses its own key class.
     */
    public static MusicService getMusicService() {
        return LogicManagerPortal.getInstance().getLogicManager(MusicServiceImpl.class);
    }

    /**
     * LocalMusicService is keyed on LocalMusicServiceImpl.
     */
    public static LocalMusicService getLocalMusicService() {
        return LogicManagerPortal.getInstance().getLogicManager(LocalMusicServiceImpl.class);
    }

    /**
     * AlbumService is keyed on AlbumServiceImpl.
     */
    public static AlbumService getAlbumService() {
        return LogicManagerPortal.getInstance().getLogicManager(AlbumServiceImpl.class);
    }

    /**
     * VideoEditService is keyed on VideoEditServiceImpl. getVideoEditDataService uses
     * ShortVideoDataManager, so edit logic and edit data are separate lookups.
     */
    public static VideoEditService getVideoEditService() {
        return LogicManagerPortal.getInstance().getLogicManager(VideoEditServiceImpl.class);
    }

    /**
     * ShortVideoTaskService is keyed on ShortVideoTaskServiceImpl.
     */
    public static ShortVideoTaskService getShortVideoTaskService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoTaskServiceImpl.class);
    }

    /**
     * TagV2Service is keyed on TagPresenterImpl, a class from the tag2 presenter package.
     */
    public static TagV2Service getTagV2Service() {
        return LogicManagerPortal.getInstance().getLogicManager(TagPresenterImpl.class);
    }

    /**
     * The key class is LocationService, while the returned interface is LocationProvider.
     */
    public static LocationProvider getLocationProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(LocationService.class);
    }

    /**
     * Keyed on ConfigCenterManager, the same instance LiveServiceLocator.getConfigProvider returns,
     * exposed here as the full ConfigCenterService. SimpleApiConfigService above is a separate
     * lookup keyed on SimpleApiConfigServiceImpl.
     */
    public static ConfigCenterService getConfigCenterService() {
        return LogicManagerPortal.getInstance().getLogicManager(ConfigCenterManager.class);
    }

    /**
     * RoomRequester is taken from LiveServiceLocator.getRoomRequester. Like the other
     * LiveServiceLocator-backed getters, it bypasses the portal entirely.
     */
    public static RoomRequester getRoomRequester() {
        return LiveServiceLocator.getRoomRequester();
    }

    public static BeautyConfigProvider getBeautyConfigProvider() {
        // BeautyConfigProvider is keyed on BeautyConfigManager.
        return LogicManagerPortal.getInstance().getLogicManager(BeautyConfigManager.class);
    }

    public static ShortVideoTabService getShortVideoTabService() {
        // ShortVideoTabService is keyed on ShortVideoTabServiceImpl.
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoTabServiceImpl.class);
    }

    /**
     * The name reads as a tips service, but the getter returns RedDotControl keyed on
     * HomeRedDotPresenter.
     */
    public static RedDotControl getTipsRedDotService() {
        return LogicManagerPortal.getInstance().getLogicManager(HomeRedDotPresenter.class);
    }

    /**
     * The name mentions the task tab, but the getter returns PublishRedDot keyed on
     * PublishRedDotManager. getTaskRedDot is the one that returns TaskRedDot.
     */
    public static PublishRedDot getTaskTabRedDot() {
        return LogicManagerPortal.getInstance().getLogicManager(PublishRedDotManager.class);
    }

    /**
     * TaskRedDotListener is keyed on TaskRedDotListenerImpl, separate from the TaskRedDotManager
     * key behind getTaskRedDot.
     */
    public static TaskRedDotListener getTaskRedDotListener() {
        return LogicManagerPortal.getInstance().getLogicManager(TaskRedDotListenerImpl.class);
    }

    /**
     * MusicCategoryService is keyed on MusicCategoryServiceImpl.
     */
    public static MusicCategoryService getMusicCategoryService() {
        return LogicManagerPortal.getInstance().getLogicManager(MusicCategoryServiceImpl.class);
    }

    /**
     * MusicPlayerService is keyed on MusicPlayerServiceImpl.
     */
    public static MusicPlayerService getMusicPlayerService() {
        return LogicManagerPortal.getInstance().getLogicManager(MusicPlayerServiceImpl.class);
    }

    /**
     * Passes the same HomeRcmReportManager key as getShortVideoReportService, but returns it as
     * ReportManager. Changing the key here alone would split the two getters onto different portal
     * entries.
     */
    public static ReportManager getShortVideoReporter() {
        return LogicManagerPortal.getInstance().getLogicManager(HomeRcmReportManager.class);
    }

    /**
     * Returns DraftLoaderListener keyed on DraftLoader, even though the name says me-tab service.
     */
    public static DraftLoaderListener getMeTabService() {
        return LogicManagerPortal.getInstance().getLogicManager(DraftLoader.class);
    }

    /**
     * RecordService is keyed on RecordServiceImpl.
     */
    public static RecordService getRecordService() {
        return LogicManagerPortal.getInstance().getLogicManager(RecordServiceImpl.class);
    }

    /**
     * MusicFavoriteService is keyed on MusicFavoriteServiceImpl.
     */
    public static MusicFavoriteService getMusicFavoriteService() {
        return LogicManagerPortal.getInstance().getLogicManager(MusicFavoriteServiceImpl.class);
    }

    /**
     * UnfinishedRecordFinder is keyed on UnfinishedRecordFinderImpl, separate from the
     * RecordServiceImpl and RecordConfigServiceImpl keys.
     */
    public static UnfinishedRecordFinder getUnfinishedRecordFinder() {
        return LogicManagerPortal.getInstance().getLogicManager(UnfinishedRecordFinderImpl.class);
    }

    /**
     * This ShortVideoDataSource is the video.ui.shortvideo type named in the imports.
     * getShortVideoPageService returns the other type with the same simple name.
     */
    public static ShortVideoDataSource getShortVideoDataSource() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoDataSourceImpl.class);
    }

    /**
     * ShortVideoResourceService is keyed on ShortVideoResourceServiceImpl.
     */
    public static ShortVideoResourceService getShortVideoResourceService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoResourceServiceImpl.class);
    }

    /**
     * RecordConfigService is keyed on RecordConfigServiceImpl.
     */
    public static RecordConfigService getRecordConfigService() {
        return LogicManagerPortal.getInstance().getLogicManager(RecordConfigServiceImpl.class);
    }

    /**
     * VideoEditDataService is keyed on ShortVideoDataManager from the draftstorage package, not on
     * a class from the edit logic package.
     */
    public static VideoEditDataService getVideoEditDataService() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoDataManager.class);
    }

    /**
     * The same HomeRcmReportManager key as getShortVideoReporter, returned here as
     * ShortVideoReportService. Both getters send the portal identical requests, so keep their keys
     * in step when changing either.
     */
    public static ShortVideoReportService getShortVideoReportService() {
        return LogicManagerPortal.getInstance().getLogicManager(HomeRcmReportManager.class);
    }

    /**
     * Named as a splash service, but returns SplashAdLoader keyed on SplashAdManager.
     */
    public static SplashAdLoader getSplashService() {
        return LogicManagerPortal.getInstance().getLogicManager(SplashAdManager.class);
    }

    /**
     * The config resources below are keyed on the class that loads them, like the managers above.
     */
    public static ClientUpdateDialogProvider getClientUpdateDialogProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(ClientUpdateConfigResource.class);
    }

    /**
     * CommonConfigProvider is keyed on CommonConfig, a key class with no Manager or Resource
     * suffix.
     */
    public static CommonConfigProvider getCommonConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(CommonConfig.class);
    }

    /**
     * DebugConfigService is keyed on DebugConfigManager.
     */
    public static DebugConfigService getDebugConfigService() {
        return LogicManagerPortal.getInstance().getLogicManager(DebugConfigManager.class);
    }

    /**
     * DeviceConfigService is keyed on DeviceConfigManager.
     */
    public static DeviceConfigService getDeviceConfigService() {
        return LogicManagerPortal.getInstance().getLogicManager(DeviceConfigManager.class);
    }

    /**
     * HippyConfigService is keyed on HippyConfigManager.
     */
    public static HippyConfigService getHippyConfigService() {
        return LogicManagerPortal.getInstance().getLogicManager(HippyConfigManager.class);
    }

    /**
     * HomePageConfigService is keyed on HomePageConfigManager.
     */
    public static HomePageConfigService getHomePageConfigService() {
        return LogicManagerPortal.getInstance().getLogicManager(HomePageConfigManager.class);
    }

    /**
     * HostWhiteListService is keyed on HostWhiteListManager.
     */
    public static HostWhiteListService getHostWhiteListService() {
        return LogicManagerPortal.getInstance().getLogicManager(HostWhiteListManager.class);
    }

    /**
     * LanguageProvider is keyed on LanguageConfigManager.
     */
    public static LanguageProvider getLanguageProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(LanguageConfigManager.class);
    }

    /**
     * MePageProvider is keyed on MePageConfigManager.
     */
    public static MePageProvider getMePageProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(MePageConfigManager.class);
    }

    /**
     * NetDebugProvider is keyed on NetDebugConfigManager.
     */
    public static NetDebugProvider getNetDebugProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(NetDebugConfigManager.class);
    }

    /**
     * NetMonitorConfig is the returned interface, and NetMonitorConfigManager is the key.
     */
    public static NetMonitorConfig getNetMonitorConfig() {
        return LogicManagerPortal.getInstance().getLogicManager(NetMonitorConfigManager.class);
    }

    /**
     * OfficeAccountConfig is keyed on OfficeAccountConfigManager.
     */
    public static OfficeAccountConfig getOfficeAccountConfig() {
        return LogicManagerPortal.getInstance().getLogicManager(OfficeAccountConfigManager.class);
    }

    /**
     * PhoneObsConfig is keyed on PhoneObsConfigManager.
     */
    public static PhoneObsConfig getPhoneObsConfig() {
        return LogicManagerPortal.getInstance().getLogicManager(PhoneObsConfigManager.class);
    }

    /**
     * ReplaySaveLiveConfigProvider is keyed on ReplaySaveLiveConfigResource.
     */
    public static ReplaySaveLiveConfigProvider getReplaySaveLiveConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(ReplaySaveLiveConfigResource.class);
    }

    /**
     * ShortVideoConfigProvider is keyed on ShortVideoConfigResource.
     */
    public static ShortVideoConfigProvider getShortVideoConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoConfigResource.class);
    }

    /**
     * StartLiveConfigProvider is keyed on StartLiveConfigResource.
     */
    public static StartLiveConfigProvider getStartLiveConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(StartLiveConfigResource.class);
    }

    /**
     * TagConfigProvider is keyed on TagConfigResource.
     */
    public static TagConfigProvider getTagConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(TagConfigResource.class);
    }

    /**
     * TaskPopupConfigProvider is keyed on TaskPopupConfigResource.
     */
    public static TaskPopupConfigProvider getTaskPopupConfigProvider() {
        return LogicManagerPortal.getInstance().getLogicManager(TaskPopupConfigResource.class);
    }

    /**
     * MusicSearchService is keyed on MusicSearchLogic, the only music key without an Impl suffix.
     */
    public static MusicSearchService getMusicSearchService() {
        return LogicManagerPortal.getInstance().getLogicManager(MusicSearchLogic.class);
    }

    /**
     * PhoneObsController is keyed on PhoneObsControllerImpl.
     */
    public static PhoneObsController getPhoneObsController() {
        return LogicManagerPortal.getInstance().getLogicManager(PhoneObsControllerImpl.class);
    }

    /**
     * ShortVideoStickerApi is keyed on StickerManager.
     */
    public static ShortVideoStickerApi getShortVideoStickerApi() {
        return LogicManagerPortal.getInstance().getLogicManager(StickerManager.class);
    }

    /**
     * VideoDownloader is keyed on VideoDownloadManager.
     */
    public static VideoDownloader getVideoDownloader() {
        return LogicManagerPortal.getInstance().getLogicManager(VideoDownloadManager.class);
    }

    /**
     * VideoJoiner is keyed on VideoJoinManager.
     */
    public static VideoJoiner getVideoJoiner() {
        return LogicManagerPortal.getInstance().getLogicManager(VideoJoinManager.class);
    }

    /**
     * WatchTimeApi is keyed on WatchTimeSender.
     */
    public static WatchTimeApi getWatchTimeApi() {
        return LogicManagerPortal.getInstance().getLogicManager(WatchTimeSender.class);
    }

    /**
     * The home short-video page source, keyed on ShortVideoPageRepository. Not the same type as
     * getShortVideoDataSource, which serves the local video lists.
     */
    public static com.tencent.livemaster.business.home.tabs.shortvideopage.data.ShortVideoDataSource getShortVideoPageService() {
        // The return type is written out in full because the ShortVideoDataSource simple name is
        // already imported from video.ui.shortvideo. Java cannot import two types with the same
        // simple name, so the second one must be fully qualified.
        return LogicManagerPortal.getInstance().getLogicManager(ShortVideoPageRepository.class);
    }

    /**
     * The media API comes from LiveServiceLocator.getMediaApi, not the portal.
     */
    public static MediaApi getLiveService() {
        // The getter's name says live service, but it returns MediaApi. Search for it by name when
        // tracing media API callers.
        return LiveServiceLocator.getMediaApi();
    }
}
