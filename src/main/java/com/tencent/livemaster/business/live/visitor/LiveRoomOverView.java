/*
 * Shows the summary panel at the end of a live room. After inflation it finds its child views and
 * wires their clicks; setting the room id sends a harvest request, and the parsed reply fills the
 * avatar, name, duration, viewer and gift totals and sets the anchor uid. The anchor uid gates the
 * avatar jump and every follow call, and the follow state is queried only when the anchor is not
 * the logged-in user. Each follow-service callback stores the result in isFollowing and redraws
 * the follow button, which is hidden while following. Follow requests are tagged with this view
 * and cancelled on detach; setRoomId must run after onFinishInflate because setReportTags uses the
 * buttons.
 */
package com.tencent.livemaster.business.live.visitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBLiveHarvest;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.qtx.network.CompletionCallback;
import com.tencent.ibg.voov.livecore.qtx.network.ErrorCallback;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.util.StringCompareUtils;

public class LiveRoomOverView extends RelativeLayout implements View.OnClickListener, FollowCallback {
    protected TextView nameText;

    protected TextView durationText;

    protected TextView watchNumText;

    protected NetworkBaseImageView headerImage;

    protected TextView giftNumText;

    protected Button closeButton;

    protected Button followButton;

    /**
     * Only used to build the harvest request, where it is narrowed to int.
     */
    private long roomId;

    /**
     * Stays 0 until a harvest reply with retcode 0 arrives; while 0, the avatar click and follow
     * requests do nothing.
     */
    private long anchorUid;

    /**
     * Written only by the follow-service callbacks, so it holds the last state the server
     * confirmed, not the optimistic one.
     */
    private boolean isFollowing = false;

    public LiveRoomOverView(final Context context) {
        super(context);
    }

    public LiveRoomOverView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomOverView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The child-view fields stay null until this runs, so no other method may be called on a
        // view that is not yet inflated.
        super.onFinishInflate();

        headerImage = findViewById(R.id.header_image);
        headerImage.setOnClickListener(this);
        nameText = findViewById(R.id.name_tv);
        durationText = findViewById(R.id.duration_tv);
        watchNumText = findViewById(R.id.watch_num_tv);
        giftNumText = findViewById(R.id.gift_num_tv);
        followButton = findViewById(R.id.follow_btn);
        followButton.setOnClickListener(this);
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
    }

    /**
     * Stores the id before requestHarvest reads it; the reply arrives later through the callback,
     * so the view stays blank until then.
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;

        requestHarvest();
        setReportTags();
    }

    private void setReportTags() {
        closeButton.setTag(R.id.event_key_id, "ENDBROADPAG-HOME");
        followButton.setTag(R.id.event_key_id, "ENDBROADPAG-FOLLOWBTN");
    }

    @Override
    public void onClick(final View v) {
        // Reports before dispatch, so every click is counted, even one that then does nothing
        // because anchorUid is still 0.
        AnalyticsUtil.reportClick(v);

        switch (v.getId()) {
            case R.id.header_image:
                if (anchorUid != 0) {
                    UserProfileActivity.jumpToActivity(getContext(), anchorUid);
                }
                break;
            case R.id.close_btn:
                // Close only finishes a BaseAppActivity host; in any other context the click is
                // reported but nothing closes.
                if (getContext() instanceof BaseAppActivity) {
                    ((BaseAppActivity) getContext()).finish();
                }
                break;
            case R.id.follow_btn:
                // Asks for the opposite of the confirmed state: with isFollowing false this sends
                // follow=true.
                requestFollow(!isFollowing);
                break;
        }
    }

    private void requestHarvest() {
        PBLiveHarvest.iLive_Harvest_Req req = new PBLiveHarvest.iLive_Harvest_Req();
        // The cast keeps only the low 32 bits of the long room id.
        req.roomid.set((int) roomId);
        req.subcmd.set(1);
        req.need_anchor_info.set(1);

        new RequestBuilder().setCommand(16389).setSubCommand(1)
                .setResponseCallback(new ResponseCallback() {
                    @Override
                    public void onResponse(byte[] data) {
                        PBLiveHarvest.iLive_Harvest_Rsp rsp;

                        // A parse failure logs, shows the exception text in a toast and returns
                        // without touching the view or anchorUid.
                        try {
                            rsp = new PBLiveHarvest.iLive_Harvest_Rsp();
                            rsp.mergeFrom(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringCompareUtils.logError("LiveRoomOverDialog", "Protocol LiveHarvest ParseFrom failed!");
                            ToastBuilder.error(e.toString()).show();
                            return;
                        }

                        // A nonzero retcode is dropped silently, leaving the panel blank and
                        // anchorUid at 0.
                        if (rsp != null && rsp.retcode.get() == 0) {
                            anchorUid = rsp.uid.get();

                            // Only another user's room needs the follow state.
                            if (anchorUid != ServiceLocator.getLoginService().getUid()) {
                                // The follow query is asynchronous, so the button's state may
                                // change after bindHarvest has drawn the totals.
                                queryFollowStatus();
                            }

                            bindHarvest(rsp);
                        }
                    }
                }
                )

                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode) {
                        ToastBuilder.errorRes(errorCode).show();
                    }
                }
                )

                .setCompletion(new CompletionCallback() {
                    @Override
                    public void onComplete() {
                    }
                }
                )
                .sendMessage(req);

    }

    private void bindHarvest(PBLiveHarvest.iLive_Harvest_Rsp rsp) {

        // The logo bytes are decoded with the platform default charset; an empty URL skips loading
        // and keeps whatever the image view already shows.
        String avatarUrl = new String(rsp.user_logo_url.get().toByteArray());
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            String avatarHDUrl = UrlTemplates.buildHpUrl(avatarUrl, 80);
            headerImage.loadImage(avatarHDUrl, R.drawable.default_head_img);
        }
        String nickname = rsp.nick_name.get().toString();

        if (nickname != null) {
            nameText.setText(nickname);
        }

        // total_time is split as seconds: 3725 gives hour 1, minute 2, second 5, shown as
        // 01:02:05; past 99 hours the hour field just grows wider.
        long hour = rsp.total_time.get() / 3600;
        long minute = rsp.total_time.get() % 3600 / 60;
        long second = rsp.total_time.get() % 60;

        durationText.setText(LanguageHelper.getString(R.string.ID_END_LIVE_TIME_TITLE) + String.format("%02d:%02d:%02d",
                hour, minute, second));

        // Both counts are printed as plain integers with no digit grouping.
        watchNumText.setText(String.format("%d", rsp.total_people.get()));

        giftNumText.setText(String.format("%d", rsp.total_money.get()));

    }

    protected void queryFollowStatus() {
        if (anchorUid != 0) {
            // The callback is this view, so the answer lands in queryFollowStatusSuccess or
            // onRequestFailed.
            ServiceLocator.getFollowService().queryFollowStatus(RequestTag.fromObject(this), anchorUid, this);
        }
    }

    private void requestFollow(boolean follow) {
        if (anchorUid == 0) {
            return;
        }
        // Optimistic update: the button hides as soon as a follow is sent and reappears for an
        // unfollow, before the server answers.
        this.followButton.setVisibility(follow ? GONE : VISIBLE);
        ServiceLocator.getFollowService().followUser(RequestTag.fromObject(this), follow, anchorUid, this);
    }

    protected void updateFollowButton() {
        // The single place that maps isFollowing to visibility; every callback ends here, so a
        // failure undoes the optimistic change.
        this.followButton.setVisibility(this.isFollowing ? GONE : VISIBLE);
    }

    @Override
    public void onFollowSuccess(long anchorId, boolean followed, int errorCode) {
        // Visibility follows only the followed flag; the errorCode argument is not read here.
        this.isFollowing = followed;
        this.updateFollowButton();
    }

    @Override
    public void queryFollowStatusSuccess(long anchorId, boolean followed) {
        this.isFollowing = followed;
        this.updateFollowButton();
    }

    @Override
    public void onRequestFailed(int errCode, String errMsg) {
        // Only codes 4000, 4001, 4002 and 4006 produce a toast; any other code fails silently but
        // still resets the button.
        switch (errCode) {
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
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED)).show();
                break;

            default:
                break;
        }
        this.updateFollowButton();
    }

    @Override
    public void onRequestTimeOut() {
        // A timeout gives no message; it only puts the button back to the last confirmed state.
        this.updateFollowButton();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending follow-service work tagged with this view so its callbacks do not reach a
        // detached panel.
        ServiceLocator.getFollowService().cancelByTag(RequestTag.fromObject(this));
    }
}
