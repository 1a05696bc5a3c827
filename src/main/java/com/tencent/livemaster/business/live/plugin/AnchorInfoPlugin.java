/*
 * Shows the anchor's avatar, name, viewer count and a follow button inside a live room, and
 * handles following and profile taps. bind stores the anchor and sub-room ids, then requests the
 * anchor's full user info. It queries follow status only when the anchor is not the logged-in
 * user, fetches the viewer count for the live types that show it, and registers bus listeners.
 * unbind unregisters those listeners, cancels every request tagged with this object and hides the
 * view. The follow button is visible only while the viewer is not the anchor and has not followed;
 * it hides as soon as a request starts, and each result restores it by that rule.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.live.model.FollowEvent;
import com.tencent.ibg.voov.livecore.live.room.LiveRoomService;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.system.NotificationHelper;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.tips.model.TipInfo;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播信息区包括头像，名字，在线人数，关注功能
 */
public class AnchorInfoPlugin extends FrameLayout implements View.OnClickListener, FollowCallback, FullUserListCallback, LiveRoomService.RoomUserListener {

    /**
     * String.valueOf of a Class yields its toString, so the tag reads "class " followed by the
     * full class name.
     */
    private static final String TAG = String.valueOf(AnchorInfoPlugin.class);
    private LivePluginHost hostPlugin;

    private NetworkBaseImageView headerImage;
    private RelativeLayout bgLayout;
    private TextView nameText;
    private TextView numText;
    private RelativeLayout numContainer;
    private ImageView followButton;
    private ImageView numIcon;
    private boolean allowFollow = true;

    private long anchorId;
    /**
     * A nonzero subId switches following to the extended call; subId and subType are also sent
     * with the viewer-count fetch.
     */
    private long subId;
    private long subType;

    /**
     * Last viewer count minus one; it keeps its old value whenever a reported count is zero or
     * negative.
     */
    private int userCount = 0;
    private boolean followed = false;


    public AnchorInfoPlugin(Context context) {
        super(context);
        initViews(context);
    }

    public AnchorInfoPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnchorInfoPlugin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_room_anchor_info, this, true);

        headerImage = findViewById(R.id.anchor_info_header_image);
        bgLayout = findViewById(R.id.live_anchor_info_bg);
        nameText = findViewById(R.id.name_tv);
        numText = findViewById(R.id.num_tv);
        numContainer = findViewById(R.id.num_tv_container);
        followButton = findViewById(R.id.follow_image);
        followButton.setOnClickListener(this);
        numIcon = findViewById(R.id.num_img);

        // A tap anywhere on the plugin goes to pluginClickListener, while the follow button has
        // its own handler in onClick.
        setOnClickListener(pluginClickListener);

        followButton.setTag(R.id.event_key_id, "FOLLOWANCHOR");
        headerImage.setTag(R.id.event_key_id, "ANCHORHEADER");
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        // Only the follow button is handled; other ids are just reported to analytics.
        switch (v.getId()) {
            case R.id.follow_image:
                requestFollow();
                break;
            default:
                break;
        }
    }

    protected void requestFollow() {
        // Hides the button first so it cannot be tapped again while the request is pending;
        // onFollowSuccess, onRequestFailed or onRequestTimeOut brings it back.
        updateFollowButton(false);
        // With subId 0 a plain follow is sent, otherwise the extended follow with subId and
        // subType; both pass true and report back to this object.
        if (subId == 0) {
            ServiceLocator.getFollowService().followUser(RequestTag.fromObject(this), true, anchorId, this);
        } else {
            ServiceLocator.getFollowService().followUserExtended(RequestTag.fromObject(this), true, anchorId, subId, subType, this);
        }
    }

    /**
     * The right padding shrinks to dimen_1a when the button shows and grows to dimen_5a when it
     * hides.
     */
    protected void updateFollowButton(boolean visible) {
        followButton.setVisibility(visible ? VISIBLE : GONE);

        if (visible) {
            bgLayout.setPadding(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a), 0);
        } else {
            bgLayout.setPadding(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_5a), 0);
        }
    }

    /**
     * The caller passes the channel id here. Any nonzero value gives the purple background, shows
     * the two extra indicator views and uses a rounded-square avatar of size dimen_12a; zero gives
     * the dark background and an oval avatar of size dimen_10a.
     */
    private void updateBackground(int authenType) {
        RelativeLayout anchorInfoBg = findViewById(R.id.live_anchor_info_bg);
        RelativeLayout anchorAerialLayout = findViewById(R.id.layout_anchor_info_aerial);
        ImageView almightyImg = findViewById(R.id.img_anchor_info_tv);

        ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
        if (authenType != 0) {
            anchorInfoBg.setBackgroundResource(R.drawable.corners_purple_gradient_bg);
            anchorAerialLayout.setVisibility(VISIBLE);
            almightyImg.setVisibility(VISIBLE);
            headerImage.setOval(false);
            headerImage.setCornerRadiusDimen(R.dimen.live_info_logo_radius);
            layoutParams.height = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_12a);
            layoutParams.width = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_12a);
        } else {
            anchorInfoBg.setBackgroundResource(R.drawable.corners_black_t20_bg);
            anchorAerialLayout.setVisibility(GONE);
            almightyImg.setVisibility(GONE);
            headerImage.setOval(true);
            headerImage.setCornerRadiusDimen(R.dimen.dimen_0a);
            layoutParams.height = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_10a);
            layoutParams.width = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_10a);
        }
        // Changing the returned params alone does not trigger a new layout, so they are set back
        // on the view.
        headerImage.setLayoutParams(layoutParams);

    }

    /**
     * Always returns true; hostId becomes anchorId.
     */
    public boolean bind(LivePluginHost livePluginHost, long hostId, long subId, long subType) {
        this.hostPlugin = livePluginHost;
        this.anchorId = hostId;
        this.subId = subId;
        this.subType = subType;

        requestUserList();

        // In the user's own room the follow status is never queried and noticeListener is never
        // registered.
        if (anchorId != ServiceLocator.getLoginService().getUid()) {
            ServiceLocator.getFollowService().queryFollowStatus(RequestTag.fromObject(this), anchorId, this);
            EventBus.getInstance().register(FollowEvent.class, noticeListener);
        }

        // Only these four types show the viewer count; for any other type the container hides and
        // no count is fetched.
        if (livePluginHost.getLiveType() == LiveType.TYPE_AUDIENCE_LIVE || livePluginHost.getLiveType() == LiveType.TYPE_HOST_LIVE
                || livePluginHost.getLiveType() == LiveType.TYPE_REPLAY || livePluginHost.getLiveType() == LiveType.TYPE_SHORT_VIDEO) {
            numContainer.setVisibility(VISIBLE);
            ServiceLocator.getLiveRoomService().fetchRoomUserNumber(RequestTag.fromObject(this), this.subId, this.subType, this);

            // Replays and short videos use one icon and the two live types another.
            if (livePluginHost.getLiveType() == LiveType.TYPE_REPLAY || livePluginHost.getLiveType() == LiveType.TYPE_SHORT_VIDEO) {
                numIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_eyes9px_nor));
            } else {
                numIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_room_me_nor));
            }
        } else {
            numContainer.setVisibility(GONE);
        }

        // Both count listeners are registered for every live type, even when the count container
        // is hidden.
        EventBus.getInstance().register(LiveRoomService.RoomUserEntry.class, userNumUpdateListener);
        EventBus.getInstance().register(LiveRoomService.RoomUserItem.class, userNumResetListener);

        return true;
    }

    @Override
    public void onMembersRank(List<MemberInfo> list) {

    }

    @Override
    public void onRoomUserNumber(int count) {
        // One is subtracted before display: 10 shows 9. A count of 0 or less leaves userCount
        // unchanged, which is 0 before any positive count arrives.
        if (count > 0) {
            userCount = count - 1;
        }
        this.setUserNum(userCount);
    }

    @Override
    public void onRoomUserList(List<MemberInfo> list) {

    }

    private void requestUserList() {
        // The reply is handled in onRequestFullUserListSuccess, which looks for anchorId in the
        // returned list.
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(this), this, 51, anchorId);
    }

    public void unbind() {
        // All three listeners are unregistered unconditionally, including noticeListener, which
        // bind registers only for other users' rooms.
        EventBus.getInstance().unregister(FollowEvent.class, noticeListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomUserEntry.class, userNumUpdateListener);
        EventBus.getInstance().unregister(LiveRoomService.RoomUserItem.class, userNumResetListener);

        // With hostPlugin cleared, both the tap handler and the user-list callback stop at their
        // host checks.
        hostPlugin = null;
        ServiceLocator.getLiveRoomService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getFollowService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));

        this.setVisibility(GONE);
    }

    public void setUserNum(final int count) {
        // The text update is posted through TaskExecutor and skipped if numText is null.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null != numText) {
                    numText.setText(CountFormatter.formatCount(count));
                }
            }
        });
    }

    /**
     * Returns the count already reduced by one, not the raw server value.
     */
    public int getmOnlineUserCount() {
        return userCount;
    }

    @Override
    public void onFollowSuccess(long anchorId, boolean subscribed, int code) {
        // A result for the logged-in user's own room keeps the button hidden whatever the
        // subscribed flag says.
        followed = subscribed;
        updateFollowButton(ServiceLocator.getLoginService().getUid() != this.anchorId && !followed);
        final TipInfo tipInfo = new TipInfo();
        tipInfo.type = 3;
        EventBus.getInstance().post(tipInfo);
    }

    @Override
    public void queryFollowStatusSuccess(long anchorId, boolean toSubscribe) {
        followed = toSubscribe;
        updateFollowButton(ServiceLocator.getLoginService().getUid() != this.anchorId && !followed);
    }

    @Override
    public void onRequestFailed(int code, String message) {
        // Codes 4000, 4001 and 4002 show an error toast. Code 4006 opens a warning dialog only
        // when the context is a BaseAppActivity that is still alive. Any other code shows nothing,
        // but the button is still restored below.
        switch (code) {
            case 4000:
                // unsubscribe failed
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_TIPS_UNSUBSCRIBEFAILED)).show();
                break;
            case 4001:
                // subscribe failed
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_TIPS_SUBSCRIBEFAILED)).show();
                break;
            case 4002:
                // query subscribe failed
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_TIPS_CHECKSUBSCRIBEFAILED)).show();
                break;
            case 4006:
                // Host's copyright limited
                if (getContext() instanceof BaseAppActivity && ((BaseAppActivity) getContext()).isAlive()) {
                    new MaterialDialog.Builder(getContext())
                            .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                            .content(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED))
                            .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK)).show();
                }
                break;
        }

        updateFollowButton(ServiceLocator.getLoginService().getUid() != anchorId && !followed);
    }

    @Override
    public void onRequestTimeOut() {
        // A timeout shows no message and only restores the button by the usual rule.
        updateFollowButton(ServiceLocator.getLoginService().getUid() != anchorId && !followed);
    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userFullInfoList) {
        // Only the entry whose uid matches anchorId is used; every other entry is ignored.
        for (UserFullInfo userFullInfo : userFullInfoList) {
            if (userFullInfo.getUid() == anchorId) {
                // If the host is gone or dead, the method returns without making the plugin
                // visible.
                if (hostPlugin != null && hostPlugin.isAlive()) {
                    allowFollow = userFullInfo.hasCopyright();

                    // The avatar URL is built from the head key with size 80, and default_head_img
                    // is used as the placeholder.
                    String url = UrlTemplates.buildHpUrl(userFullInfo.getHeadKey(), 80);
                    headerImage.loadImage(url, R.drawable.default_head_img);
                    Logger.verbose(TAG, String.format("header key url = %s", url));
                    // A null or empty nickname leaves the current name text in place.
                    if ((userFullInfo.getNickname() != null)
                            && (!userFullInfo.getNickname().isEmpty())) {
                        nameText.setText(userFullInfo.getNickname());
                    }

                    if (userFullInfo.getChannel() != null) {
                        updateBackground(userFullInfo.getChannel().getChannelId());
                    }

                    if (!userFullInfo.hasCopyright() || hostPlugin.getLiveType() == LiveType.TYPE_HOST_LIVE) {
                        return;
                    }

                    String finalNickName = userFullInfo.nickname;
                    String finalSignature = userFullInfo.signature;
                    int finalGender = userFullInfo.gender.value();
                    String finalHeadKey = UrlTemplates.buildHpUrl(userFullInfo.headKey, 80);
                    // Without authen data the type is 0 and the description stays empty.
                    int finalAuthenType;
                    String finalAuthenDesc = "";
                    if (userFullInfo.authen != null) {
                        finalAuthenType = userFullInfo.authen.getAuthenType();
                        finalAuthenDesc = userFullInfo.authen.getAuthenText();
                    } else {
                        finalAuthenType = 0;
                    }

                    // A visit is recorded only when the anchor is someone other than the logged-in
                    // user.
                    if (anchorId != ServiceLocator.getLoginService().getUid()) {
                        ServiceLocator.getVisitHistoryApi().addVisit(anchorId, finalHeadKey, finalNickName, finalSignature, finalGender, finalAuthenType, finalAuthenDesc);
                    }

                    final TipInfo tipInfo = new TipInfo();
                    tipInfo.type = 3;
                    EventBus.getInstance().post(tipInfo);

                    // The break leads on to setVisibility(VISIBLE), which is also reached when no
                    // entry matches anchorId.
                    break;
                }

                return;
            }
        }

        setVisibility(VISIBLE);
    }

    /**
     * Both views are null-checked before the analytics page tag is set on them.
     */
    public void setEventPage(String eventPageId) {
        if (followButton != null) {
            followButton.setTag(R.id.event_page_id, eventPageId);
        }

        if (headerImage != null) {
            headerImage.setTag(R.id.event_page_id, eventPageId);
        }
    }

    public ImageView getFollowBtn() {
        return followButton;
    }

    View.OnClickListener pluginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap does nothing until bind has supplied a live host and a nonzero anchorId.
            if (hostPlugin != null && hostPlugin.isAlive() && anchorId != 0) {
                switch (hostPlugin.getLiveType()) {
                    case TYPE_SHORT_VIDEO:
                        if (allowFollow) {
                            UserProfileActivity.jumpToActivity(getContext(), anchorId);
                        } else {
                            ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_COPYRIGHT_LIMITED)).show();
                            return;
                        }

                        break;
                    default:
                        MiniProfileInfo miniProfileInfo = new MiniProfileInfo(anchorId);
                        MiniProfileManager.getInstance().publish(miniProfileInfo);
                        break;
                }

                // The click is reported against the header image, not against the plugin view that
                // was tapped.
                if (headerImage != null) {
                    AnalyticsUtil.reportClick(headerImage);
                }
            }
        }
    };

    /**
     * Applies the same minus-one rule as onRoomUserNumber, using the event's code as the raw
     * count.
     */
    protected EventListener<LiveRoomService.RoomUserEntry> userNumUpdateListener = new EventListener<LiveRoomService.RoomUserEntry>() {
        @Override
        public void onEvent(LiveRoomService.RoomUserEntry userEntry) {
            if (userEntry.code > 0) {
                userCount = userEntry.code - 1;
            }

            setUserNum(userCount);
        }
    };

    /**
     * Handles RoomUserItem events the same way as RoomUserEntry: positive codes minus one,
     * otherwise the previous count.
     */
    protected EventListener<LiveRoomService.RoomUserItem> userNumResetListener = new EventListener<LiveRoomService.RoomUserItem>() {
        @Override
        public void onEvent(LiveRoomService.RoomUserItem userItem) {
            if (userItem.code > 0) {
                userCount = userItem.code - 1;
            }

            setUserNum(userCount);
        }
    };

    protected EventListener<FollowEvent> noticeListener = new EventListener<FollowEvent>() {
        @Override
        public void onEvent(FollowEvent event) {
            // Only successful events for this anchor count. The button shows when the event says
            // unsubscribed, and since this listener exists only in other users' rooms, no check
            // for the user's own uid is needed.
            if (event.resultCode == 0 && anchorId == event.anchorUid) {
                updateFollowButton(!event.subscribed);

                // After a subscribe, if NotificationHelper allows it, a dialog asks the user to
                // turn on notifications. The positive button opens the app settings and the
                // negative one turns the reminder off; both report analytics.
                if (event.subscribed && NotificationHelper.shouldShowAlert()) {
                    new MaterialDialog.Builder(getContext())
                            .content(LanguageHelper.getString(R.string.ID_NOTIFICATION_POPUP_REMIND))
                            .positiveText(R.string.ID_NOTIFICATION_POPUP_OPEN_BUTTON)
                            .negativeText(R.string.ID_NOTIFICATION_POPUP_CLOSE_BUTTON)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    NotificationHelper.openAppSettings(getContext());
                                    new AnalyticsEventBuilder()
                                            .setEventKey("room_notice_reminder_popup_open")
                                            .push();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    NotificationHelper.setAlertEnabled(false);
                                    new AnalyticsEventBuilder()
                                            .setEventKey("room_notice_reminder_popup_nomore")
                                            .push();

                                }
                            })
                            .show();

                    // The display is reported, then the alert time is recorded, only on this
                    // branch where the dialog was shown.
                    new AnalyticsEventBuilder()
                            .setEventKey("room_notice_reminder_popup")
                            .push();

                    NotificationHelper.recordAlertTime();
                }
            }
        }
    };
}
