/*
 * Full-width list row for a live anchor: it binds a RoomAnchor into the cover, avatar, name,
 * viewer count, location, topic-linked description and an optional channel mark. Clicking the
 * avatar logs an event and opens the profile; clicking the cover logs an event and hands the
 * anchor, the adapter's view models and the row position to RoomSwitchHelper. Analytics go through
 * tags set on the clicked view before AnalyticsUtil.reportClick. mAnchorInfo, set on each bind, is
 * shared by the click handlers.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.channel.ui.ChannelMarkView;
import com.tencent.livemaster.business.home.ui.tag.TagLiveActivity;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.tag.ui.TextTopicParser;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;
import com.tencent.livemaster.business.widget.AuthenticationIcon;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnchorLiveListViewHolderBiz extends BaseViewHolder<RoomAnchor> implements View.OnClickListener, PullRefreshCallback {

    private TextView anchorLiveTextWatchNum;
    private TextView anchorLiveTextName;
    private TextView anchorLiveTextFollowStatus;
    private TextView anchorLiveTextLocation;
    private TextView anchorLiveTextDesc;
    private ChannelMarkView anchorChannelMarkView;
    private AuthenticationIcon anchorLiveImageHeader;
    private ImageView anchorLiveImageCover;
    /**
     * Last bound anchor; null until the first non-null bind.
     */
    private RoomAnchor mAnchorInfo;
    /**
     * Recomputed from the page key on every bind.
     */
    private boolean mIsShowChannelMark;

    public AnchorLiveListViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_anchor_live_layout);
    }

    public AnchorLiveListViewHolderBiz(Context context, ViewGroup parent, int layoutRes) {
        super(context, parent, layoutRes);

        anchorLiveTextWatchNum = itemView.findViewById(R.id.anchor_live_text_watch_num);
        anchorLiveTextName = itemView.findViewById(R.id.anchor_live_text_name);
        anchorLiveTextFollowStatus = itemView.findViewById(R.id.anchor_live_text_follow_status);
        anchorLiveTextLocation = itemView.findViewById(R.id.anchor_live_text_location);
        anchorLiveTextDesc = itemView.findViewById(R.id.anchor_live_text_desc);
        anchorChannelMarkView = itemView.findViewById(R.id.anchor_live_channel_mark);
        anchorLiveImageHeader = itemView.findViewById(R.id.anchor_live_image_header);
        anchorLiveImageCover = itemView.findViewById(R.id.anchor_live_image_cover);

        // The follow status label is hidden for every row.
        anchorLiveTextFollowStatus.setVisibility(View.GONE);
        // Only the avatar and cover are clickable; onClick tells them apart by view id.
        anchorLiveImageHeader.setOnClickListener(this);
        anchorLiveImageCover.setOnClickListener(this);
    }

    private void resetView(RoomAnchor data) {
        // A null anchor leaves the row and mAnchorInfo unchanged.
        if (data == null) {
            return;
        }
        mAnchorInfo = data;
        // The cover loads only while the context is alive; a 10% thumbnail comes first, then a 600
        // by 600 center crop with Glide's transition animation turned off.
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            Glide.with(itemView.getContext()).load(ViewUtils.parseUri(
                    UrlTemplates.buildLiveUrl(data.getRoomId(), 640, data.getLogoStamp())))
                    .thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
                            .override(600, 600)
                            .placeholder(R.drawable.default_ic_big)
                            .dontAnimate()).into(anchorLiveImageCover);
        }
        anchorLiveImageHeader.setHeadImage(UrlTemplates.buildHpUrl(data.getHeadKey(), 80), R.drawable.default_head_img);
        anchorLiveImageHeader.setAuthenticationLegacy(data.getAuthenType(), R.drawable.icon_com_authentication_small, false);

        anchorLiveTextName.setText(data.getName());
        anchorLiveTextWatchNum.setText(CountFormatter.formatCount(data.getViewCount()));
        // An empty or null location shows a localized no-location string instead.
        if (TextUtils.isEmpty(data.getLocation())) {
            anchorLiveTextLocation.setText(LanguageHelper.getString(R.string.ID_HOMEPAGE_NO_LOCATION));
        } else {
            anchorLiveTextLocation.setText(data.getLocation());
        }
        setTagView(anchorLiveTextDesc, data.getDescription());

        // The channel home page hides the mark; every other page key allows it.
        if ("CHANNELHOMEPAGE".equals(data.getPageKey())) {
            mIsShowChannelMark = false;
        } else {
            mIsShowChannelMark = true;
        }

        // The mark is hidden when the channel id is 0, the name is empty, or the page is the
        // channel home page; getChannel() must not return null. Example: id 5 with a name on
        // another page shows the mark.
        if (data.getChannel().getChannelId() == 0 || StringUtil.isEmpty(data.getChannel().getName()) || !mIsShowChannelMark) {
            anchorChannelMarkView.setVisibility(View.GONE);
        } else {
            anchorChannelMarkView.setVisibility(View.VISIBLE);
            anchorChannelMarkView.bindHiddenChannel(data.getChannel().getChannelId(), data.getChannel().getName());
        }
    }

    /**
     * Public entry taking any PageKeyParams; non-RoomAnchor values, including null, are ignored.
     */
    public void resetView(PageKeyParams data) {
        if (data instanceof RoomAnchor) {
            resetView((RoomAnchor) data);
        }
    }

    private void setTagView(TextView view, String value) {
        // Empty text clears the view so a recycled row does not keep the previous description.
        if (!StringUtil.isEmpty(value)) {
            // Each topic match gets a color span and a clickable span over the same start and end;
            // text without matches is set plain.
            final List<TextTopicParser.TopicMatch> topicMatchList = TextTopicParser.parseTopics(value);
            if (topicMatchList.size() > 0) {
                SpannableStringBuilder msgSpannableString = new SpannableStringBuilder(value);
                for (final TextTopicParser.TopicMatch topic : topicMatchList) {
                    // LinkMovementMethod is needed for ClickableSpan to receive taps; setting the
                    // same instance once per match has the same effect as setting it once.
                    view.setMovementMethod(LinkMovementMethod.getInstance());
                    msgSpannableString.setSpan(new ForegroundColorSpan(LanguageHelper.getColor(R.color.color_Y1)),
                            topic.getStart(), topic.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // drop the leading topic marker
                    String topicText = topic.getText();
                    if (topicText.length() > 0) {
                        // The first character is removed before the text goes to TagLiveActivity;
                        // e.g. a 6-character match yields its last 5 characters.
                        topicText = topicText.substring(1);
                    }
                    // Copied into a final local so the anonymous span can capture it.
                    final String tmp = topicText;
                    msgSpannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            TagLiveActivity.jumpActivity(itemView.getContext(), tmp);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keeps the link text colored but not underlined.
                            ds.setUnderlineText(false);
                        }
                    }, topic.getStart(), topic.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                view.setText(msgSpannableString);
            } else {
                view.setText(value);
            }
        } else {
            view.setText("");
        }
    }

    @Override
    public void initItemSpanSize(View layout) {
        // Full span makes this row stretch across every column of the staggered grid.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(true);
        layout.setLayoutParams(layoutParams);
    }
    @Override
    public void bindTo(RoomAnchor data, int position) {
        resetView(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.anchor_live_image_header:
                // The click is reported before navigation; the profile opens only when an anchor
                // is bound.
                reprotAnchorHeadEvent(v);
                if (mAnchorInfo != null) {
                    UserProfileActivity.jumpToActivity(itemView.getContext(), mAnchorInfo.getRoomAnchorId(), mAnchorInfo.getHeadImgUrl());
                }
                break;
            case R.id.anchor_live_image_cover:
                reportAnchorLiveEvent(v);
                // Passes the adapter's view models and this row's layout position along with the
                // bound anchor.
                RoomSwitchHelper.jumpToRoomSwitch(
                    itemView.getContext(),
                    mAnchorInfo,
                    getBaseRecyclerAdapter().viewModels,
                    getLayoutPosition());
                break;
            default:
                break;
        }
    }

    /**
     * Tags the view with the page key and an anchorid parameter when an anchor is bound, always
     * sets the ANCHORHEAD key, then reports.
     */
    private void reprotAnchorHeadEvent(View viewById) {
        if (mAnchorInfo != null) {
            viewById.setTag(R.id.event_page_id, mAnchorInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("anchorid", mAnchorInfo.getRoomAnchorId());
                viewById.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                // A JSON failure skips the params tag but the click is still reported.
                e.printStackTrace();
            }
        }
        viewById.setTag(R.id.event_key_id, "ANCHORHEAD");
        AnalyticsUtil.reportClick(viewById);
    }

    /**
     * Default key ANCHOR with the room switch id; on the tag detail page the key becomes LIVE-ITEM
     * and the params are replaced with the room id. With no anchor only the ANCHOR key is set
     * before reporting.
     */
    private void reportAnchorLiveEvent(View viewById) {
        if (mAnchorInfo != null) {
            viewById.setTag(R.id.event_key_id, "ANCHOR");
            viewById.setTag(R.id.event_page_id, mAnchorInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("room_id", mAnchorInfo.getRoomSwitchId());
                viewById.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if ("TAGDETAILPAGE".equals(mAnchorInfo.getPageKey())) {
                viewById.setTag(R.id.event_key_id, "LIVE-ITEM");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("room_id", mAnchorInfo.getRoomId());
                    viewById.setTag(R.id.event_params, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (mAnchorInfo == null) {
            viewById.setTag(R.id.event_key_id, "ANCHOR");
        }
        AnalyticsUtil.reportClick(viewById);
    }
}
