/*
 * Fills the ActionPerformerCenterImpl singleton with one new performer instance for each action
 * name, so ActionProcessor.dispatch can find a handler from the "actiontype" string.
 * registerActions must run before any action is dispatched, because dispatch returns false for a
 * name not registered here. Each performer is constructed at registration time and then reused for
 * every later action with that name.
 */
package com.tencent.livemaster.business.action;

import com.tencent.ibg.tcbusiness.action.ActionPerformerCenterImpl;

public class ActionRegistry {

    /**
     * Each call builds fresh performers and registers them again; how the center treats a name
     * that is already registered is decided by the center's own code.
     */
    public static void registerActions() {
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_Profile", new UserProfileAction());//个人中心
        // SubscribeListAction, FansListAction and ContributeListAction override canHandle and
        // refuse params that lack a "uid" key, so the shared perform skips them when that key is
        // missing.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_SubscribeList", new SubscribeListAction());//关注列表
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_ContributeList", new ContributeListAction());//贡献榜
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_VisitedRecord", new HistoryAction());//观看记录
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_FansList", new FansListAction());//关注我（粉丝）
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_EditProfile", new EditProfileAction());//编辑资料
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_LiveRemind", new PushSettingAction());//消息提醒设置（直播提醒设置）
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_Setting", new SettingAction());//系统设置
        // The full string, prefix included, is the key given to registerPerformer and later to
        // getPerformer, so callers must send exactly these names.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_ReactNativePage", new HippyPageAction());
        // RoomSwitchAction and LiveReplayAction both lead into rooms, but only the replay
        // performer's code is shown here; it builds a room of type 1 from "video_id".
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_RoomPage", new RoomSwitchAction());
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_WebPage", new WebPageAction());//web页面
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMBrowserAction", new ExternalViewAction());//外部浏览器打开url
        // LMBrowserAction, LMSubscribeUserAction and the OBS and Instagram names do not use the
        // LMPageAction_ prefix, and the prefix carries no meaning to the lookup.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMSubscribeUserAction", new FollowAction());//关注用户
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_StartLive", new LiveAnchorAction());//开始直播
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_LiveReplay", new LiveReplayAction());//直播回看
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_SearchPage", new SearchAction());//搜索页面
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_ChannelList", new ChannelListAction());//频道列表
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_ChannelDetail", new ChannelDetailAction());//频道主页
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_ChannelAnchorList", new ChannelAnchorListAction());//频道主播列表
        // The class serving a name cannot be read from the name. For example LMUploadLogAction is
        // served by FileCleanAction and LMPageAction_PhoneVerify by PhoneLoginAction, so check
        // this table before changing a performer.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMUploadLogAction", new FileCleanAction());//日志上报
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_PhoneVerify", new PhoneLoginAction());//手机认证
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_CategoryVideoList", new CategoryVideoListAction());
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_TagDetail", new TagAction());//标签话题
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_RankList", new AllRankAction());//排行榜页
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_Message", new MessageAction());//内部消息
        // LMPageAction_ShortVideoDetail and LMPageAction_HotShortVideoDetail are different names
        // bound to different performers: ShortVideoListAction and HotShortVideoDetailAction.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_ShortVideoDetail", new ShortVideoListAction());
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_CategoryShortVideoList", new CategoryShortVideoListAction());//短视频类目列表
        // The generic share and the short-video share use separate names and separate performers.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_Share", new ShareAction());
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_Share_ShortVideo", new ShortVideoShareAction());//分享短视频
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_RecordShortVideo", new ShortVideoRecordAction());//录制短视频
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_RecommendShortVideo", new ShortVideoTabAction());
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_HotShortVideoDetail", new HotShortVideoDetailAction());//热门短视频类型
        // These three OBS entries meet in ServiceLocator.getPhoneObsController().
        // GetObsLiveSessionAction hands the current session to a JavaScript callback.
        // FinishObsLiveAction clears the session when the caller's session matches it.
        // CopyObsLiveParamAction only copies its "param" string to the clipboard.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMGetObsLiveSession", new GetObsLiveSessionAction());//获取session
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMFinishObsLive", new FinishObsLiveAction());//移动OBS结束直播
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMCopyObsLiveParam", new CopyObsLiveParamAction());
        // CloseTopPageAction only finishes a context that is a WebActivity; from any other page it
        // does nothing.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMCloseTopPage", new CloseTopPageAction());//关闭webview
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_ObsLiveRoomPage", new ObsLiveRoomPageAction());//obs直播页面
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_MusicDetailPage", new MusicDetailPageAction());//音乐详情页
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_VideoAlbumDetailPage", new VideoAlbumDetailPageAction());//短视频作品合集
        // LMPageAction_PopUp is served by EventPostAction.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_PopUp", new EventPostAction());
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_TagShortVideoRankPage", new TagRankAction());//标签排行榜
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_PrivateMsgChat", new PrivateMsgChatAction());//跳转私信
        // The success and failure names both report to InstagramLoginManager, and both close
        // InstagramAuthActivity when it is the caller. The success performer only acts on
        // JSONObject params.
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_Instagram_Login_Success", new InstagramLoginSuccessAction());
        ActionPerformerCenterImpl.getInstance().registerPerformer("LMPageAction_Instagram_Login_Failed", new InstagramLoginFailedAction());
    }
}
