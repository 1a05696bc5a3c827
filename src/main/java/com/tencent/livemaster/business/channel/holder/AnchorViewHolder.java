/*
 * Shows one channel anchor in a RecyclerView cell, with avatar, name, fan count and a follow
 * button, and turns taps into profile navigation or a follow toggle. bind stores the anchor and
 * fills the views, and the click handler and the follow callbacks all read that stored anchor, so
 * bind must run before any tap is handled. A follow tap goes through a login step first and sends
 * the request only on login success, naming this holder as the callback. Results come back through
 * onFollowSuccess, which updates the stored flag and redraws the button, or through
 * onRequestFailed, which shows a toast or a dialog depending on the error code.
 */
package com.tencent.livemaster.business.channel.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.FollowStatusImageView;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.ibg.voov.livecore.live.model.anchor.ChannelAnchor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.toast.AppToast;

public class AnchorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FollowCallback {

    protected NetworkBaseImageView icon;
    protected TextView name;
    protected TextView fansCount;
    protected FollowStatusImageView followButton;

    /**
     * Anchor from the latest non-null bind; it stays null until then and is replaced when the cell
     * is recycled for another anchor.
     */
    protected ChannelAnchor anchor;

    public AnchorViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.anchor_item_icon);
        name = itemView.findViewById(R.id.anchor_item_name);
        fansCount = itemView.findViewById(R.id.anchor_item_fans_num);
        followButton = itemView.findViewById(R.id.anchor_follow);

        icon.setOnClickListener(this);
        name.setOnClickListener(this);
        fansCount.setOnClickListener(this);
        followButton.setOnClickListener(this);


        // Event key tags mark which element was tapped, and bind adds the per-anchor page key
        // under event_page_id; fansCount gets a click listener but no key tag.
        icon.setTag(R.id.event_key_id, "USER");
        name.setTag(R.id.event_key_id, "USER");
        followButton.setTag(R.id.event_key_id, "FOLLOWBTN");
    }

    public void bind(ChannelAnchor ca) {
        // A null anchor leaves every view and the stored anchor unchanged, so a recycled cell
        // keeps showing its previous anchor.
        if (ca != null) {
            icon.setTag(R.id.event_page_id, ca.getPageKey());
            name.setTag(R.id.event_page_id, ca.getPageKey());
            followButton.setTag(R.id.event_page_id, ca.getPageKey());
            anchor = ca;
            // The avatar URL is built from the anchor key with size 156, and default_head_img is
            // used as the fallback image.
            icon.loadImage(UrlTemplates.buildHpUrl(anchor.getKey(), 156), R.drawable.default_head_img);
            name.setText(anchor.getAnchorName());
            // The localized label gets a trailing " %s", so a fan count of 1200 renders as the
            // label, a space, then 1200.
            String countStr = LanguageHelper.getString(R.string.ID_PROFILE_FANS) + " %s";
            fansCount.setText(String.format(countStr, anchor.getFansCount()));
            // The button is made INVISIBLE, keeping its layout space, when the anchor is the
            // logged-in user, and made visible otherwise so that a recycled cell is reset.
            if (this.anchor.getAnchorId() == ServiceLocator.getLoginService().getUid()) {
                followButton.setVisibility(View.INVISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
            }
            updateFollowStatus(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        // fansCount has a listener but no case here, so its taps are only reported to analytics.
        switch (v.getId()) {
            case R.id.anchor_item_icon:
            case R.id.anchor_item_name:
                UserProfileActivity.jumpToActivity(itemView.getContext(), anchor.getAnchorId());
                break;
            case R.id.anchor_follow:
                // The request sends the inverse of the current followed flag, so a followed anchor
                // is unfollowed and an unfollowed one is followed, and it is sent only after login
                // succeeds.
                LoginManager2.getInstance()
                    .setListener(new LoginManager2.LoginCancelAdapter() {
                        @Override
                        public void onLoginSuccess() {
                            ServiceLocator.getFollowService().followUser(RequestTag.fromObject(AnchorViewHolder.this), !anchor.isFollowed(), anchor.getAnchorId(), AnchorViewHolder.this);
                        }
                    })
                    .login(itemView.getContext());
                break;
        }
    }

    /**
     * Three states: not followed shows the follow icon, followed together with isFollowing shows
     * the mutual icon, and followed alone shows the followed icon.
     */
    private void updateFollowStatus(ChannelAnchor anchor) {
        if (anchor.isFollowed()) {
            if (anchor.isFollowing()) {
                followButton.showMutualBigger();
            } else {
                followButton.showFollowedBigger();
            }
        } else {
            followButton.showFollowBigger();
        }
    }



    @Override
    public void onFollowSuccess(long anchorId, boolean isAdd, int followCount) {
        // The cell may have been rebound to another anchor while the request was in flight, so
        // results for other ids are dropped. followCount is ignored and only the followed flag is
        // updated.
        if (anchor != null && anchorId == anchor.getAnchorId()) {
            anchor.setFollowed(isAdd);
            updateFollowStatus(anchor);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        // Only codes 4000, 4001 and 4006 give feedback, each with its own localized message, and
        // any other code is ignored; no failure changes the button state.
        switch (errorCode) {
            case 4000:
                AppToast.makeText(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_UNSUBSCRIBEFAILED)).show();
                break;
            case 4001:
                AppToast.makeText(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_SUBSCRIBEFAILED)).show();
                break;
            case 4006:
                // The dialog is shown only when the context is a BaseAppActivity that reports
                // itself alive, so a failure arriving after that screen is gone shows nothing; the
                // dialog can only be closed with its OK button.
                if (itemView.getContext() instanceof BaseAppActivity && ((BaseAppActivity) itemView.getContext()).isAlive()) {
                    new MaterialDialog.Builder(itemView.getContext()).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING)).content(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED)).positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                        .cancelable(false).canceledOnTouchOutside(false).show();
                }
                break;
        }


    }

    /**
     * A timeout produces no toast and no change to the button.
     */
    @Override
    public void onRequestTimeOut() {

    }

    @Override
    public void queryFollowStatusSuccess(long anchorId, boolean isFollowed) {

    }


}
