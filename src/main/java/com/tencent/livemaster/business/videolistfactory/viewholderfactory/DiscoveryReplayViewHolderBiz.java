/*
 * Shows one replay record in a list cell: a cover image, the anchor's avatar, the anchor's name, a
 * description and, in one case, a start-time label. Taps are turned into a click report followed
 * by navigation. bindTo passes the record to resetView, which stores it in mReplayVideoInfo, and
 * the click handler and report helpers read that stored record, so a tap that comes before any
 * bind sees null. A cover tap opens the room switcher, and a tap on the user-info area opens the
 * anchor's profile. Each report sets tags on the tapped view and then calls
 * AnalyticsUtil.reportClick with that view.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.VideoRecord;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryReplayViewHolderBiz extends BaseViewHolder<VideoRecord> implements View.OnClickListener {

    /**
     * Record from the most recent successful resetView. It is null until the first bind and is
     * never cleared afterwards.
     */
    private VideoRecord mReplayVideoInfo;
    private SquareImageView mCoverImage;
    private RelativeLayout mUserInfoLayout;
    private NetworkBaseImageView mHeaderImage;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private TextView mTimeDiff;

    public DiscoveryReplayViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_discovery_category_replay_item_layout);
    }

    /**
     * The cover and the info layout both use this holder as their listener, so onClick tells them
     * apart by view id.
     */
    public DiscoveryReplayViewHolderBiz(Context context, ViewGroup parent, int resource) {
        super(context, parent, resource);
        mCoverImage = itemView.findViewById(R.id.home_page_video_record_cover_image_view);
        mUserInfoLayout = itemView.findViewById(R.id.home_page_video_record_info_layout);
        mHeaderImage = itemView.findViewById(R.id.home_page_video_record_user_icon);
        mTitleTextView = itemView.findViewById(R.id.home_page_video_record_user_title);
        mDescTextView = itemView.findViewById(R.id.home_page_video_record_des_title);
        mTimeDiff = itemView.findViewById(R.id.home_page_video_record_time_diff);
        mUserInfoLayout.setOnClickListener(this);
        mCoverImage.setOnClickListener(this);
    }

    /**
     * Null or non-VideoRecord input returns at once, leaving every view and mReplayVideoInfo as
     * the previous bind set them.
     */
    public void resetView(PageKeyParams model) {
        if (model == null || !(model instanceof VideoRecord)) {
            return;
        }

        mReplayVideoInfo = (VideoRecord) model;

        // Glide loads only while the context is alive. thumbnail(0.1f) first shows a version at a
        // tenth of the size, override(400, 400) decodes to 400x400 px before the centre crop, and
        // RESOURCE caches that decoded result on disk.
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            Glide.with(itemView.getContext())
                    .load(mReplayVideoInfo.getScreenshotUrl())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .override(400, 400)
                            .placeholder(R.drawable.default_ic_middle))
                    .into(mCoverImage);
        }

        mHeaderImage.loadImage(mReplayVideoInfo.getHeadImgUrl(), R.drawable.default_head_img);
        mTitleTextView.setText(mReplayVideoInfo.getAnchorName());
        mDescTextView.setText(mReplayVideoInfo.getDescription());
        // The label is visible only when the start time is non-null and getPosition() is 3. Both
        // other branches hide it, so a recycled cell never keeps a label from an earlier record.
        if (mReplayVideoInfo.getLiveStartTime() != null) {
            if (mReplayVideoInfo.getPosition()==3){
                mTimeDiff.setVisibility(View.VISIBLE);
                mTimeDiff.setText(mReplayVideoInfo.getLiveStartTime());
            } else {
                mTimeDiff.setVisibility(View.GONE);
            }
        }else {
            mTimeDiff.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_video_record_cover_image_view: {
                // The report runs before navigation, so the view's tags are set while this screen
                // is still in front.
                reportAnchorLiveEvent(v);
                // Passes the adapter's whole viewModels list and this cell's layout position
                // together with the record.
                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mReplayVideoInfo, getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
            }

            case R.id.home_page_video_record_info_layout: {
                reprotAnchorHeadEvent(v);
                // The profile opens only once a record has been bound, but the click report above
                // fires either way.
                if (mReplayVideoInfo != null)
                    UserProfileActivity.jumpToActivity(v.getContext(), mReplayVideoInfo.getAnchorId(), mReplayVideoInfo.getHeadImgUrl());
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void bindTo(VideoRecord data, int currentPosition) {
        resetView(data);
    }

    /**
     * When a record exists, the page key and {"anchorid": …} are tagged. If put throws, the params
     * tag is not set and the view keeps whatever params tag it held before. The event key is
     * CATEGORY-REPLAYHEAD in every case.
     */
    private void reprotAnchorHeadEvent(View v) {
        if (mReplayVideoInfo != null) {
            v.setTag(R.id.event_page_id, mReplayVideoInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("anchorid", mReplayVideoInfo.getAnchorId());
                v.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        v.setTag(R.id.event_key_id, "CATEGORY-REPLAYHEAD");
        AnalyticsUtil.reportClick(v);
    }

    /**
     * On VIDEOCATEGORYPAGE the key is first set to REPLAY, but the final setTag before reportClick
     * replaces it. The reported key is therefore CATEGORY-REPLAY on every path.
     */
    private  void reportAnchorLiveEvent(View v) {
        if (mReplayVideoInfo != null) {
            if ("VIDEOCATEGORYPAGE".equals(mReplayVideoInfo.getPageKey())) {
                v.setTag(R.id.event_key_id, "REPLAY");
            }
            JSONObject p = new JSONObject();
            try {
                // The title is added only when the category and its title are both non-null, and
                // replayid is added whenever a record exists. If put throws, p keeps the fields
                // added so far and is still attached as the params.
                if (mReplayVideoInfo != null && mReplayVideoInfo.getCategory()!=null&& mReplayVideoInfo.getCategory().getTitle() != null) {
                    p.put("title", mReplayVideoInfo.getCategory().getTitle());
                }
                if (mReplayVideoInfo != null) {
                    p.put("replayid", mReplayVideoInfo.getRoomSwitchId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            v.setTag(R.id.event_params, p);
            v.setTag(R.id.event_page_id, mReplayVideoInfo.getPageKey());
        }
        v.setTag(R.id.event_key_id, "CATEGORY-REPLAY");
        AnalyticsUtil.reportClick(v);
    }
}
