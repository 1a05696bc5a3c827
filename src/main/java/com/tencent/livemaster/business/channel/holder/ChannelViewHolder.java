/*
 * Renders one channel card with cover, logo, title, an overlay image and a subscribe button, and
 * handles taps on the card and on the button. bind stores the ChannelEntry that the click handler
 * and both subscription callbacks read. A button tap sends a subscribe or unsubscribe request,
 * chosen by the current subscribed flag, with this holder as the callback. Success updates the
 * flag only when the channel id still matches the bound entry, and failure shows a toast.
 */
package com.tencent.livemaster.business.channel.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.BaseRoundImageView;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.FollowStatusImageView;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.channel.request.ChannelApi;
import com.tencent.livemaster.business.channel.model.ChannelEntry;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.toast.AppToast;

public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ChannelApi.SubscribeChannelCallback {

    protected RelativeLayout layout;
    protected BaseRoundImageView cover;
    protected NetworkBaseImageView icon;
    protected TextView title;
    protected FollowStatusImageView followButton;
    protected ImageView filterCover;

    /**
     * Entry from the latest non-null bind; the success callback changes its subscribed flag in
     * place.
     */
    protected ChannelEntry channel;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.channel_item_layout);
        cover = itemView.findViewById(R.id.channel_list_item_cover);
        icon = itemView.findViewById(R.id.channel_item_icon);
        title = itemView.findViewById(R.id.channel_item_title);
        followButton = itemView.findViewById(R.id.channel_follow);
        filterCover = itemView.findViewById(R.id.filter_cover);

        layout.setOnClickListener(this);
        followButton.setOnClickListener(this);

        layout.setTag(R.id.event_key_id, "CHANNELPICTURE");
        followButton.setTag(R.id.event_key_id, "SUBSCRIBECHANNEL");
    }

    public void bind(ChannelEntry channel) {
        if (channel != null) {
            this.channel = channel;
            // The cover is loaded only when the context is alive; otherwise the cover view keeps
            // whatever it showed before.
            if (ViewUtils.isContextAlive(itemView.getContext())) {
                // Glide first shows a thumbnail at 0.1 of the size, decodes the image at 600x600
                // with center crop and no animation, and shows default_cover until the image
                // arrives; the source URL is built with size 640.
                Glide.with(itemView.getContext()).load(ViewUtils.parseUri(UrlTemplates.buildOpsUrl(channel.getCover(), 640))).thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.default_cover).override(600, 600).centerCrop().dontAnimate()).into(cover);
            }
            icon.loadImage(UrlTemplates.buildOpsUrl(channel.getLogo(), 240), R.drawable.default_channel_header);
            title.setText(channel.getName());
            // The entry's position value is used as the drawable resource id of the overlay.
            filterCover.setImageResource(channel.getPosition());
            updateFollowButton();
        }
    }


    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.channel_item_layout:
                ChannelHomeActivity.jumpToActivity(itemView.getContext(), channel.getChannelId());
                break;
            case R.id.channel_follow:
                if (channel != null) {
                    // Status 0 is sent when the channel is already subscribed and 1 otherwise, so
                    // each tap toggles the state; the success callback also treats status 1 as
                    // subscribed.
                    int uin = (int) ServiceLocator.getLoginService().getUid();
                    boolean isSubscribe = channel.isSubscribed();
                    ServiceLocator.getChannelApi().subscribeChannel(RequestTag.fromObject(this), uin, channel.getChannelId(), isSubscribe ? 0 : 1, this);
                }
                break;
        }
    }

    private void updateFollowButton() {

        // A null channel shows the unsubscribed state.
        if (channel != null && channel.isSubscribed()) {
            followButton.showFollowedNormal();
        } else {
            followButton.showFollowNormal();
        }
    }

    @Override
    public void onRequestSubscribeChannelSuccess(int channelId, int status) {
        // Responses for other channel ids are dropped, because the cell may have been rebound
        // while the request was pending.
        if (channel != null && channelId == channel.getChannelId()) {
            channel.setSubscribed(status == 1);
            updateFollowButton();
        }
    }

    @Override
    public void onRequestSubscribeChannelFailure(String errorMsg) {
        // A failure leaves the flag unchanged, so a subscribed channel gets the unsubscribe-failed
        // text and any other channel gets the subscribe-failed text.
        AppToast.makeText(channel != null && channel.isSubscribed()
            ? LanguageHelper.getString(R.string.ID_CHANNEL_UNSUBSCRIBED_TIPS_FAILED)
            : LanguageHelper.getString(R.string.ID_CHANNEL_SUBSCRIBE_TIPS_FAILED))
            .show();
    }
}
