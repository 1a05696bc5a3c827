/*
 * Drives a clickable campaign pendant that shows a rank, a score with its icon, and a two-frame
 * animated background. fetchPendant subscribes to the pendant service. onPendantLoaded then sets
 * the rank, score and text colours, starts three Glide image loads, and registers for RoomInfo bus
 * events that carry later rank and score updates. The pendant becomes visible only once both frame
 * bitmaps have arrived and the score is non-zero; whichever of those callbacks completes last
 * triggers showPendant. Clicking runs the jump action, reports analytics and subscribes again, and
 * unregister cancels tagged requests and removes the bus listener.
 */
package com.tencent.livemaster.business.live.plugin.campaign;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.base.LiveType;

import org.json.JSONException;
import org.json.JSONObject;

public class RankPendant implements View.OnClickListener, PendantService.PendantListener, PendantHost {
    private View rootView;
    private ImageView bgView;
    private TextView rankText;
    private ImageView scoreIcon;
    private TextView scoreText;
    private String jumpUrl;
    private Bitmap firstFrame;
    private Bitmap secondFrame;
    private int activityId;
    private int activityType;
    /**
     * Highest score seen so far; it starts at 0, and while it is 0 isReady keeps the pendant
     * hidden.
     */
    private int score;
    /**
     * Set once by showPendant, so later updates change only the texts and never rebuild the
     * animation.
     */
    private boolean shown;
    private int rank;
    private String pendantId;
    private LivePluginHost host;

    /**
     * Bus events are shared by every RoomInfo listener, so only status 401 events whose tag equals
     * this pendant's id are applied. Here pageSize carries the rank and pageNo the score.
     */
    private EventListener<RoomInfo> pendantEventListener = new EventListener<RoomInfo>() {
        @Override
        public void onEvent(RoomInfo eventData) {
            // live rank/score update addressed to this pendant
            if (eventData.status == 401 && TextUtils.equals(pendantId,eventData.tag)) {
                updateRank(eventData.pageSize);
                updateScore(eventData.pageNo);
                // A bus update can be the last missing piece, for example the first non-zero score
                // arriving after both frames have loaded.
                if (isReady()) {
                    showPendant();
                }
            }
        }
    };


    /**
     * Looks up the four child views once and makes the whole root view the click target.
     */
    public RankPendant(View rootView,LivePluginHost host, int activityId,int activityType) {
        this.activityId = activityId;
        this.activityType = activityType;
        this.host = host;
        this.rootView = rootView;
        bgView = rootView.findViewById(R.id.pendant_bg);
        rankText = rootView.findViewById(R.id.pendant_rank_text);
        scoreIcon = rootView.findViewById(R.id.pendant_score_icon);
        scoreText = rootView.findViewById(R.id.pendant_score_text);
        rootView.setOnClickListener(this);


    }

    /**
     * The score only ever rises. For example, with 120 stored, an update of 100 is ignored and 150
     * replaces it and refreshes the formatted text. Zero and negative values never change it.
     */
    private void updateScore(int score) {
        if (score>this.score){
            this.score = score;
            scoreText.setText(CountFormatter.formatCount(score));
        }
    }

    public void fetchPendant() {
        // The tag is derived from this instance, so unregister can cancel exactly this
        // subscription.
        ServiceLocator.getPendantService().subscribePendant(RequestTag.fromObject(this), activityId, activityType, this);
    }

    public void unregister() {
        ServiceLocator.getPendantService().cancelByTag(RequestTag.fromObject(this));
        EventBus.getInstance().unregister(RoomInfo.class, pendantEventListener);
    }

    @Override
    public void onPendantLoaded(PendantInfo newPendantInfo) {
        Logger.info("VOOV_STAR", "getRoomDynamicPendantInfo success [rank] " + newPendantInfo.getRank() + " [score] " + newPendantInfo.getScore());
        updateScore(newPendantInfo.getScore());
        updateRank(newPendantInfo.getRank());
        try {
            // Only "#RRGGBB" (7 characters) or "#AARRGGBB" (9 characters) is passed to
            // Color.parseColor. For example, "#FF0000" is applied, while "red" and "#F00" fall
            // back to white. A string of the right shape with non-hex digits makes parseColor
            // throw, and the catch below also falls back to white.
            if (TextUtils.isEmpty(newPendantInfo.getRankColor()) || newPendantInfo.getRankColor().charAt(0) != '#' || !(newPendantInfo.getRankColor().length() == 7 || newPendantInfo.getRankColor().length() == 9))
                this.rankText.setTextColor(LanguageHelper.getColor(R.color.color_white));
            else
                this.rankText.setTextColor(Color.parseColor(newPendantInfo.getRankColor()));
        } catch (Exception e) {
            this.rankText.setTextColor(LanguageHelper.getColor(R.color.color_white));
        }
        try {
            if (TextUtils.isEmpty(newPendantInfo.getScoreColor()) || newPendantInfo.getScoreColor().charAt(0) != '#' || !(newPendantInfo.getScoreColor().length() == 7 || newPendantInfo.getScoreColor().length() == 9))
                this.scoreText.setTextColor(LanguageHelper.getColor(R.color.color_white));
            else
                this.scoreText.setTextColor(Color.parseColor(newPendantInfo.getScoreColor()));
        } catch (Exception e) {
            this.scoreText.setTextColor(LanguageHelper.getColor(R.color.color_white));
        }
        // pendantId is stored before the bus listener is registered below, so the listener's tag
        // match always has this pendant's id to compare against.
        this.pendantId = newPendantInfo.getPendantId();
        this.jumpUrl = newPendantInfo.getJumpUrl();
        // The score icon is shown as soon as it loads, independently of whether the pendant itself
        // is ready.
        Glide.with(this.host.getHostContext()).asBitmap().load(UrlTemplates.buildOpsUrl(newPendantInfo.getScoreIconUrl(), 90)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                scoreIcon.setImageDrawable(new BitmapDrawable(host.getHostContext().getResources(), resource));
                scoreIcon.setVisibility(View.VISIBLE);
            }
        });
        // Each frame load re-checks isReady, because the two frames and a non-zero score can
        // arrive in any order.
        Glide.with(this.host.getHostContext()).asBitmap().load(UrlTemplates.buildOpsUrl(newPendantInfo.getFirstFrameUrl(), 90)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                firstFrame = resource;
                if (isReady()) showPendant();
            }
        });
        Glide.with(this.host.getHostContext()).asBitmap().load(UrlTemplates.buildOpsUrl(newPendantInfo.getSecondFrameUrl(), 90)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                secondFrame = resource;
                if (isReady()) showPendant();
            }
        });
        EventBus.getInstance().register(RoomInfo.class, pendantEventListener);
    }

    @Override
    public void onPendantError(int code) {

    }

    @Override
    public void onPendantCleared() {

    }

    /**
     * For example, with both frames loaded and score 0 this returns false; a later update with
     * score 50 makes it true. Once the pendant has been shown, it stays false.
     */
    public boolean isReady() {
        return !shown && firstFrame != null && secondFrame != null && score!=0;
    }

    /**
     * 0 is shown as "--", anything above 99 as "NO.99+", and other values as "NO." followed by the
     * number, for example 7 becomes "NO.7".
     */
    private void updateRank(int rank) {
        this.rank = rank;
        if (rank == 0) {
            rankText.setText("--");
        } else if (rank > 99) {
            rankText.setText("NO.99+");
        } else {
            this.rankText.setText("NO." + this.rank);
        }
    }

    private void showPendant() {
        // The flag is set first, so frame or bus callbacks that run after this point cannot show
        // the pendant a second time.
        shown = true;
        // background alternates between the two frames
        AnimationDrawable animationDrawable = new AnimationDrawable();
        // Each frame lasts 400 ms. The drawable is not set to one-shot, so the two frames keep
        // alternating.
        animationDrawable.addFrame(new BitmapDrawable(this.host.getHostContext().getResources(), firstFrame), 400);
        animationDrawable.addFrame(new BitmapDrawable(this.host.getHostContext().getResources(), this.secondFrame), 400);
        this.bgView.setBackground(animationDrawable);
        animationDrawable.start();
        this.rootView.setVisibility(View.VISIBLE);
        // Announces the pendant's appearance to bus listeners after the view has been made
        // visible.
        EventBus.getInstance().post(new PendantShowEvent());
    }

    @Override
    public void onClick(View v) {
        ActionProcessor.executeFromJson(this.host.getHostContext(), this.jumpUrl);
        trackClick();
        // Subscribing again after the click fetches the pendant's current state once more.
        fetchPendant();
    }

    /**
     * The click is reported with the pendant id under an event name chosen by live type. Live
     * types other than audience and host report nothing.
     */
    private void trackClick() {
        JSONObject exParams = new JSONObject();
        try {
            exParams.put("pendant_id", pendantId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (this.host.getLiveType() == LiveType.TYPE_AUDIENCE_LIVE) {
            AnalyticsUtil.reportEvent("AUDIENCEPAGE-DYNAMIC-PENDANT", exParams);
        } else if (this.host.getLiveType() == LiveType.TYPE_HOST_LIVE) {
            AnalyticsUtil.reportEvent("ANCHORPAGE-DYNAMIC-PENDANT", exParams);
        }
    }
}
