/*
 * Shows the anchor's avatar and a follow button on a short-video page, and turns taps into profile
 * navigation or a follow request. bind loads the avatar, decides from the model's follow flag and
 * the logged-in uid whether the button is shown, and registers a FollowEvent listener. release
 * clears the image, unregisters that listener and cancels follow requests tagged with this object.
 * A follow tap goes through login first; only then is the button hidden and the request sent, and
 * the FollowCallback answers recompute visibility. Successful FollowEvents for the same anchor
 * also update the model and may ask the user to turn on notifications.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.model.FollowEvent;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.RcmReportUtil;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.live.system.NotificationHelper;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.videolistfactory.coverutils.CoverImageLoader;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class AnchorInfoPlugin2 implements View.OnClickListener, FollowCallback {

    // 控件
    private SimpleDraweeView anchorImage;
    private ImageView followButton;

    /**
     * True when already following or when the anchor is the logged-in user; the button is shown
     * only while this is false.
     */
    private boolean following = false;
    private long anchorUid;
    private Context context;
    private SVBaseModel model;

    public AnchorInfoPlugin2(Context context, View rootView) {
        this.context = context;
        anchorImage = rootView.findViewById(R.id.video_anchor_info_image);
        followButton = rootView.findViewById(R.id.follow_image);
        followButton.setOnClickListener(this);
        anchorImage.setOnClickListener(this);
    }

    public void bind(SVBaseModel model) {
        this.model = model;

        // anchorUid comes from the summary, while the self-check below uses the uid from the user
        // info.
        anchorUid = model.getSummary().getAnchorId();

        CoverImageLoader.loadImage(UrlTemplates.buildHpUrl(this.model.getUserInfo().getHeadKey(), 80), anchorImage);

        following = model.isFollowed();

        // Viewing one's own video counts as following, so the button stays hidden.
        if (model.getUserInfo().getUid() == ServiceLocator.getLoginService().getUid() ) {
            following = true;
        }

        setFollowVisible(!following);

        // Each bind registers the listener, and release is the only place it is unregistered, so
        // the two calls should alternate.
        EventBus.getInstance().register(FollowEvent.class, liveEventSubscriber);
    }

    private void onResumeRefresh() {
    }

    public void release() {
        Logger.wtf("123", "SVAnchorInfoPlugin unInit");
        // Loading an empty URL clears the previous avatar from the view.
        CoverImageLoader.loadImage("", anchorImage);
        EventBus.getInstance().unregister(FollowEvent.class, liveEventSubscriber);
        // Cancels requests sent with this object's tag, which is the tag that followUser uses in
        // onClick.
        ServiceLocator.getFollowService().cancelByTag(RequestTag.fromObject(this));
    }

    private void onPauseRefresh() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_anchor_info_image:
                reportAvatarClick();
                UserProfileActivity.jumpToActivity(context, anchorUid);
                break;
            case R.id.follow_image:
                // The follow steps run only in onLoginSuccess, so nothing is sent until login
                // succeeds; hiding the button before the request keeps it from being tapped again
                // while the request is pending.
                LoginManager2.getInstance()
                        .setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                reportFollowClick();
                                setFollowVisible(false);
                                // true asks to follow, and this instance is passed as the
                                // FollowCallback, so onFollowSuccess, onRequestFailed or
                                // onRequestTimeOut apply the result here.
                                ServiceLocator.getFollowService().followUser(RequestTag.fromObject(AnchorInfoPlugin2.this), true, anchorUid, AnchorInfoPlugin2.this);
                            }
                        }).login(context);
                break;
        }
    }

    @Override
    public void onFollowSuccess(long uid, boolean isSubscribe, int fansCount) {
        following = isSubscribe;
        model.setFollowed(following);
        // Visibility is recomputed with the uid check, not just from !following; for example, a
        // login uid of 42 with anchorUid 42 gives false, so the anchor never sees the button.
        setFollowVisible(ServiceLocator.getLoginService().getUid() != anchorUid && !following);
    }

    @Override
    public void queryFollowStatusSuccess(long uid, boolean isSubscribe) {
        following = isSubscribe;
        setFollowVisible(ServiceLocator.getLoginService().getUid() != anchorUid && !following);
    }

    @Override
    public void onRequestFailed(int reqType, String errorMsg) {
        // Codes 4000, 4001 and 4002 each show a different error toast, and 4006 shows a warning
        // dialog only when the context is a live BaseAppActivity; any other code shows nothing.
        switch (reqType) {
            case 4000:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_TIPS_UNSUBSCRIBEFAILED)).show();
                break;
            case 4001:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_TIPS_SUBSCRIBEFAILED)).show();
                break;
            case 4002:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_PROFILE_TIPS_CHECKSUBSCRIBEFAILED)).show();
                break;
            case 4006:
                if (context instanceof BaseAppActivity) {
                    if (((BaseAppActivity) context).isAlive()) {
                        // title, content and positive text, then show
                        new MaterialDialog.Builder(context)
                                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                                .content(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED))
                                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                                .show();
                    }
                }
                break;
        }
        // After any failure the button is restored from the last known state, so a failed follow
        // tap brings it back while following is still false.
        setFollowVisible(ServiceLocator.getLoginService().getUid() != anchorUid && !following);
    }

    @Override
    public void onRequestTimeOut() {
        setFollowVisible(ServiceLocator.getLoginService().getUid() != anchorUid && !following);
    }

    protected void setFollowVisible(boolean isVisible) {
        followButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void onResume() {
        onPauseRefresh();
    }

    public void onPause() {
        onResumeRefresh();
    }


    protected EventListener<FollowEvent> liveEventSubscriber = new EventListener<FollowEvent>() {
        @Override
        public void onEvent(final FollowEvent subscribeEvent) {
            // Only events with resultCode 0 for this same anchor are handled; events for other
            // anchors are ignored.
            if (subscribeEvent.resultCode == 0 && anchorUid == subscribeEvent.anchorUid) {

                if (model != null)
                    model.setFollowed(subscribeEvent.subscribed);

                setFollowVisible(!subscribeEvent.subscribed);
                RcmReportUtil.reportFollow(model, subscribeEvent.subscribed, (int) anchorUid);
                // The notification prompt appears only after a follow, not an unfollow, and only
                // when NotificationHelper.shouldShowAlert allows it; the alert time is recorded
                // each time it is shown.
                if (subscribeEvent.subscribed && NotificationHelper.shouldShowAlert()) {
                    // content, positive and negative texts and their callbacks, then show
                    new MaterialDialog.Builder(context)
                            .content(LanguageHelper.getString(R.string.ID_NOTIFICATION_POPUP_REMIND))
                            .positiveText(R.string.ID_NOTIFICATION_POPUP_OPEN_BUTTON)
                            .negativeText(R.string.ID_NOTIFICATION_POPUP_CLOSE_BUTTON)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    NotificationHelper.openAppSettings(context);
                                    new AnalyticsEventBuilder()
                                            .setEventKey("room_notice_reminder_popup_open")
                                            .push();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Choosing the negative button turns the prompt off through
                                    // setAlertEnabled(false).
                                    NotificationHelper.setAlertEnabled(false);
                                    new AnalyticsEventBuilder()
                                            .setEventKey("room_notice_reminder_popup_nomore")
                                            .push();
                                }
                            })
                            .show();
                    new AnalyticsEventBuilder()
                            .setEventKey("room_notice_reminder_popup")
                            .push();
                    NotificationHelper.recordAlertTime();
                }
            }
        }
    };

    private void reportFollowClick() {
        // Follow clicks, like avatar clicks below, are reported only when the host is HomeActivity
        // and a model is bound.
        if (context instanceof HomeActivity) {
            if (model != null) {
                EventReporter.create("click_event")
                        .setEventKey(EventNames.VIDEO_FOLLOW)
                        .setVideoId(model.getId())
                        .setAnchorId(model.getUserInfo().getUid())
                        .report();
            }
        }
    }

    private void reportAvatarClick() {
        if (context instanceof HomeActivity) {
            if (model != null) {
                EventReporter.create("click_event")
                        .setEventKey(EventNames.VIDEO_AVATAR)
                        .setVideoId(model.getId())
                        .setAnchorId(model.getUserInfo().getUid())
                        .report();
            }
        }
    }
}
