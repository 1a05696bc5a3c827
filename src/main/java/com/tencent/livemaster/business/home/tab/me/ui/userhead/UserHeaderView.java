/*
 * Renders a profile header for one user and keeps it in step with server replies. Callers hand in
 * a UserFullInfo through setUserInfo. It records the uid, fills the name, signature, avatar and
 * verification badge, and requests fan and follow counts. For another user it also queries follow
 * status, and it then asks whether the user is live right now. The header itself is the callback
 * for those requests, so the count, follow-status, follow and online-anchor replies write back
 * into the shared fields mUserId, mFollowed and mLiveRoomInfo and refresh the matching views.
 * Clicks lead to the relationship lists, favorites, private messages, follow or unfollow behind a
 * login step, and the live room. onFinishInflate must run before any setter, because the view
 * fields are looked up there.
 */
package com.tencent.livemaster.business.home.tab.me.ui.userhead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.ListenCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.OnlineAnchorListener;
import com.tencent.ibg.voov.livecore.live.room.b.model.OnlineAnchor;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.baseuilist.hovertab.VOOVSwipeTabCtrLayout;
import com.tencent.livemaster.business.follow.ui.RelationShipActivity;
import com.tencent.livemaster.business.home.tab.me.ui.MyCollectionActivity;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.messagepage.ui.MessageDialogueActivity;
import com.tencent.livemaster.business.web.WebActivity;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.util.VerifyIcons;

import java.util.ArrayList;

/**
 * Serves as its own click listener and as the listener for every request it sends, so each reply
 * arrives on this instance and is checked against mUserId where a uid is given.
 */
public class UserHeaderView extends RelativeLayout
        implements View.OnClickListener, FollowCallback, ListenCountListener, GiftCountListener, OnlineAnchorListener {

    private NetworkBaseImageView mHeadImage;
    private TextView mDescText;
    private TextView mFollowCountText;
    private TextView mFansCountText;

    private TextView mAuthTitle;
    private TextView mIdText;

    private LinearLayout mFollowTitleBtn;
    private LinearLayout mFansTitleBtn;
    private LinearLayout mTypeLayout;
    private RelativeLayout mMoreInfoLayout;

    /**
     * Row that links to the user's live room; it is visible only while mLiveRoomInfo holds an
     * entry.
     */
    private RelativeLayout mLiveItem;
    private NetworkBaseImageView mLiveHead;
    /**
     * Incentive icon, which is touched only when the header shows the logged-in user's own
     * profile.
     */
    private ImageView mHeadIncentiveIcon;
    private TextView mLiveTitle;
    private ImageView mMessageBtn;
    private ImageView mFollowImageBtn;
    private TextView mFollowTitle;
    private ImageView mFollowedImageBtn;
    private RelativeLayout mFollowBtn;
    /**
     * Optional container that is refreshed after an online-anchor reply; it stays null until
     * setStickyNavLayout is called.
     */
    private VOOVSwipeTabCtrLayout mStickyNavLayout;
    /**
     * Badge for new fans, driven by updateFansRedDot and cleared when the fans list is opened.
     */
    private TextView mFansRedDot;
    private ImageView mAuthIcon;
    private TextView mFavoriteText;

    private UserFullInfo mUserInfo;
    /**
     * Last follow state reported by the server. The follow button reads it to choose between
     * sending a follow and asking to confirm an unfollow.
     */
    private boolean mFollowed;
    /**
     * Entry for this user from the latest online-anchor reply, or null when no entry matched; it
     * decides whether the live item shows and where a tap on it leads.
     */
    private OnlineAnchor mLiveRoomInfo;
    /**
     * Uid of the profile shown. Replies carrying any other uid are ignored, and comparing it with
     * the login uid tells the viewer's own profile from someone else's.
     */
    private long mUserId;
    /**
     * Cached counts, which are only ever overwritten with non-negative values.
     */
    private int mFansCount;
    private int mFollowCount;

    /**
     * Avatar URL built at size 80 in setUserInfo. It serves as the room cover when the live anchor
     * has no cover key, and it starts empty rather than null.
     */
    private String mAvatarUrl = "";

    private TextView mNameText;
    private ImageView mSexIcon;

    public UserHeaderView(Context context) {
        super(context);
    }

    public UserHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds each child view and wires click handling to this instance. The public setters
     * dereference these fields, so they must not be called before inflation finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIdText = findViewById(R.id.user_id);
        mHeadImage = findViewById(R.id.user_head_image);
        mDescText = findViewById(R.id.user_desc);
        mFollowCountText = findViewById(R.id.user_follow_count);
        mFansCountText = findViewById(R.id.user_fans_count);
        mTypeLayout =  findViewById(R.id.user_type_layout);
        mAuthTitle =  findViewById(R.id.user_auth_title);

        mFollowTitleBtn = findViewById(R.id.user_follow_title_btn);
        mFansTitleBtn = findViewById(R.id.user_fans_title_btn);
        mFollowTitleBtn.setOnClickListener(this);
        mFansTitleBtn.setOnClickListener(this);

        mMoreInfoLayout = findViewById(R.id.user_more_info_layout);
        mMoreInfoLayout.setOnClickListener(this);

        mLiveItem = findViewById(R.id.user_live_item);
        mLiveItem.setOnClickListener(this);
        mLiveHead = findViewById(R.id.user_live_head);
        mHeadIncentiveIcon = findViewById(R.id.user_head_ic_incentive);
        mLiveTitle = findViewById(R.id.user_live_title);
        mMessageBtn = findViewById(R.id.user_message_btn);
        mMessageBtn.setOnClickListener(this);
        mFollowImageBtn = findViewById(R.id.user_follow_image_btn);
        mFollowTitle = findViewById(R.id.user_follow_title);
        mFollowedImageBtn = findViewById(R.id.user_followed_image_btn);
        mFollowBtn = findViewById(R.id.user_follow_btn);
        mFollowBtn.setOnClickListener(this);
        mFansRedDot = findViewById(R.id.me_fans_num_red_dot_tv);
        mAuthIcon = findViewById(R.id.user_auth_icon);
        mNameText = findViewById(R.id.user_name);
        mSexIcon = findViewById(R.id.user_sex);
        mFavoriteText = findViewById(R.id.me_favorite_tv);
        mFavoriteText.setOnClickListener(this);
    }

    /**
     * Shows the uid after a localized prefix and requests fan and follow counts, whose reply comes
     * back to onRequestListenCountSuccess.
     */
    public void setUserId(long userId) {
        mUserId = userId;
        mIdText.setText(LanguageHelper.getString(R.string.ID_PROFILE_UIN_PREFIX) + userId);

        ServiceLocator.getRoomRequester().requestListenCount(RequestTag.fromObject(this), userId, (ListenCountListener) this);
        // For another user, the message, follow and more-info controls appear and follow status is
        // queried; for the logged-in user they are hidden and the favorites entry is shown
        // instead.
        if (userId != ServiceLocator.getLoginService().getUid()) {
            mMessageBtn.setVisibility(View.VISIBLE);
            mFollowBtn.setVisibility(View.VISIBLE);
            ServiceLocator.getFollowService().queryFollowStatus(RequestTag.fromObject(this), userId, this);
            mMoreInfoLayout.setVisibility(View.VISIBLE);
            mFavoriteText.setVisibility(View.GONE);
        } else {
            mMoreInfoLayout.setVisibility(View.GONE);
            mMessageBtn.setVisibility(View.GONE);
            mFollowBtn.setVisibility(View.GONE);
            mFavoriteText.setVisibility(View.VISIBLE);
        }
    }

    public void setStickyNavLayout(VOOVSwipeTabCtrLayout stickyNavLayout) {
        mStickyNavLayout = stickyNavLayout;
    }

    /**
     * Requires setUserInfo to have stored mUserInfo first. The authenText check runs after the
     * type switch and overrides its visibility choice, so the type layout ends up visible exactly
     * when the text is non-empty; for example, type 1 with empty text ends GONE. The small badge
     * is then applied.
     */
    public void updateAuthInfo() {

        switch (mUserInfo.getAuthen().authenType) {
            case 0:
                mTypeLayout.setVisibility(GONE);
                break;
            case 1:
                mTypeLayout.setVisibility(VISIBLE);
                break;
            default:
                break;
        }

        if (!StringUtil.isEmpty(mUserInfo.getAuthen().authenText)) {
            mTypeLayout.setVisibility(VISIBLE);
            mAuthTitle.setText(mUserInfo.getAuthen().authenText);
        } else {
            mTypeLayout.setVisibility(GONE);
            mAuthTitle.setText("");
        }

        updateAuthIcon(mUserInfo.getAuthen().authenType, true);

    }

    /**
     * Skips the name or sex view if the layout lacks it. Male and female get their own icons,
     * mixmale and unknown share the secrecy icon, and any other gender keeps the previous image.
     */
    public void updateNameAndSex(UserFullInfo userInfo) {
        if (mNameText != null) {
            mNameText.setText(userInfo.getNickname());
        }

        if (mSexIcon != null) {
            switch (userInfo.getGender()) {
                case male:
                    mSexIcon.setImageResource(R.drawable.icon_male_small);
                    break;
                case female:
                    mSexIcon.setImageResource(R.drawable.icon_female_small);
                    break;
                case mixmale:
                case unknown:
                    mSexIcon.setImageResource(R.drawable.icon_secrecy_nor);
                    break;
            }
        }
    }

    /**
     * A resource id of 0 from VerifyIcons hides the badge. Otherwise the layout params are resized
     * to dimen_5a for small or dimen_4a otherwise, reapplied, and the image is set and shown.
     */
    public void updateAuthIcon(int authType, boolean isSmall) {
        int authIcon = VerifyIcons.getVerifyIcon(authType, isSmall);
        if (authIcon == 0) {
            mAuthIcon.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams params = mAuthIcon.getLayoutParams();
            if (isSmall) {
                params.height = LanguageHelper.getDimension(R.dimen.dimen_5a);
                params.width = LanguageHelper.getDimension(R.dimen.dimen_5a);
            } else {
                params.height = LanguageHelper.getDimension(R.dimen.dimen_4a);
                params.width = LanguageHelper.getDimension(R.dimen.dimen_4a);
            }
            mAuthIcon.setLayoutParams(params);
            mAuthIcon.setImageResource(authIcon);
            mAuthIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the state and switches between the follow icon with its title and the followed icon,
     * with a background to match each.
     */
    private void updateFollowState(boolean isFollowed) {
        mFollowed = isFollowed;
        if (mFollowed) {
            mFollowImageBtn.setVisibility(GONE);
            mFollowTitle.setVisibility(GONE);
            mFollowedImageBtn.setVisibility(VISIBLE);
            mFollowBtn.setBackground(LanguageHelper.getDrawable(R.drawable.corners_white_t30));
        } else {
            mFollowImageBtn.setVisibility(VISIBLE);
            mFollowTitle.setVisibility(VISIBLE);
            mFollowedImageBtn.setVisibility(GONE);
            mFollowBtn.setBackground(LanguageHelper.getDrawable(R.drawable.corners_p1_9a));
        }
    }

    /**
     * Null input is ignored and leaves the previous user on screen. Order matters: mUserId and
     * mAvatarUrl are set before setUserId and updateSignature use mUserId, and mUserInfo is set
     * before loadHeadImages and updateAuthInfo read it.
     */
    public void setUserInfo(UserFullInfo userFullInfo) {
        if (userFullInfo != null) {
            mUserInfo = userFullInfo;
            mUserId = mUserInfo.getUid();
            // The size-80 URL is kept only as the fallback room cover for a tap on the live item.
            mAvatarUrl = UrlTemplates.buildHpUrl(userFullInfo.getHeadKey(), 80);
            setUserId(mUserId);

            loadHeadImages();
            updateSignature(mUserInfo.getSignature(), (int) mUserId);
            updateAuthInfo();

            updateNameAndSex(mUserInfo);

            // ask whether this user is live right now
            ServiceLocator.getRoomRequester().requestOnlineAnchors(RequestTag.fromObject(this), this, new long[] {mUserId});
        }
    }

    /**
     * Acts only on the viewer's own profile; for anyone else the icon is left as it is. A
     * non-empty configured URL shows the icon, starts its frames when the drawable is an
     * AnimationDrawable, and makes a tap open that URL in WebActivity. An empty URL hides the
     * icon.
     */
    public void updateHeadIncentive() {
        if (mUserId == ServiceLocator.getLoginService().getUid()) {
            final String jumpUrl = ServiceLocator.getCommonConfigProvider().getIncentiveUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
                mHeadIncentiveIcon.setVisibility(View.VISIBLE);
                Drawable icon = mHeadIncentiveIcon.getDrawable();
                if (icon != null && icon instanceof AnimationDrawable) {
                    ((AnimationDrawable) icon).start();
                }
                mHeadIncentiveIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebActivity.jumpToActivity(getContext(), jumpUrl, 1, "");
                    }
                });
            } else {
                mHeadIncentiveIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Head keys that begin with "http" are used as full URLs, and any other key is expanded
     * through the URL template at size 640. The same image goes into both the large avatar and the
     * live item thumbnail, and both fall back to default_head_img. mUserInfo and its head key must
     * be non-null.
     */
    private void loadHeadImages() {
        if (mUserInfo.getHeadKey().startsWith("http")) {
            mHeadImage.loadImage(
                    mUserInfo.getHeadKey(),
                    R.drawable.default_head_img);
        } else {
            mHeadImage.loadImage(
                    UrlTemplates.buildHpUrl(mUserInfo.getHeadKey(), 640),
                    R.drawable.default_head_img);
        }
        if (mUserInfo.getHeadKey().startsWith("http")) {
            mLiveHead.loadImage(
                    mUserInfo.getHeadKey(),
                    R.drawable.default_head_img);
        } else {
            mLiveHead.loadImage(
                    UrlTemplates.buildHpUrl(mUserInfo.getHeadKey(), 640),
                    R.drawable.default_head_img);
        }
    }

    /**
     * Does nothing until mUserInfo is set. With no live entry the item is hidden. Otherwise it is
     * shown with a title formatted from the nickname. A cover key of 0 keeps the avatar that
     * loadHeadImages put in the thumbnail, while a non-zero key replaces it with a 640 room cover
     * built from the main room id and cover key.
     */
    private void updateLiveItem() {
        if (mUserInfo != null) {
            if (mLiveRoomInfo == null) {
                mLiveItem.setVisibility(View.GONE);
            } else {
                mLiveItem.setVisibility(View.VISIBLE);
                String imageUrl = "";
                if (mLiveRoomInfo.getCoverKey() == 0) {
                    imageUrl = "";
                } else {
                    imageUrl = UrlTemplates.buildLiveUrl(mLiveRoomInfo.getMainRoomId(), 640, mLiveRoomInfo.getCoverKey());
                }
                if (!StringUtil.isEmpty(imageUrl)) {
                    mLiveHead.setImageWithUrl(imageUrl);
                }
                mLiveTitle.setText(String.format(LanguageHelper.getString(R.string.ID_SHARE_ROOM_TITLE_FMT), mUserInfo.getNickname()));
            }
        }
    }

    /**
     * A gift-count reply changes nothing in this header.
     */
    @Override
    public void onRequestGiftCountSuccess(int giftCount, int monthGiftAmount) {

    }

    /**
     * A failure or timeout of any request leaves the views as they were, including the follow
     * button's last state.
     */
    @Override
    public void onRequestFailed(int errCode, String errMsg) {

    }

    @Override
    public void onRequestTimeOut() {

    }

    /**
     * Passes both counts through updateFollowCounts, which skips negative values.
     */
    @Override
    public void onRequestListenCountSuccess(int fansCount, int followCount) {
        updateFollowCounts(fansCount, followCount);
    }

    /**
     * A non-empty signature is shown as is. An empty one shows a localized placeholder on the
     * viewer's own profile and hides the line on anyone else's; the own-profile test uses mUserId.
     */
    private void updateSignature(String signature, int uin) {
        if (!TextUtils.isEmpty(signature)) {
            mDescText.setText(signature);
            mDescText.setVisibility(View.VISIBLE);
        } else if (ServiceLocator.getLoginService().getUid() == mUserId) {
            mDescText.setText(LanguageHelper.getString(R.string.ID_PROFILE_NO_SIGNATURE));
            mDescText.setVisibility(View.VISIBLE);
        } else {
            mDescText.setVisibility(View.GONE);
        }
    }

    /**
     * A negative value leaves that count untouched, so a caller can update one number alone; for
     * example, (120, -1) sets fans to 120 and keeps the following count.
     */
    public void updateFollowCounts(int fansCount, int followCount) {
        if (fansCount >= 0) {
            mFansCount = fansCount;
            mFansCountText.setText(String.valueOf(mFansCount));
        }

        if (followCount >= 0) {
            mFollowCount = followCount;
            mFollowCountText.setText(String.valueOf(mFollowCount));
        }
    }

    /**
     * Clicks are told apart by view id, and any id not listed is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reports the own-profile or other-profile analytics key, then opens
            // RelationShipActivity with list type 1 for this uid and head key.
            case R.id.user_follow_title_btn:
                if (mUserId != ServiceLocator.getLoginService().getUid()) {
                    EventReporter.create("click_event").setEventKey(EventNames.USER_HEADER_FOLLOWING).report();
                } else {
                    EventReporter.create("click_event").setEventKey(EventNames.ME_HEADER_FOLLOWING).report();
                }
                if (mUserInfo != null) {
                    RelationShipActivity.jumpToActivity(view.getContext(), mUserInfo.getUid(), 1, mUserInfo.getHeadKey());
                }
                break;
            case R.id.user_fans_title_btn:
                if (mUserId != ServiceLocator.getLoginService().getUid()) {
                    EventReporter.create("click_event").setEventKey(EventNames.USER_HEADER_FOLLOWER).report();
                } else {
                    EventReporter.create("click_event").setEventKey(EventNames.ME_HEADER_FOLLOWER).report();
                }
                if (mUserInfo != null) {
                    // Same as above with list type 2, followed by clearing the new-fans badge.
                    RelationShipActivity.jumpToActivity(view.getContext(), mUserInfo.getUid(), 2, mUserInfo.getHeadKey());
                }
                updateFansRedDot(false, 0);
                // Clears the badge both here and in the shared red-dot listener, so the two stay
                // in step.
                ServiceLocator.getExtraRedDotListener().setRedDotState(false, 0);
                break;
            case R.id.me_favorite_tv:
                EventReporter.create("click_event").setEventKey(EventNames.ME_HEADER_FAVOURITE).report();
                MyCollectionActivity.jumpToActivity(getContext());
                break;
            case R.id.user_message_btn:
                // Requires a non-zero uid and a non-null head key and nickname, since all three
                // are passed to the conversation screen. Login runs first, and the event is
                // reported and the chat opened only on login success.
                if (mUserInfo != null && mUserInfo.uid != 0 && mUserInfo.headKey != null && mUserInfo.nickname != null) {
                    LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                        @Override
                        public void onLoginSuccess() {
                            EventReporter.create("click_event").setEventKey(EventNames.USER_HEADER_PRIVATE).report();
                            MessageDialogueActivity.jumpToActivity(getContext(), mUserInfo.uid, mUserInfo.headKey, mUserInfo.nickname);
                        }
                    }).login(getContext());
                }
                break;
            case R.id.user_follow_btn:
                if (mUserInfo != null) {
                    if (!mFollowed && !mUserInfo.hasCopyright()) {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED)).show();
                    } else {
                        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                if (!mFollowed) {
                                    EventReporter.create("click_event").setEventKey(EventNames.USER_HEADER_FOLLOW).report();
                                    // mFollowed is false on this branch, so this requests a
                                    // follow, and the result lands in onFollowSuccess.
                                    ServiceLocator.getFollowService().followUser(RequestTag.fromObject(getContext()), mFollowed ? false : true, mUserId, UserHeaderView.this);
                                } else {
                                    EventReporter.create("click_event").setEventKey(EventNames.USER_HEADER_CANCELFOLLOW).report();
                                    // An unfollow first needs confirmation in an action sheet.
                                    // Only item position 1 sends the request, and any other
                                    // position does nothing. The context must be a BaseAppActivity
                                    // for the fragment-manager cast.
                                    CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_PROFILE_FOLLOW_DIALOG_TITLE), LanguageHelper.getString(R.string.ID_ALERT_OK))
                                            .setItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                                                        long id) {
                                                    switch (pos) {
                                                        case 1:
                                                            // mFollowed is read when the item is tapped, so the
                                                            // request sends the opposite of the state at that
                                                            // moment.
                                                            ServiceLocator.getFollowService().followUser(RequestTag.fromObject(getContext()), mFollowed ? false
                                                                    : true, mUserId, UserHeaderView.this);
                                                            break;
                                                    }
                                                }
                                            }).showDialog(((BaseAppActivity) getContext()).getSupportFragmentManager());
                                }
                            }
                        }).login(getContext());
                    }
                }

                break;
            case R.id.user_live_item:
                if (mLiveRoomInfo != null) {
                    Logger.info("VISITOR_MODULE", String.format("short video or replay - jump to live - cover ts = %d", mLiveRoomInfo.getCoverKey()));
                    String imageUrl = "";
                    // With cover key 0 the room opens with the size-80 avatar as its cover;
                    // otherwise it uses the 640 room cover, the same rule updateLiveItem applies
                    // to the thumbnail.
                    if (mLiveRoomInfo.getCoverKey() == 0) {
                        imageUrl = mAvatarUrl;
                    } else {
                        imageUrl = UrlTemplates.buildLiveUrl(mLiveRoomInfo.getMainRoomId(), 640, mLiveRoomInfo.getCoverKey());
                    }
                    RoomSwitchInfo roomInfo = new RoomSwitchInfo(mLiveRoomInfo.getMainRoomId(), imageUrl, mLiveRoomInfo.getUin(), 0);
                    RoomSwitchNavigator.open(getContext(), roomInfo);
                }
                break;
        }
    }

    /**
     * Decodes the bundled default blur background on each call; the user's avatar plays no part.
     */
    public Bitmap getBlurBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.default_profile_blur_bg);
    }

    @Override
    public void onRequestOnlineAnchorListSuccess(ArrayList<OnlineAnchor> list) {
        if (mUserInfo != null && !mUserInfo.hasCopyright()) {
            return;
        }

        mLiveRoomInfo = null;
        for (OnlineAnchor item : list) {
            if (item.getUin() == mUserId) {
                mLiveRoomInfo = item;
                break;
            } else {
                mLiveRoomInfo = null;
            }
        }

        updateLiveItem();

        if (mStickyNavLayout != null) {
            mStickyNavLayout.refresh();
        }
    }

    /**
     * Replies for another uid are ignored. On a match the button is updated and a FollowEvent is
     * posted on the shared bus for its subscribers, with the uid narrowed to int for the event.
     */
    @Override
    public void onFollowSuccess(long userId, boolean isFollowed, int counts) {
        if (userId == mUserId) {
            updateFollowState(isFollowed);
            FollowEvent event = new FollowEvent();
            event.userId = (int) userId;
            event.followed = isFollowed;
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Applies the follow state queried from setUserId, ignoring replies for other uids.
     */
    @Override
    public void queryFollowStatusSuccess(long userId, boolean isFollowed) {
        if (userId == mUserId) {
            updateFollowState(isFollowed);
        }
    }

    /**
     * Shows new fans with a plus sign, so 5 becomes "+5", and counts above 99 show an ellipsis
     * instead. A false flag or a count of 0 or less hides the badge.
     */
    public void updateFansRedDot(boolean show, int incrementFansCount) {
        if (show && incrementFansCount > 99) {
            mFansRedDot.setVisibility(VISIBLE);
            mFansRedDot.setText("···");
        } else if (show && incrementFansCount > 0) {
            mFansRedDot.setVisibility(VISIBLE);
            mFansRedDot.setText("+" + String.valueOf(incrementFansCount));
        } else {
            mFansRedDot.setVisibility(GONE);
        }
    }

    /**
     * Applies the same rule as updateFollowCounts to the fans number alone: a negative value is
     * ignored.
     */
    public void setFansCount(int fansCount) {
        if (fansCount >= 0) {
            mFansCount = fansCount;
            mFansCountText.setText(String.valueOf(mFansCount));
        }
    }
}
