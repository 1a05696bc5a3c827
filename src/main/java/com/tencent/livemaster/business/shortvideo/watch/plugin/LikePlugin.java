/*
 * Keeps the like icon, count and state of one short video in step with the server. bind copies the
 * liked flag and count from the model. A tap goes through login, then calls unlike when liked, or
 * posts a ToggleEvent and calls like. Marker events from the bus, which are heard only after
 * registerEvents, play the Lottie animation and like the video when the user is logged in. reset
 * blanks the views, cancels tagged requests and unregisters the Marker listener.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.RcmReportUtil;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;

/**
 * Like button, count and Lottie animation. like and unlike send one likeShortVideo request at a
 * time, and onResult applies the outcome.
 */
public class LikePlugin implements View.OnClickListener, ShortVideoRequestApi.PrivacyCallback, ToggleEvents {
    private SVBaseModel model;
    /**
     * Set when a like or unlike request is sent, and cleared by onResult, onFailed or onCancel;
     * while set, it blocks further requests.
     */
    private boolean requesting;
    private ImageView likeImage;
    private TextView likeCountText;

    private String videoId;
    private long anchorUid;

    private boolean liked;

    /**
     * Local count, moved by one on each result rather than fetched again.
     */
    private int likeCount;
    private View rootView;
    private int likeIconNormal = R.drawable.icon_video_like_nor;
    private int likeIconSelected = R.drawable.icon_video_like_sel;

    public LikePlugin(View rootView) {
        this.rootView = rootView;
        animationView = rootView.findViewById(R.id.animation_view);
        // The animation view hides itself when playback ends, so it is visible only while playing.
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        likeImage = rootView.findViewById(R.id.video_like_image);
        likeCountText = rootView.findViewById(R.id.video_like_count_tv);
    }

    public void bind(SVBaseModel model) {
        this.model = model;
        videoId = model.getSummary().getVideoId();
        anchorUid = model.getSummary().getAnchorId();
        // The click listener is attached here, so taps before bind do nothing.
        likeImage.setOnClickListener(this);
        liked = model.isLiked();
        likeCount = model.getSummary().getLikeCount();
        updateLikeIcon(liked);
        setLikeCountText(likeCount);
    }

    public void reset() {
        setLikeCountText(0);
        updateLikeIcon(false);
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(PluginMarkers.Marker.class, likeEventSubscriber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_like_image:
                LoginManager2.getInstance()
                        .setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                if (liked) {
                                    unlike();
                                } else {
                                    // The ToggleEvent is posted before like checks its guards, so
                                    // it is sent even when like sends no request.
                                    postLikeEvent(true);
                                    like();
                                }
                            }
                        }).login(rootView.getContext());
                // Runs right after login starts and uses liked as it is then: when liked is false,
                // it reports VIDEO_LIKE.
                reportLikeClick(!liked);
                break;
        }
     }

    private void reportLikeClick(boolean like) {
        if (like) {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.VIDEO_LIKE)
                    .setVideoId(videoId)
                    .setAnchorId(anchorUid)
                    .report();
        } else {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.VIDEO_UNLIKE)
                    .setVideoId(videoId)
                    .setAnchorId(anchorUid)
                    .report();
        }
    }

    private void postLikeEvent(boolean enabled) {
        ToggleEvents.ToggleEvent toggleEvent = new ToggleEvents.ToggleEvent();
        toggleEvent.enabled = enabled;
        EventBus.getInstance().post(toggleEvent);
    }

    public void like() {
        // like needs login, no request in flight, not already liked and a known video id; unlike
        // below skips the login check.
        if (ServiceLocator.getLoginService().isLoggedIn() &&
                !requesting && !liked && videoId != null) {
            ServiceLocator.getShortVideoCommonService().likeShortVideo(RequestTag.fromObject(this), (int) ServiceLocator.getLoginService().getUid(),
                    videoId, true, this);
            requesting = true;
        }
    }

    public void unlike() {
        if (!requesting && liked && videoId != null) {
            ServiceLocator.getShortVideoCommonService().likeShortVideo(RequestTag.fromObject(this), (int) ServiceLocator.getLoginService().getUid(),
                    videoId, false, this);
            requesting = true;
        }
    }

    private void setLikeCountText(int count) {
        if (likeCountText != null) {
            likeCountText.setText(CountFormatter.formatCount(count));
            // A count of 0 or below hides the text; for example, a count of 1 that drops to 0
            // after an unlike hides it.
            likeCountText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateLikeIcon(boolean isLike) {
        likeImage.setImageResource(isLike ? likeIconSelected : likeIconNormal);
    }

    @Override
    public void onResult(boolean isLiked) {
        liked = isLiked;
        // For example, likeCount 10 with isLiked true gives 11, and with false gives 9.
        likeCount = isLiked ? likeCount + 1 : likeCount - 1;
        model.setLiked(isLiked);
        model.getSummary().setLikeCount(likeCount);
        updateLikeIcon(isLiked);
        setLikeCountText(likeCount);
        requesting = false;
        RcmReportUtil.reportLike(model, liked);
    }

    @Override
    public void onFailed(String errMsg) {
        requesting = false;
    }

    private EventListener<PluginMarkers.Marker> likeEventSubscriber = new EventListener<PluginMarkers.Marker>() {
        @Override
        public void onEvent(PluginMarkers.Marker o) {
            // The animation plays on every Marker event, but the like is sent only when logged in
            // and like's guards pass.
            playLikeAnimation();
            if (ServiceLocator.getLoginService().isLoggedIn()) {
                like();
            }
        }
    };

    @Override
    public void onCancel() {
        requesting = false;
    }

    public void unregisterEvents() {
        EventBus.getInstance().unregister(PluginMarkers.Marker.class, likeEventSubscriber);
    }

    public void registerEvents() {
        EventBus.getInstance().register(PluginMarkers.Marker.class, likeEventSubscriber);
    }

    private final LottieAnimationView animationView;


    public void playLikeAnimation() {
        if (animationView != null) {
            // The isAnimating check keeps a second Marker event from restarting an animation that
            // is already running.
            if (!animationView.isAnimating()) {
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
            }
        }
    }

    public boolean isLiked() {
        return liked;
    }
}
