/*
 * Shows one replay record as a large card: a cover, the anchor's avatar and name, a formatted
 * total view count, and a description in which topic matches become coloured, tappable links to a
 * tag page. bindTo passes the item to resetView, which stores it in mRecordBigInfo for onClick and
 * the report helpers to read. A cover tap reports BIGREPLAY and opens the room switcher with the
 * adapter's model list and this cell's position. An avatar tap reports BIGREPLAYHEAD and opens the
 * anchor's profile. The channel mark is hidden on every bind.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.channel.ui.ChannelMarkView;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItem;
import com.tencent.livemaster.business.home.ui.tag.TagLiveActivity;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.tag.ui.TextTopicParser;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;
import com.tencent.livemaster.business.widget.AuthenticationIcon;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordItemBigViewHolderBiz extends BaseViewHolder<VideoRecordInfoItem> implements View.OnClickListener {
    /**
     * Item from the most recent successful resetView. It is null before the first bind, and
     * onClick ignores taps while it is null.
     */
    private VideoRecordInfoItem mRecordBigInfo;
    private SquareImageView mCoverImage;
    private AuthenticationIcon mHeaderImage;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private ChannelMarkView mChannelMarkView;
    private TextView anchorLiveTextWatchNum;

    public RecordItemBigViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_record_layout_big_view);
    }

    public RecordItemBigViewHolderBiz(Context context, ViewGroup parent, int resource) {
        super(context, parent, resource);
        mCoverImage = itemView.findViewById(R.id.home_page_video_record_cover_image_view);
        mHeaderImage = itemView.findViewById(R.id.anchor_live_image_header);
        mTitleTextView = itemView.findViewById(R.id.anchor_live_text_name);
        mDescTextView = itemView.findViewById(R.id.home_page_video_record_des_title);
        anchorLiveTextWatchNum = itemView.findViewById(R.id.anchor_live_text_watch_num);
        mChannelMarkView = itemView.findViewById(R.id.anchor_live_channel_mark);
        // The avatar and the cover share this listener, and onClick tells them apart by view id.
        mHeaderImage.setOnClickListener(this);
        mCoverImage.setOnClickListener(this);
    }

    public void resetView(PageKeyParams model) {
        // Null or a type other than VideoRecordInfoItem returns early, so the card keeps the
        // previous bind's content.
        if (model == null || !(model instanceof VideoRecordInfoItem)) {
            return;
        }
        mRecordBigInfo = (VideoRecordInfoItem) model;

        // Same Glide setup as the other cards: a preview at a tenth of the size, decoding to
        // 400x400 px, centre crop, and the decoded result cached on disk.
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            Glide.with(itemView.getContext())
                    .load(mRecordBigInfo.getScreenshotUrl())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .override(400, 400)
                            .placeholder(R.drawable.default_ic_middle))
                    .into(mCoverImage);
        }
        // The avatar URL is passed through UrlTemplates.buildHpUrl with 80 before loading, with
        // default_head_img as the fallback.
        mHeaderImage.setHeadImage(UrlTemplates.buildHpUrl(mRecordBigInfo.getHeadImgUrl(), 80), R.drawable.default_head_img);
        mTitleTextView.setText(mRecordBigInfo.getAnchorName());
        // model is the same object as mRecordBigInfo. CountFormatter turns the raw total view
        // count into the displayed text.
        anchorLiveTextWatchNum.setText(CountFormatter.formatCount(((VideoRecordInfoItem) model).getTotalViewCount()));
        mChannelMarkView.setVisibility(View.GONE);
        // Rebuilt on every bind, so spans and click targets from a recycled record are replaced.
        setTagView(mDescTextView, mRecordBigInfo.getDescription());
    }

    @Override
    public void onClick(View v) {
        // This guard returns before any report or navigation when nothing has been bound, so the
        // null check in the avatar case always passes.
        if (mRecordBigInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.anchor_live_image_header: {
                reprotUserHeadEvent(v);
                if (mRecordBigInfo != null)
                    UserProfileActivity.jumpToActivity(v.getContext(), mRecordBigInfo.getAnchorId(), mRecordBigInfo.getHeadImgUrl());
                break;
            }

            case R.id.home_page_video_record_cover_image_view: {
                reportRecordItemEvent(v);
                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mRecordBigInfo, getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void bindTo(VideoRecordInfoItem data, int currentPosition) {
        resetView(data);
    }

    /**
     * Empty text is set to "" so a recycled view does not keep old text, and text with no topic
     * matches is set as plain text. Otherwise each match gets a colour span and a click span over
     * the same range. For example, a match from 4 to 9 colours characters 4 to 8, and tapping them
     * opens the tag page with the match text minus its first character.
     */
    private void setTagView(TextView textView, String tag) {
        if (!StringUtil.isEmpty(tag)) {
            List<TextTopicParser.TopicMatch> topicMatchList = TextTopicParser.parseTopics(tag);
            if (topicMatchList.size() > 0) {
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tag);
                for (TextTopicParser.TopicMatch topicMatch : topicMatchList) {
                    // LinkMovementMethod is what sends taps on the text to its ClickableSpans.
                    // Without it the topics would be coloured but would not respond.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    spanBuilder.setSpan(new ForegroundColorSpan(LanguageHelper.getColor(R.color.color_Y1)), topicMatch.getStart(), topicMatch.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Drop the leading topic marker before opening the tag page
                    String topic = topicMatch.getText().length() > 0 ? topicMatch.getText().substring(1) : topicMatch.getText();
                    // topic is a new local on each pass, so each span opens its own topic. The
                    // updateDrawState override does not call super, which removes the underline
                    // and leaves the colour to the ForegroundColorSpan.
                    spanBuilder.setSpan(
                            new ClickableSpan() {
                                @Override
                                public void onClick(View view) {
                                    TagLiveActivity.jumpActivity(itemView.getContext(), topic);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            }, topicMatch.getStart(), topicMatch.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(spanBuilder);
            } else {
                textView.setText(tag);
            }
        } else {
            textView.setText("");
        }
    }

    /**
     * Tags the page key and {"anchorid": …} when an item exists, and always reports the key
     * BIGREPLAYHEAD. A JSONException is printed and leaves the params tag unset.
     */
    private void reprotUserHeadEvent(View v) {
        if (mRecordBigInfo != null) {
            v.setTag(R.id.event_page_id, mRecordBigInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("anchorid", mRecordBigInfo.getAnchorId());
                v.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        v.setTag(R.id.event_key_id, "BIGREPLAYHEAD");
        AnalyticsUtil.reportClick(v);
    }
    /**
     * Unlike the avatar report, nothing is reported at all when no item is bound. The params hold
     * only replayid.
     */
    private void reportRecordItemEvent(View v) {
        if(mRecordBigInfo!=null) {
            v.setTag(R.id.event_page_id, mRecordBigInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("replayid", mRecordBigInfo.getRoomSwitchId());
                v.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            v.setTag(R.id.event_key_id, "BIGREPLAY");
            AnalyticsUtil.reportClick(v);
        }

    }
}
