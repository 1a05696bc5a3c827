/*
 * Shows a bottom-anchored card with a live-room user's profile, counters and actions, built as a
 * DialogFragment. newInstance packs the arguments, and onCreateDialog reads them, inflates the
 * layout, fills it from the passed MiniProfileInfo and then fires asynchronous requests that all
 * carry one RequestTag made from this fragment. The answers come back through the listener
 * interfaces the class implements. Each one writes into views or into flags such as followed,
 * isManager, isOtherManager and gagEnabled, and those flags decide the labels and request values
 * used by later clicks. onDestroyView cancels every tagged request, so views must exist before the
 * requests start and must outlive them.
 */
package com.tencent.livemaster.business.profile.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.room.admin.RoomOperations;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.ListenCountListener;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.channel.ui.ChannelMarkView;
import com.tencent.livemaster.business.imageviewer.ImageViewerActivity;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.live.plugin.gift.giftselect.GiftSelectPlugin;
import com.tencent.livemaster.business.messagepage.ui.MessageDialogueActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.room.service.api.ReportCallback;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.livemaster.business.widget.AuthenticationTextView;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.DrawableMenuButton;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.chat.event.AtMessageEvent;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.mobileqq.pb.ByteStringMicro;

import java.util.ArrayList;

/**
 * One instance is the listener for every request it sends, so answers are routed by which
 * interface method the service calls; follow results are also filtered by comparing their uin with
 * the shown user.
 */
public class MiniProfileDialog extends DialogFragment implements View.OnClickListener,
        FollowCallback, FullUserListCallback, ListenCountListener, GiftCountListener,
        RoomOperations.SwitchCallback,
        RoomOperations.ActionCallback,
        RoomOperations.VolumeCallback,
        RoomOperations.SpeakerStateCallback,
        ReportCallback {

    /**
     * Optional hook for the manager text; when actionCallback is non-null, updateManagerText hands
     * that text's visibility, label and click to it ahead of every other branch.
     */
    public interface ProfileActionCallback {
        /**
         * Called to decide whether to display the custom button.
         */
        boolean isVisible();

        /**
         * Called to retrieve the label for the custom button.
         *
         * @return label for the custom button
         */
        String getLabel();

        /**
         * Called when user clicks the custom button.
         */
        void onActionSelected();
    }

    /**
     * True between onResume and onPause; onPause clears it before calling super.
     */
    protected boolean isResumed = false;
    /**
     * Cleared in onDestroyView; the click listener built in updateManagerText checks for null
     * before forwarding, so a late click does nothing after teardown.
     */
    private ProfileActionCallback actionCallback;
    /**
     * Id of the shown user, copied from profileInfo; it stays 0 when the profile argument is null.
     */
    protected long uin;
    protected long mainRoomId;
    protected long roomId;
    /**
     * Compared with uin to choose the live or account report sheet, the extended follow call, and
     * whether the @ button shows; compared with the viewer to pick the anchor's manage sheet.
     */
    protected long anchorUin;
    protected MiniProfileInfo profileInfo;
    /**
     * Null until onRequestFullUserListSuccess finds the entry for uin; the home, private-message
     * and follow clicks test it before acting.
     */
    private UserFullInfo userFullInfo;
    private boolean showAtButton;
    private boolean noNeedManage;
    private boolean noNeedReport;
    private View contentView;

    // 用户信息
    private AuthenticationIcon headerIcon;
    /**
     * Empty until initViews or updateUserInfo builds it from a head key; it is passed on to
     * UserProfileActivity from the home button.
     */
    private String headImageUrl = "";
    private TextView usernameText;
    private ImageView sexImage;
    private TextView levelText;
    private TextView descText;
    private TextView giftSendNumText;
    private TextView giftReceiverNumText;
    private TextView followsNumText;
    private TextView fansNumText;
    private ChannelMarkView channelMarkView;

    // 底部按钮
    private LinearLayout bottomButtonLayout;
    private DrawableMenuButton homeButton;
    private DrawableMenuButton followButton;
    private DrawableMenuButton atButton;
    private DrawableMenuButton privateMsgButton;
    private DrawableMenuButton giftButton;
    /**
     * False until a follow query or a follow result arrives; a follow click sends its inverse, so
     * a click before the query returns sends a follow request.
     */
    private boolean followed;

    private AuthenticationTextView authenText;

    private boolean multiVideo;//是否处于连麦状态

    private TextView managerText;
    /**
     * Defaults to true until onChatStatusQueried answers; it chooses both the gag label in the
     * manage sheet and the value setGagged sends.
     */
    private boolean gagEnabled = true;
    /**
     * Admin state of the shown user, written by onAdminStatus for a non-viewer uin and by
     * onAdminSet; the anchor's sheet uses it to label the first item, and setManager sends its
     * inverse.
     */
    private boolean isManager = false;
    /**
     * Set from onAdminStatus only when the reported uin is the viewing account. Changing it
     * re-runs updateManagerText.
     */
    private boolean isOtherManager = false;//当前用户是否为管理员
    /**
     * When non-empty, the gift click reports this key plus "-MINIPROFILEGIFTBTN"; when empty, no
     * gift event is sent.
     */
    private String giftReportKey = "";//礼物按钮上的打点key

    /**
     * When non-empty, it prefixes the analytics page name with an underscore, so "live" gives
     * "live_" followed by the page string; onResume and onPause build the same name so the begin
     * and end calls pair up.
     */
    private String pageKey = "";

    /**
     * onCreateDialog reads these exact keys back and calls getArguments() without a null check, so
     * the dialog must be created here rather than through the bare constructor.
     */
    public static MiniProfileDialog newInstance(MiniProfileInfo info, long mainRoomId, long roomId, long anchorUin,
            boolean at, boolean noNeedManage, boolean noNeedReport) {

        MiniProfileDialog dialog = new MiniProfileDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", info);
        bundle.putLong("mainRoomId", mainRoomId);
        bundle.putLong("roomId", roomId);
        bundle.putLong("anchorUin", anchorUin);
        bundle.putBoolean("isShowAtBtn", at);
        bundle.putBoolean("isNoNeedManage", noNeedManage);
        bundle.putBoolean("isNoNeedReport", noNeedReport);
        dialog.setArguments(bundle);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Title-less dialog with the action-sheet theme; the window setup further down turns it
        // into a full-width bottom panel.
        Dialog dialog = new Dialog(this.getActivity(), R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent because the dialog window, not a container, supplies the layout
        // parameters.
        contentView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_mini_user_info, null, false);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);

        // A missing profile leaves profileInfo null and uin at 0, and every later comparison then
        // uses 0.
        profileInfo = (MiniProfileInfo) this.getArguments().getSerializable("profile");
        if (profileInfo != null) {
            uin = profileInfo.getUin();
        }
        mainRoomId = getArguments().getLong("mainRoomId", 0L);
        roomId = getArguments().getLong("roomId", 0L);
        anchorUin = getArguments().getLong("anchorUin", 0L);
        showAtButton = getArguments().getBoolean("isShowAtBtn", false);
        noNeedManage = getArguments().getBoolean("isNoNeedManage", false);
        noNeedReport = getArguments().getBoolean("isNoNeedReport", false);
        multiVideo = getArguments().getBoolean("isMultilVideo", false);
        // initViews must run after the arguments are read, because it uses uin, anchorUin,
        // showAtButton and the no-need flags. It must also run before requestProfileData, because
        // the callbacks write into the views it looks up.
        initViews(contentView);
        requestProfileData();
        Window window = dialog.getWindow();
        // A transparent background together with BOTTOM gravity, MATCH_PARENT width and
        // WRAP_CONTENT height makes the card sit at the foot of the screen at its content height.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.PopupAnimation);
        // Needs the buttons found by initViews; calling it earlier would dereference null fields.
        setEventTags();
        return dialog;
    }

    private void requestProfileData() {
        // Manager status is queried twice. The first query is for the viewing account, skipped
        // when the viewer is the anchor, since the anchor always gets the manage entry. The second
        // is for the shown user. Both answers arrive in onAdminStatus, which tells them apart
        // with isSelf(uin).
        if (!ServiceLocator.getLoginService().isSelf(anchorUin)) {
            ServiceLocator.getRoomOperations()
                    .requestAdminStatus(RequestTag.fromObject(this), anchorUin,
                            ServiceLocator.getLoginService().getUid(), mainRoomId, roomId, this);
        }
        // This second query, for the shown user, always runs; its answer sets isManager, which the
        // anchor's manage sheet reads when it opens.
        ServiceLocator.getRoomOperations().requestAdminStatus(RequestTag.fromObject(this), anchorUin, uin, mainRoomId,
                roomId, this);
        // The casts pick which interface of this object each call receives, so gift counts reach
        // onRequestGiftCountSuccess and listen counts reach onRequestListenCountSuccess.
        ServiceLocator.getProfileService().requestGiftCount(RequestTag.fromObject(this), uin,
                (GiftCountListener) this);
        ServiceLocator.getProfileService().requestListenCount(RequestTag.fromObject(this), uin,
                (ListenCountListener) this);
        // The full info is taken in onRequestFullUserListSuccess, which keeps only the list entry
        // whose uid equals uin.
        ServiceLocator.getProfileService().requestUserInfo(RequestTag.fromObject(this), this, 51, uin);
        // The answer lands in queryFollowStatusSuccess and is ignored there if it names another
        // user.
        ServiceLocator.getFollowService().queryFollowStatus(RequestTag.fromObject(this), uin, this);
        // The answer sets gagEnabled through onChatStatusQueried.
        ServiceLocator.getRoomOperations().queryChatStatus(RequestTag.fromObject(this), uin, mainRoomId, roomId, this);
    }

    /**
     * Cancels every request on each of the four services by this fragment's tag, so answers
     * arriving after the view is gone are dropped. It also detaches the channel mark and action
     * callbacks before the view is released.
     */
    @Override
    public void onDestroyView() {
        ServiceLocator.getRoomOperations().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getProfileService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getFollowService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getReportApi().cancelByTag(RequestTag.fromObject(this));
        channelMarkView.clearClickListener();
        actionCallback = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        if (StringUtil.isEmpty(pageKey)) {
            AnalyticsUtil.pageBegin(LanguageHelper.getString(R.string.mini_profile_page));
        } else {
            AnalyticsUtil.pageBegin(pageKey + "_" + LanguageHelper.getString(R.string.mini_profile_page));
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();

        if (StringUtil.isEmpty(pageKey)) {
            AnalyticsUtil.pageEnd(LanguageHelper.getString(R.string.mini_profile_page));
        } else {
            AnalyticsUtil.pageEnd(pageKey + "_" + LanguageHelper.getString(R.string.mini_profile_page));
        }
    }

    /**
     * Stores an event key under R.id.event_key_id on five views; onClick passes the clicked view
     * to AnalyticsUtil.reportClick before doing anything else.
     */
    public void setEventTags() {
        homeButton.setTag(R.id.event_key_id, "MINICARDPAGE-PROFILEPAGE");
        followButton.setTag(R.id.event_key_id, "MINICARDPAGE-FOLLOWBTN");
        atButton.setTag(R.id.event_key_id, "MINICARDPAGE-ATUSERBTN");
        privateMsgButton.setTag(R.id.event_key_id, "MINICARDPAGE-PRIVATEMSGBTN");
        headerIcon.setTag(R.id.event_key_id, "MINICARDPAGE-HEADER");
    }

    /**
     * Handles the backdrop and the bottom buttons. Every branch that leaves the card dismisses it
     * with state loss allowed, so a click after onSaveInstanceState does not throw.
     */
    @Override
    public void onClick(View v) {

        AnalyticsUtil.reportClick(v);

        switch (v.getId()) {
            case R.id.me_profile_transparent_layout:
                this.dismissAllowingStateLoss();
                break;
            case R.id.mini_info_bottom_button_home:
                if (userFullInfo != null && !userFullInfo.hasCopyright()) {
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_COPYRIGHT_LIMITED)).show();
                    break;
                }

                UserProfileActivity.jumpToActivity(getContext(), uin, headImageUrl);
                this.dismissAllowingStateLoss();
                break;
            case R.id.mini_info_bottom_button_private_msg:

                // Without the full info this click does nothing and the card stays open, because
                // the nickname and head key come from userFullInfo.
                if (userFullInfo != null) {
                    MessageDialogueActivity.jumpToActivity(this.getActivity(), (int) this.uin,
                            userFullInfo.headKey, userFullInfo.nickname);
                    this.dismissAllowingStateLoss();
                }

                break;
            case R.id.mini_info_bottom_button_at:
                // Expects profileInfo to be non-null. The card is dismissed first and then an
                // AtMessageEvent with the nickname and id goes onto the event bus for whoever
                // composes chat.
                if (profileInfo.getNick() != null && uin != 0) {
                    this.dismissAllowingStateLoss();
                    AtMessageEvent atEvent = new AtMessageEvent();
                    atEvent.text = profileInfo.getNick();
                    atEvent.senderId = (int) uin;
                    EventBus.getInstance().post(atEvent);
                }

                break;
            case R.id.mini_info_bottom_button_gift:
                // Acts only for a positive main room id; initViews hides the gift button, so this
                // branch runs only if something makes that button visible again.
                if (mainRoomId > 0) {
                    if (!StringUtil.isEmpty(giftReportKey)) {
                        AnalyticsUtil.reportEvent(giftReportKey + "-MINIPROFILEGIFTBTN");
                    }
                    GiftSelectPlugin plugin = new GiftSelectPlugin(this.getActivity(), (int) mainRoomId,
                            (int) this.uin,
                            profileInfo.getNick());
                    plugin.init(1, LanguageHelper.getDimension(R.dimen.dimen_63a));
                    plugin.show();
                    this.dismissAllowingStateLoss();
                }
                break;
            case R.id.mini_info_bottom_button_follow:
                if (userFullInfo != null) {
                    if (followed || userFullInfo.hasCopyright()) {
                        if (uin == anchorUin) {
                            ServiceLocator.getFollowService().followUserExtended(RequestTag.fromObject(this), !followed,
                                    uin, mainRoomId, roomId, this);
                        } else {
                            ServiceLocator.getFollowService().followUser(RequestTag.fromObject(this), !followed, uin,
                                    this);
                        }
                    } else {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED))
                                .show();
                    }

                }
        }
    }

    /**
     * Builds one of two sheets whose item order must match its switch. The anchor's sheet is
     * manager toggle, gag, kick, report; any other sheet drops the manager item, so gag moves from
     * position 1 to position 0.
     */
    protected void showManageSheet() {
        AnalyticsUtil.reportEvent("MINICARDPAGE-MANAGEBTN");
        if (ServiceLocator.getLoginService().isSelf(anchorUin)) {
            final CustomActionSheet actionSheet = CustomActionSheet.newInstance(
                    LanguageHelper.getString(isManager ? R.string.ID_ROOM_CANCEL_MANAGER : R.string.ID_ROOM_ADD_MANAGER),
                    LanguageHelper.getString(gagEnabled ? R.string.ID_ROOM_GAG : R.string.ID_ROOM_CANCEL_GAG),
                    LanguageHelper.getString(R.string.ID_ROOM_KICKOUT),
                    LanguageHelper.getString(R.string.ID_ROOM_REPORT)
            );

            actionSheet.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            setManager();
                            actionSheet.dismissDialog(getActivity().getSupportFragmentManager());
                            break;
                        case 1:
                            setGagged();
                            actionSheet.dismissDialog(getActivity().getSupportFragmentManager());
                            break;
                        case 2:
                            kickOut();
                            actionSheet.dismissDialog(getActivity().getSupportFragmentManager());
                            break;
                        case 3:
                            reportUser();
                            actionSheet.dismissDialog(getActivity().getSupportFragmentManager());
                            break;
                        default:
                            break;
                    }
                }
            });
            actionSheet.showDialog(getActivity().getSupportFragmentManager());
        } else {
            final CustomActionSheet actionSheet = CustomActionSheet.newInstance(
                    LanguageHelper.getString(gagEnabled ? R.string.ID_ROOM_GAG : R.string.ID_ROOM_CANCEL_GAG),
                    LanguageHelper.getString(R.string.ID_ROOM_KICKOUT),
                    LanguageHelper.getString(R.string.ID_ROOM_REPORT)
            );

            actionSheet.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            setGagged();
                            actionSheet.dismissDialog(getActivity().getSupportFragmentManager());
                            break;
                        case 1:
                            kickOut();
                            actionSheet.dismissDialog(getActivity().getSupportFragmentManager());
                            break;
                        case 2:
                            reportUser();
                            actionSheet.dismissDialog(getActivity().getSupportFragmentManager());
                            break;
                        default:
                            break;
                    }
                }
            });
            actionSheet.showDialog(getActivity().getSupportFragmentManager());
        }
    }

    /**
     * Requests the inverse of isManager, so a user shown as not a manager gets true. The cast
     * hands over this object's VolumeCallback role.
     */
    protected void setManager() {
        ServiceLocator.getRoomOperations()
                .setRoomAdmin(RequestTag.fromObject(this), uin, anchorUin, mainRoomId, roomId, !isManager,
                        (RoomOperations.VolumeCallback) this);
    }

    /**
     * Sends the inverse of gagEnabled. The sheet label is chosen from the same flag, so label and
     * request change together when onChatStatusQueried or onChatStatusSet updates it.
     */
    protected void setGagged() {
        ServiceLocator.getRoomOperations()
                .setChatStatus(RequestTag.fromObject(this), uin, anchorUin, mainRoomId, roomId, !gagEnabled,
                        (RoomOperations.SwitchCallback) this);
    }

    /**
     * customData is null when the login service has no user info; otherwise it holds the viewer's
     * nickname bytes in the platform default charset. The reason string is always empty.
     */
    protected void kickOut() {
        ByteStringMicro customData = null;
        if (ServiceLocator.getLoginService().getUserFullInfo() != null) {
            customData = ByteStringMicro.copyFrom(
                    ServiceLocator.getLoginService().getUserFullInfo().getNickname().getBytes());
        }

        ServiceLocator.getRoomOperations().forbidUserInRoom(RequestTag.fromObject(this), uin, anchorUin, mainRoomId,
                roomId, "", customData, this);
    }

    /**
     * When the shown user is the anchor, the live-room reasons are offered; for anyone else, the
     * account reasons are offered.
     */
    protected void reportUser() {
        AnalyticsUtil.reportEvent("MINICARDPAGE-REPORTBTN");
        if (this.anchorUin == this.uin) {
            showLiveReportSheet();
        } else {
            showAccountReportSheet();
        }
    }

    /**
     * Resolved through LanguageHelper when the fragment object is constructed. The chosen index is
     * sent both as the reason code and as the key to the text beside it, with report type 1.
     */
    String[] liveReportReasons = {
            LanguageHelper.getString(R.string.ID_REPORT_REASON_INFO_VIOLATION),
            LanguageHelper.getString(R.string.ID_REPORT_REASON_AVATAR_VIOLATION),
            LanguageHelper.getString(R.string.ID_REPORT_REASON_LIVE_COVER_VIOLATION),
            LanguageHelper.getString(R.string.ID_REPORT_REASON_LIVE_CONTENT_VIOLATION)
    };

    protected void showLiveReportSheet() {
        // The same array feeds the sheet and the lookup, so position always indexes a valid entry;
        // the outcome arrives in onReportSuccess or onReportFailed.
        CustomActionSheet.newInstance(liveReportReasons).setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceLocator.getReportApi()
                        .reportRoom(RequestTag.fromObject(MiniProfileDialog.this), anchorUin, mainRoomId, roomId,
                                AccountSessionImpl.getInstance().getUid(), uin,
                                position, liveReportReasons[position], 1,
                                MiniProfileDialog.this);
            }
        }).showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Account reasons sent with report type 2; position 2 here is the statement reason, not the
     * live-cover one.
     */
    String[] accountReportReasons = {LanguageHelper.getString(R.string.ID_REPORT_REASON_INFO_VIOLATION),
            LanguageHelper.getString(R.string.ID_REPORT_REASON_AVATAR_VIOLATION),
            LanguageHelper.getString(R.string.ID_REPORT_REASON_STATEMENT_VIOLATION)};

    protected void showAccountReportSheet() {
        CustomActionSheet.newInstance(accountReportReasons).setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceLocator.getReportApi().reportRoom(RequestTag.fromObject(MiniProfileDialog.this), anchorUin,
                        mainRoomId, roomId,
                        AccountSessionImpl.getInstance().getUid(), uin,
                        position, accountReportReasons[position], 2,
                        MiniProfileDialog.this);
            }
        }).showDialog(getActivity().getSupportFragmentManager());
    }

    /**
     * Finds every view, sets icons and listeners, fills the header from the passed profile and
     * sets button visibility. Fields read by later callbacks and clicks must be assigned here
     * first.
     */
    private void initViews(View contentView) {
        headerIcon = contentView.findViewById(R.id.me_header_image);

        usernameText = contentView.findViewById(R.id.me_username_text);
        sexImage = contentView.findViewById(R.id.me_sex_image);
        levelText = contentView.findViewById(R.id.me_level_text);
        descText = contentView.findViewById(R.id.me_desc_text);
        giftSendNumText = contentView.findViewById(R.id.me_gift_send_num_text);
        giftReceiverNumText = contentView.findViewById(R.id.me_gift_receiver_num_text);
        followsNumText = contentView.findViewById(R.id.me_relation_follows_num_text);
        fansNumText = contentView.findViewById(R.id.me_relation_fans_num_text);
        authenText = contentView.findViewById(R.id.mini_authen_text);
        channelMarkView = contentView.findViewById(R.id.mini_channel_mark);

        // 底部按钮
        bottomButtonLayout = contentView.findViewById(R.id.mini_info_bottom_button_layout);
        homeButton = contentView.findViewById(R.id.mini_info_bottom_button_home);
        followButton = contentView.findViewById(R.id.mini_info_bottom_button_follow);
        // Starts with the followed icon; setFollowedState replaces it once the follow query
        // answers.
        followButton.setIconAndText(R.drawable.icon_com_followed_nor, null);
        homeButton.setIconAndText(R.drawable.icon_bar_me_sel, null);
        channelMarkView.setMarkViewClickListener(new ChannelMarkView.MarkClickListener() {
            @Override
            public void onMarkClick() {
                dismissAllowingStateLoss();
            }
        });
        homeButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        NetworkBaseImageView headImageView = headerIcon.getHeadImageView();
        headImageView.setBorderWidth(R.dimen.me_header_border_width_1);
        headImageView.setBorderColor(getResources().getColor(R.color.color_white));

        contentView.findViewById(R.id.me_profile_transparent_layout).setOnClickListener(this);
        managerText = contentView.findViewById(R.id.me_profile_manager_text);
        // 更新管理
        updateManagerText();
        // A viewer opening their own card gets no bottom buttons at all.
        if (ServiceLocator.getLoginService().isSelf(uin)) {
            bottomButtonLayout.setVisibility(View.GONE);
        }

        levelText.setVisibility(View.GONE);

        if (profileInfo != null) {
            // Early fill from the passed profile; updateUserInfo later rebuilds the same URL from
            // the full info and overwrites the header.
            headImageUrl = UrlTemplates.buildHpUrl(profileInfo.getHeadKey(), 156);
            headerIcon.setHeadImage(headImageUrl, R.drawable.default_head_img);
            headerIcon.setAuthenticationLegacy(profileInfo.getAuthenType(), R.drawable.icon_com_authentication_nor, true);
            if (!TextUtils.isEmpty(profileInfo.getNick())) {
                usernameText.setText(profileInfo.getNick());
            }

            if (!TextUtils.isEmpty(profileInfo.getSig())) {
                descText.setText(profileInfo.getSig());
            }

            if (profileInfo.getGender() != null) {
                GenderUtils.setGenderIcon(sexImage, profileInfo.getGender(), 1);
            }
        }

        // The header becomes clickable only after the image loads, and then it opens the viewer
        // with the head key. Returning false in both methods lets Glide go on to update the target
        // as usual.
        headerIcon.getHeadImageView().setImageCallback(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                headerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (profileInfo != null && !TextUtils.isEmpty(profileInfo.getHeadKey())) {
                            ImageViewerActivity.jumpToActivity(view.getContext(), profileInfo.getHeadKey());
                        }
                    }
                });
                return false;
            }
        });

        atButton = contentView.findViewById(R.id.mini_info_bottom_button_at);
        atButton.setIconAndText(R.drawable.icon_com_at_nor, null);
        // Shown only when the caller asked for it and the shown user is not the anchor.
        if (showAtButton && uin != anchorUin) {
            atButton.setVisibility(View.VISIBLE);
        } else {
            atButton.setVisibility(View.GONE);
        }
        atButton.setOnClickListener(this);

        privateMsgButton = (DrawableMenuButton) contentView
                .findViewById(R.id.mini_info_bottom_button_private_msg);
        privateMsgButton.setIconAndText(R.drawable.icon_com_message_nor, null);
        // Compares the shown uin with the viewer's uid, so the message button is hidden on the
        // viewer's own card.
        if (uin != ServiceLocator.getLoginService().getUid()) {
            privateMsgButton.setVisibility(View.VISIBLE);
        } else {
            privateMsgButton.setVisibility(View.GONE);
        }
        privateMsgButton.setOnClickListener(this);

        giftButton = contentView.findViewById(R.id.mini_info_bottom_button_gift);
        giftButton.setIconAndText(R.drawable.icon_com_gift_nor, null);
        // 隐藏礼物按钮
        giftButton.setVisibility(View.GONE);
        giftButton.setOnClickListener(this);
    }

    /**
     * A null activity means the fragment is detached, and the answer is dropped instead of
     * touching views.
     */
    @Override
    public void onRequestGiftCountSuccess(int send, int receive) {
        if (getActivity() != null) {
            giftReceiverNumText.setText(String.valueOf(receive));
            giftSendNumText.setText(String.valueOf(send));
        }
    }

    /**
     * listens fills the fans counter and listen fills the follows counter.
     */
    @Override
    public void onRequestListenCountSuccess(int listens, int listen) {
        if (getActivity() != null) {
            fansNumText.setText(String.valueOf(listens));
            followsNumText.setText(String.valueOf(listen));
        }
    }

    /**
     * Only error code 4006 shows a toast; every other code fails without any message.
     */
    @Override
    public void onRequestFailed(int errorCode, String message) {
        switch (errorCode) {
            case 4006://没有复刻权的拦截
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED)).show();
                break;
        }

    }

    @Override
    public void onRequestTimeOut() {
    }

    /**
     * The host activity must be a BaseAppActivity, because of the cast, and nothing happens unless
     * it reports itself alive. An empty signature hides the description line. The channel mark
     * shows only with a non-null channel, a non-zero id and a non-null name.
     */
    public void updateUserInfo(UserFullInfo info) {
        if (getActivity() != null && ((BaseAppActivity) getActivity()).isAlive()) {
            if (info != null) {
                headImageUrl = UrlTemplates.buildHpUrl(info.getHeadKey(), 156);
                headerIcon.setHeadImage(headImageUrl, R.drawable.default_head_img);
                if (info.getAuthen() != null) {
                    int authenType = info.getAuthen().getAuthenType();
                    String authenDesc = info.getAuthen().getAuthenText();
                    headerIcon.setAuthenticationLegacy(authenType, R.drawable.icon_com_authentication_nor, true);
                    authenText.setIdentificationText(authenType, authenDesc);
                }
                usernameText.setText(info.getNickname());
                if (!TextUtils.isEmpty(info.getSignature())) {
                    descText.setVisibility(View.VISIBLE);
                    descText.setText(info.getSignature());
                } else {
                    descText.setVisibility(View.GONE);
                }
                GenderUtils.setGenderIcon(sexImage, info.getGender(), 1);
                if (info.getChannel() != null && info.getChannel().channelId != 0 && info.getChannel().name != null) {
                    channelMarkView.bindChannel(info.getChannel().channelId, info.getChannel().name);
                    channelMarkView.setVisibility(View.VISIBLE);
                } else {
                    channelMarkView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Results for other users are ignored. The fans counter is replaced with the count returned by
     * the server instead of being adjusted locally.
     */
    @Override
    public void onFollowSuccess(long uin, boolean isFollow, int followListenCount) {
        if (getActivity() != null && uin == this.uin) {
            setFollowedState(isFollow);
            fansNumText.setText(String.valueOf(followListenCount));
        }
    }

    @Override
    public void queryFollowStatusSuccess(long uin, boolean isFollow) {
        if (getActivity() != null && uin == this.uin) {
            setFollowedState(isFollow);
        }
    }

    /**
     * Keeps the flag and the icon in step; onClick reads this flag to decide whether to follow or
     * unfollow.
     */
    private void setFollowedState(boolean isFollow) {
        followed = isFollow;
        if (followed) {
            followButton.setIconAndText(R.drawable.icon_com_followed_nor, null);

        } else {
            followButton.setIconAndText(R.drawable.icon_com_follow_nor, null);
        }
    }

    /**
     * Only the viewer's own status refreshes the manager text; the shown user's status only
     * updates isManager, which the anchor's sheet reads each time it is built.
     */
    @Override
    public void onAdminStatus(long uin, boolean isAdmin) {
        if (ServiceLocator.getLoginService().isSelf(uin)) {
            isOtherManager = isAdmin;
            updateManagerText();
        } else {
            isManager = isAdmin;
        }
    }

    /**
     * Updates isManager so the next sheet offers the opposite action.
     */
    @Override
    public void onAdminSet(boolean isAdmin) {
        isManager = isAdmin;
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_SUCCESS)).show();
    }

    /**
     * Code 1 shows the plural manager-limit message formatted with 5, code 2 the already-exists
     * message, code 3 the nonexistent message, and any other code a generic failure.
     */
    @Override
    public void onSetAdminFailed(int errorCode) {
        switch (errorCode) {
            case 1:
                ToastBuilder.error(PluralStringResolver.formatPlural(R.string.ID_ROOM_ADD_MANAGER_LIMIT_FMT,
                        5)).show();
                break;
            case 2:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_ADD_MANAGE_ALREADY_EXISTS)).show();
                break;
            case 3:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_CANCEL_MANAGE_NONEXISTENT))
                        .show();
                break;
            default:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
                break;
        }
    }

    @Override
    public void onChatStatusQueried(boolean enabled) {
        // This and onChatStatusSet both overwrite gagEnabled, so the newest result decides the next
        // gag label and request.
        gagEnabled = enabled;
    }

    /**
     * Stores the state the server confirmed, so the next sheet label and setGagged value follow
     * it.
     */
    @Override
    public void onChatStatusSet(boolean state) {
        gagEnabled = state;
    }

    /**
     * This callback shows a failure toast, while onSuccess below shows nothing.
     */
    @Override
    public void onComplete() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onReportSuccess() {
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_COMMON_REPORT_SUCCESS)).show();
    }

    @Override
    public void onReportFailed() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_REPORT_FAILED)).show();
    }

    /**
     * The first matching branch wins. An action callback comes first; then the viewer's own card
     * or noNeedReport hides the text; noNeedManage offers only Report; the anchor viewer and a
     * manager viewing a non-anchor get Manage; everyone else gets Report. For example, a manager
     * viewing the anchor fails the uin != anchorUin test and gets Report.
     */
    private void updateManagerText() {
        if (actionCallback != null) {
            managerText.setVisibility(actionCallback.isVisible() ? View.VISIBLE : View.GONE);
            managerText.setText(actionCallback.getLabel());
            managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionCallback != null) {
                        actionCallback.onActionSelected();
                    }
                    dismissAllowingStateLoss();
                }
            });
        } else if (ServiceLocator.getLoginService().isSelf(uin)) {
            managerText.setVisibility(View.GONE);
        } else if (noNeedReport) {
            managerText.setVisibility(View.GONE);
        } else if (noNeedManage) {
            managerText.setVisibility(View.VISIBLE);
            managerText.setText(LanguageHelper.getString(R.string.ID_ROOM_REPORT));
            managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportUser();
                    dismissAllowingStateLoss();
                }
            });
        } else if (ServiceLocator.getLoginService().isSelf(anchorUin)) {
            managerText.setVisibility(View.VISIBLE);
            managerText.setText(LanguageHelper.getString(R.string.ID_ROOM_MANAGER));
            managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showManageSheet();
                }
            });
        } else if (isOtherManager && uin != anchorUin) {
            managerText.setVisibility(View.VISIBLE);
            managerText.setText(LanguageHelper.getString(R.string.ID_ROOM_MANAGER));
            managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showManageSheet();
                }
            });
        } else {
            managerText.setVisibility(View.VISIBLE);
            managerText.setText(LanguageHelper.getString(R.string.ID_ROOM_REPORT));
            managerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportUser();
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userList) {
        for (UserFullInfo user : userList) {
            if (user.getUid() == uin && getActivity() != null) {
                userFullInfo = user;
                profileInfo.setNick(user.getNickname());
                profileInfo.setHeadKey(user.getHeadKey());
                profileInfo.setSig(user.getSignature());
                if (user.getAuthen() != null) {
                    profileInfo.setAuthenType(user.getAuthen().getAuthenType());
                }
                if (!userFullInfo.hasCopyright()) {
                    showUnavailableCounts();
                    new MaterialDialog.Builder(getActivity())
                            .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                            .content(LanguageHelper.getString(R.string.ID_PROFILE_COPYRIGHT_LIMITED))
                            .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                            .canceledOnTouchOutside(false)
                            .cancelable(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dismissAllowingStateLoss();
                                }
                            })
                            .show();
                } else {
                    updateUserInfo(user);
                }
                break;
            }
        }
    }

    /**
     * Writes "--" into the fans, follows, gifts received and gifts sent counters.
     */
    public void showUnavailableCounts() {
        fansNumText.setText("--");
        followsNumText.setText("--");
        giftReceiverNumText.setText("--");
        giftSendNumText.setText("--");
    }
}
