package com.tencent.livemaster.business.home.tab.me.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RankListListener;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullRecyclerListViewActivity;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;
import com.tencent.livemaster.business.channel.ui.SubscribeListActivity;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingSpacerItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingTextItem;
import com.tencent.livemaster.business.profile.model.ProfileItem;
import com.tencent.livemaster.business.profile.model.ProfileWithGifts;
import com.tencent.livemaster.business.rank.ui.FansRankActivity;
import com.tencent.livemaster.business.video.ui.shortvideo.MyReplayVideoTabFragmentActivity;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.hippy.HippyLauncher;

import java.util.ArrayList;
import java.util.List;

public class MyLiveDetailActivity extends BasePullRecyclerListViewActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListener, FullUserListCallback,
        GiftCountListener, RankListListener, BaseViewHolder.ItemClickListener {
    private static final String INTENT_PARAM_UID = "uid";
    private static final String INTENT_PARAM_AVATAR_URL = "headUrl";

    /**
     * Login uid narrowed to int in initViews; it is sent with every request in onRefresh and
     * compared against each uid in the full user list reply.
     */
    private int userId;
    private String avatarUrl;

    /**
     * Assigned in createAdapter; setupMenuItems and every callback push rows or notifications into
     * it, so createAdapter has to run before setupMenuItems.
     */
    private VideoListAdapter videoListAdapter;

    /**
     * Rows in display order, handed to the adapter once in setupMenuItems and later used to check
     * that the channel rows were added before they are removed.
     */
    private List<PageKeyParams> menuItems = new ArrayList<>();

    //粉丝排行
    private ProfileWithGifts fansRankItem;
    /**
     * Each menu row keeps its own spacer so a row and its spacer can be removed as a pair, as
     * onRequestFullUserListSuccess does for the channel rows.
     */
    private MeSettingSpacerItem fansDivider;
    //频道
    private ProfileItem channelItem;
    private MeSettingSpacerItem channelDivider;
    //送出礼物
    private ProfileItem sentGiftItem;
    private MeSettingSpacerItem sentGiftDivider;
    // 收到礼物
    private ProfileItem receivedGiftItem;
    private MeSettingSpacerItem giftDivider;
    // 日常任务
    private MeSettingTextItem taskMenu;
    private MeSettingSpacerItem taskDivider;
    // 我的录屏
    private MeSettingTextItem videoMenu;
    private MeSettingSpacerItem videoDivider;
    // 我的订阅
    private MeSettingTextItem subscribeMenu;
    private MeSettingSpacerItem subscribeDivider;

    /**
     * selfInfo comes from the login service and drives the Video and Subscribe taps; userInfo
     * stays null until the full user list reply contains userId, so Channel and Fans taps are
     * ignored before then.
     */
    private UserFullInfo selfInfo;
    private UserFullInfo userInfo;

    /**
     * Puts the uid as a long extra; the page itself takes its uid from the login service in
     * initViews.
     */
    public static void jumpToActivity(Context from, long uid) {
        final Intent intent = new Intent(from, MyLiveDetailActivity.class);
        intent.putExtra(INTENT_PARAM_UID, uid);
        from.startActivity(intent);
    }

    /**
     * Same as the one-argument form with the avatar URL added as a second extra.
     */
    public static void jumpToActivity(Context from, long uid, String avatarUrl) {
        final Intent intent = new Intent(from, MyLiveDetailActivity.class);
        intent.putExtra(INTENT_PARAM_UID, uid);
        intent.putExtra(INTENT_PARAM_AVATAR_URL, avatarUrl);
        from.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Rows are built before triggerRefresh because the request callbacks write into those row
        // objects.
        super.initViews();
        setupToolbar(LanguageHelper.getString(R.string.ID_EDITPROFILE_LIVE_TITLE));
        // The long uid is narrowed to int for the requests and for the uid comparison in
        // onRequestFullUserListSuccess.
        userId = (int) ServiceLocator.getLoginService().getUid();
        selfInfo = ServiceLocator.getLoginService().getUserFullInfo();

        setupMenuItems();
        refreshLayout.triggerRefresh();
    }

    @Override
    public void initIntentData() {
    }

    /**
     * Rows made with a MenuType name can be routed by onItemClick; the two gift rows are created
     * without one and only show counts filled in by onRequestGiftCountSuccess.
     */
    private void setupMenuItems() {
        fansRankItem = new ProfileWithGifts(LanguageHelper.getString(R.string.ID_PROFILE_FANS_RANK), "", true, MenuType.Fans.name());
        menuItems.add(fansRankItem);
        fansDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(fansDivider);

        channelItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_CHANNEL), "", true, MenuType.Channel.name());
        menuItems.add(channelItem);
        channelDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(channelDivider);

        sentGiftItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_SENT_GIFT), "", false);
        menuItems.add(sentGiftItem);
        sentGiftDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(sentGiftDivider);

        receivedGiftItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_RECEIVED_GIFT), "", false);
        menuItems.add(receivedGiftItem);
        // Unlike the other spacers, this one uses its own color and height with zero side insets.
        giftDivider = new MeSettingSpacerItem(R.color.text_color_black_t30, R.dimen.dimen_2a, 0, 0);
        menuItems.add(giftDivider);
        // The task row and its spacer are added only on legacy versions, so taskMenu and
        // taskDivider stay null otherwise.
        if (MeVersionUtils.isLegacyVersion()) {
            taskMenu = new MeSettingTextItem(R.drawable.icon_list_coin_nor,
                    LanguageHelper.getString(R.string.ID_PROFILE_TASK),
                    LanguageHelper.getString(R.string.ID_PROFILE_TASK_DESC),
                    MenuType.Task.name(),
                    true);
            menuItems.add(taskMenu);
            taskDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
            menuItems.add(taskDivider);
        }

        videoMenu = new MeSettingTextItem(R.drawable.icon_list_video_nor,
                LanguageHelper.getString(R.string.ID_PROFILE_MYREPLAY),
                "",
                MenuType.Video.name(),
                true);
        menuItems.add(videoMenu);
        videoDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(videoDivider);

        subscribeMenu = new MeSettingTextItem(R.drawable.icon_list_channel_nor,
                LanguageHelper.getString(R.string.ID_PROFILE_MY_SUBSCRIBE),
                "",
                MenuType.Subscribe.name(),
                true);
        menuItems.add(subscribeMenu);
        subscribeDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(subscribeDivider);

        // Hands the whole list to the adapter and registers this activity for row taps.
        videoListAdapter.replaceItems(menuItems);
        videoListAdapter.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mylive_detail;
    }

    @Override
    public void onRefresh() {
        // All three requests share one tag so onDestroy can cancel them together; each callback
        // updates only its own rows, and only the full user list success stops the refresh
        // indicator.
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(this), this, 51, userId);
        ServiceLocator.getRoomRequester().requestGiftCharm(RequestTag.fromObject(this), userId, this);
        ServiceLocator.getRankQueryApi().queryVipWeekRank(RequestTag.fromObject(this), userId, this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter is kept in videoListAdapter because setupMenuItems and the callbacks reuse
        // it.
        BizViewHolderFactory viewHolderFactory = new BizViewHolderFactory(this);
        videoListAdapter = new VideoListAdapter(viewHolderFactory, true);
        viewHolderFactory.attachAdapterF(videoListAdapter);
        return videoListAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels work registered under the same tag that onRefresh used.
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getRankQueryApi().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRequestFailed(int errorId, String errorMsg) {

    }

    @Override
    public void onRequestTimeOut() {

    }

    @Override
    public void onRequestAllRankListSuccess(ArrayList<GiftRankItem> rankList) {
        // A null or empty rank list leaves the fans rank row as it was.
        if (rankList == null || rankList.isEmpty()) {
            return;
        }
        fansRankItem.setGifts(rankList);
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestGiftCountSuccess(int sendCount, int recvCount) {
        // Counts are shown as plain decimal text, e.g. a sendCount of 1200 becomes "1200".
        sentGiftItem.setSubtitle(String.valueOf(sendCount));
        receivedGiftItem.setSubtitle(String.valueOf(recvCount));
        videoListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userList) {
        // Stops the spinner, then looks for the user whose uid equals userId; if none matches,
        // userInfo keeps its previous value.
        refreshLayout.setRefreshing(false);
        for (UserFullInfo userInfo : userList) {
            if (userInfo.getUid() == userId) {
                this.userInfo = userInfo;
                if (!this.userInfo.hasCopyright()) {
                    // 提示版权限制
                    if (videoListAdapter != null) {
                        videoListAdapter.clearItems();
                    }
                    new MaterialDialog.Builder(this)
                            .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                            .cancelable(false).canceledOnTouchOutside(false)
                            .content(LanguageHelper.getString(R.string.ID_PROFILE_COPYRIGHT_LIMITED))
                            .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    finish();
                                }
                            }).show();
                } else {
                    avatarUrl = UrlTemplates.buildHpUrl(userInfo.getHeadKey(), 80);
                    // The channel row shows the name only when the channel id is nonzero and the
                    // name is non-null; a channelId of 0 instead removes the channel row and its
                    // spacer, provided both were added in setupMenuItems.
                    if (userInfo.getChannel().channelId != 0 && userInfo.getChannel().name != null) {
                        channelItem.setSubtitle(userInfo.getChannel().getName());
                    } else if (menuItems.contains(channelItem) && menuItems.contains(channelDivider)) {
                        videoListAdapter.removeItem(channelItem);
                        videoListAdapter.removeItem(channelDivider);
                    }
                    videoListAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Constant names are stored as row tags and parsed back with valueOf in onItemClick, so a tag
     * that matches no constant makes valueOf throw; the int values play no part in routing.
     */
    public enum MenuType {
        Task(0),
        Fans(1),
        Video(2),
        Subscribe(3),
        Channel(4),
        UserId(5),
        ;

        public int getValue() {
            return mValue;
        }

        int mValue = 0;

        MenuType(int value) {
            mValue = value;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Views without a non-empty tag are ignored.
        if (!StringUtil.isEmpty((String) view.getTag())) {
            MenuType menuType = MenuType.valueOf(String.valueOf(view.getTag()));
            switch (menuType) {
                case Task:
                    HippyLauncher.openHippyPage(this, "ViewTask", LanguageHelper.getString(R.string.ID_PROFILE_TASK));
                    break;
                case Channel:
                    // Channel and Fans need userInfo from the full user list, while Video and
                    // Subscribe use selfInfo from the login service.
                    if (userInfo != null && userInfo.getChannel() != null) {
                        ChannelHomeActivity.jumpToActivity(this, userInfo.getChannel().getChannelId());
                    }
                    break;
                case Fans:
                    // 跳转至粉丝排行榜
                    if (userInfo != null) {
                        FansRankActivity.jumpToActivity(this, userInfo.getUid(), userInfo.getHeadKey());
                    }
                    break;
                case Video:
                    MyReplayVideoTabFragmentActivity.jumpToActivity(this, selfInfo.getUid(), selfInfo.getHeadKey());
                    break;
                case Subscribe:
                    // 跳转至我的订阅
                    SubscribeListActivity.jumpToActivity(this, selfInfo.getUid(), selfInfo.getHeadKey());
                    break;
                case UserId:
                    // Copies the uid of userInfo to the clipboard as plain text, then shows a
                    // success toast.
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, String.valueOf(userInfo.getUid()));
                    clip.setPrimaryClip(clipData);
                    ToastBuilder.successRes(R.string.ID_COMMON_COPY_SUCCESS).show();
                default:

                    break;
            }
        }
    }
}
