/*
 * Binds one replay entry in a staggered grid. resetView fills the cover picture, the user's
 * avatar, nickname, video title and an optional time label from a VideoRecordEntranceModel, and
 * keeps that model in mItemInfo. The click handler and both report helpers read that stored model,
 * so a bind has to happen before clicks do anything useful. A tap on the cover reports the replay
 * and hands the model, the adapter's item list and this holder's position to RoomSwitchHelper. A
 * tap on the info block reports a user click and opens the anchor's profile.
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
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.HasSection;
import com.tencent.livemaster.business.home.model.VideoRecordEntranceModel;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayEntranceItemViewHolderBiz extends BaseViewHolder<VideoRecordEntranceModel> implements View.OnClickListener, PullRefreshCallback {

    private TextView mTitleTextView;
    private TextView mDescTextView;
    private NetworkBaseImageView mHeaderImage;
    private SquareImageView mCoverImage;
    private RelativeLayout mRelativeLayout;
    /**
     * Set by resetView and read by both click paths and both report helpers; it stays null until a
     * model of the right type has been bound.
     */
    private VideoRecordEntranceModel mItemInfo;
    private TextView mTimeDiff;

    /**
     * Uses the default grid item layout; that layout must contain every view id the three-argument
     * constructor looks up.
     */
    public ReplayEntranceItemViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_record_layout_grid_item);
    }

    /**
     * The findViewById results are used directly, so any layout passed here must supply all six
     * ids. Only the cover and the info block get click listeners, and both go to onClick.
     */
    public ReplayEntranceItemViewHolderBiz(Context context, ViewGroup parent, int layoutID) {
        super(context, parent, layoutID);
        mCoverImage = itemView.findViewById(R.id.home_page_video_record_cover_image_view);
        mHeaderImage = itemView.findViewById(R.id.home_page_video_record_user_icon);
        mTitleTextView = itemView.findViewById(R.id.home_page_video_record_user_title);
        mDescTextView = itemView.findViewById(R.id.home_page_video_record_des_title);
        mRelativeLayout = itemView.findViewById(R.id.home_page_video_record_info_layout);
        mTimeDiff = itemView.findViewById(R.id.home_page_video_record_time_diff);
        mCoverImage.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
    }

    /**
     * Null input, or any PageKeyParams that is not a VideoRecordEntranceModel, returns early and
     * leaves the previous item's content and mItemInfo on screen. The page key and the replay id
     * are tagged onto the cover at bind time; reportRecordItemEvent later overwrites the params
     * tag with the room-switch id.
     */
    public void resetView(PageKeyParams info) {
        if (info == null || !(info instanceof VideoRecordEntranceModel)) {
            return;
        }

        mCoverImage.setTag(R.id.event_page_id, info.getPageKey());
        mRelativeLayout.setTag(R.id.event_page_id, info.getPageKey());
        // If put throws, setTag is skipped and the cover keeps the params tag from an earlier
        // bind.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replayid", ((VideoRecordEntranceModel) info).getVideoId());
            mCoverImage.setTag(R.id.event_params, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mItemInfo = (VideoRecordEntranceModel) info;

        // Glide is skipped when ViewUtils reports the context as no longer alive, and the cover
        // then keeps its old drawable. The thumbnail loads at 10% of full size; the full image is
        // center-cropped to 300×300 pixels, and only the decoded resource is cached on disk.
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            Glide.with(itemView.getContext()).load(mItemInfo.getCoverUrl()).thumbnail(0.1f).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().override(300, 300).placeholder(R.drawable.default_ic_middle))
                    .into(mCoverImage);
        }
        // Builds the avatar URL from the head key at size 80, the same call onClick uses for the
        // profile page. getUserInfo and getVideoInfo are expected to be non-null here.
        mHeaderImage.loadImage(UrlTemplates.buildHpUrl(mItemInfo.getUserInfo().getHeadKey(), 80), R.drawable.default_head_img);
        mTitleTextView.setText(mItemInfo.getUserInfo().getNickname());
        mDescTextView.setText(mItemInfo.getVideoInfo().getTitle());
        // The label is shown only for type 3 with non-null text; every other case hides it.
        if (mItemInfo.getStartTime() != null)
        {
            if (mItemInfo.getTimeDiffType() == 3)
            {
                mTimeDiff.setVisibility(View.VISIBLE);
                mTimeDiff.setText(mItemInfo.getStartTime());
            }
            else
            {
                mTimeDiff.setVisibility(View.GONE);
            }
        }
        else
        {
            mTimeDiff.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_video_record_cover_image_view:
                reportRecordItemEvent(v);
                // Passes the adapter's whole viewModels list and getLayoutPosition() along with
                // the model, not just the tapped item.
                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mItemInfo, getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
            case R.id.home_page_video_record_info_layout:
                // The click is reported before the null check, so it is logged even with no model
                // bound. The profile opens only when a model exists.
                reprotUserHeadEvent(v);
                if (mItemInfo != null) {
                    UserProfileActivity.jumpToActivity(v.getContext(), mItemInfo.getAnchorId(), UrlTemplates.buildHpUrl(mItemInfo.getUserInfo().getHeadKey(), 80));
                }
                break;
        }
    }

    @Override
    public void bindTo(VideoRecordEntranceModel videoRecordEntranceInfo, int position) {
        resetView(videoRecordEntranceInfo);
    }

    @Override
    public void initItemSpanSize(View view) {
        // setFullSpan(false) keeps this item in a single column of the staggered grid, unlike
        // SectionViewHolderBiz, whose header spans every column.
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(false);
        view.setLayoutParams(params);
    }

    /**
     * Tags the tapped view with the page key and the anchor id, then reports it. Without a model,
     * the view is still tagged REPLAYUSER and reported with whatever page and params tags it
     * already had.
     */
    private void reprotUserHeadEvent(View cover) {
        if (mItemInfo != null) {
            cover.setTag(R.id.event_page_id, mItemInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("anchorid", mItemInfo.getAnchorId());
                cover.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cover.setTag(R.id.event_key_id, "REPLAYUSER");
        AnalyticsUtil.reportClick(cover);
    }

    /**
     * Reports only when a model is bound. The params first carry the room-switch id under
     * replayid. On TAGDETAILPAGE they are replaced by a new object with video_id and, when the
     * model is a HasSection whose section title is non-null, that title. The event key is then
     * REPLAY-ITEM instead of REPLAY.
     */
    private void reportRecordItemEvent(View cover) {
        if (mItemInfo != null) {
            cover.setTag(R.id.event_page_id, mItemInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("replayid", mItemInfo.getRoomSwitchId());
                cover.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if ("TAGDETAILPAGE".equals(mItemInfo.getPageKey())) {
                cover.setTag(R.id.event_key_id, "REPLAY-ITEM");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("video_id", mItemInfo.getVideoId());
                    if(mItemInfo instanceof HasSection &&
                            ((HasSection) mItemInfo).getSection() != null &&
                            ((HasSection) mItemInfo).getSection().getTitle() != null) {
                        jsonObject.put("title",((HasSection) mItemInfo).getSection().getTitle());
                    }

                    cover.setTag(R.id.event_params, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                cover.setTag(R.id.event_key_id, "REPLAY");
            }
            AnalyticsUtil.reportClick(cover);
        }
    }
}
