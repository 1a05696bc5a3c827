/*
 * Shows one replay record in a single column of a staggered grid: a cover, the anchor's avatar and
 * name, a description and an optional start-time label. bindTo passes the item to resetView, which
 * stores it in mItemInfo for onClick and the report helpers. A cover tap sends a REPLAY or
 * REPLAY-ITEM report, depending on the page key, and opens the room switcher with the adapter's
 * model list and this cell's position. A tap on the info layout reports REPLAYUSER and opens the
 * anchor's profile.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.HasSection;
import com.tencent.livemaster.business.home.model.VideoRecordInfoItemV2;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordItemViewHolderBiz extends BaseViewHolder<VideoRecordInfoItemV2> implements View.OnClickListener, PullRefreshCallback {
    /**
     * Item from the most recent successful resetView. It is null until the first bind.
     */
    private VideoRecordInfoItemV2 mItemInfo;
    private SquareImageView mCoverImage;
    private NetworkBaseImageView mHeaderImage;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private RelativeLayout mRelativeLayout;
    private TextView mTimeDiff;

    public RecordItemViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_record_layout_grid_item);
    }

    public RecordItemViewHolderBiz(Context context, ViewGroup parent, int resource) {
        super(context, parent, resource);
        mCoverImage = itemView.findViewById(R.id.home_page_video_record_cover_image_view);
        mHeaderImage = itemView.findViewById(R.id.home_page_video_record_user_icon);
        mTitleTextView = itemView.findViewById(R.id.home_page_video_record_user_title);
        mDescTextView = itemView.findViewById(R.id.home_page_video_record_des_title);
        mRelativeLayout = itemView.findViewById(R.id.home_page_video_record_info_layout);
        mTimeDiff = itemView.findViewById(R.id.home_page_video_record_time_diff);
        mCoverImage.setOnClickListener(this);
        // The cover and the info layout share this listener, and onClick tells them apart by view
        // id.
        mRelativeLayout.setOnClickListener(this);
    }

    public void resetView(PageKeyParams model) {
        // Null or a type other than VideoRecordInfoItemV2 returns early, so every view keeps the
        // previous bind's content.
        if (model == null || !(model instanceof VideoRecordInfoItemV2)) {
            return;
        }

        mItemInfo = (VideoRecordInfoItemV2) model;

        // The cover comes from getCoverUrl, loaded with the same Glide options as the other cards.
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            Glide.with(itemView.getContext())
                    .load(mItemInfo.getCoverUrl())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .override(400, 400)
                            .placeholder(R.drawable.default_ic_middle))
                    .into(mCoverImage);
        }

        mHeaderImage.loadImage(mItemInfo.getHeadImgUrl(), R.drawable.default_head_img);
        mTitleTextView.setText(mItemInfo.getAnchorName());
        mDescTextView.setText(mItemInfo.getDescription());
        // With a start time, a playback position of 3 shows the label and 2 hides it. Any other
        // value leaves the label's visibility and text as the previous bind left them. A null
        // start time always hides it.
        if (mItemInfo.getStartTime() != null) {
            if (mItemInfo.getPlaybackPosition() == 3) {
                mTimeDiff.setVisibility(View.VISIBLE);
                mTimeDiff.setText(mItemInfo.getStartTime());
            } else if (mItemInfo.getPlaybackPosition() == 2) {
                mTimeDiff.setVisibility(View.GONE);
            }
        } else {
            mTimeDiff.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_video_record_cover_image_view: {
                reportRecordItemEvent(v);
                // The report runs first so the view's tags are in place before navigation, and the
                // whole model list goes along with getLayoutPosition.
                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mItemInfo, getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
            }

            case R.id.home_page_video_record_info_layout: {
                reprotUserHeadEvent(v);
                // The profile opens only when an item is bound. The report above runs even when
                // none is.
                if (mItemInfo != null)
                    UserProfileActivity.jumpToActivity(v.getContext(), mItemInfo.getAnchorId(), mItemInfo.getHeadImgUrl());
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void bindTo(VideoRecordInfoItemV2 data, int currentPosition) {
        resetView(data);
    }

    @Override
    public void initItemSpanSize(View itemView) {
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        lp.setFullSpan(false);
        itemView.setLayoutParams(lp);
    }

    /**
     * Tags the page key and {"anchorid": …} when an item exists. The key is always REPLAYUSER, and
     * reportClick is called even with no item.
     */
    private void reprotUserHeadEvent(View v) {
        if (mItemInfo != null) {
            v.setTag(R.id.event_page_id, mItemInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("anchorid", mItemInfo.getAnchorId());
                v.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        v.setTag(R.id.event_key_id, "REPLAYUSER");
        AnalyticsUtil.reportClick(v);
    }

    /**
     * Reports key REPLAY with the replay id as params. On TAGDETAILPAGE the key is REPLAY-ITEM and
     * the params are replaced by the video id, plus the section title when one exists.
     */
    private void reportRecordItemEvent(View v){
        if(mItemInfo!=null) {
            v.setTag(R.id.event_page_id, mItemInfo.getPageKey());
            // If put throws, event_params is left as the view held it before, which may be a tag
            // from an earlier click.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("replayid", mItemInfo.getRoomSwitchId());
                v.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if ("TAGDETAILPAGE".equals(mItemInfo.getPageKey())) {
                v.setTag(R.id.event_key_id, "REPLAY-ITEM");

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("video_id", mItemInfo.getVideoId());
                    // The title is added only when the item implements HasSection and both the
                    // section and its title are non-null. Otherwise the params are just
                    // {"video_id": …}.
                    if (mItemInfo instanceof HasSection) {
                        if (((HasSection) mItemInfo).getSection() != null && ((HasSection) mItemInfo).getSection().getTitle() != null) {
                            jsonObject.put("title", ((HasSection) mItemInfo).getSection().getTitle());
                        }
                    }
                    v.setTag(R.id.event_params, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                v.setTag(R.id.event_key_id, "REPLAY");
            }
            // Nothing is reported when no item is bound, because this call is inside the null
            // check.
            AnalyticsUtil.reportClick(v);
        }
    }
}
