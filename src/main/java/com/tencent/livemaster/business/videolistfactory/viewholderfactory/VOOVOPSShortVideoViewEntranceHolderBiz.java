/*
 * Binds one short-video entry cell in a staggered grid. resetView fills the cover, avatar,
 * nickname, description, publish time and an optional debug rating from the bound entry, then
 * shows or hides the user row, description and mask from the entry's extra-info flags. A click on
 * the user row opens the author's profile. A click on the cover passes the adapter's model list
 * and this cell's layout position to RoomSwitchHelper. Before either jump, a private helper tags
 * the clicked view with page key, event key and JSON params and reports it through AnalyticsUtil.
 * The click handlers read mItemInfo, which resetView sets.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.VOOVOPSShortVideoEntranceInfo;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;
import com.tencent.livemaster.business.videolistfactory.coverutils.CoverImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频入口BIZ
 */
public class VOOVOPSShortVideoViewEntranceHolderBiz extends BaseViewHolder<VOOVOPSShortVideoEntranceInfo> implements View.OnClickListener, PullRefreshCallback {
    private SimpleDraweeView mCoverImage;
    private RelativeLayout mUserInfoLayout;
    private NetworkBaseImageView mHeaderImage;
    private VOOVOPSShortVideoEntranceInfo mItemInfo;
    private TextView mTitleTextView;
    private TextView mDescTextView;
    private TextView mTimeDiff;
    private TextView mRating;
    private LinearLayout mMask;

    private int mVideoCoverWidth = 0;

    /**
     * Uses the category-item layout by default; the three-argument constructor lets callers supply
     * another layout that contains the same view ids.
     */
    public VOOVOPSShortVideoViewEntranceHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_shortvideo_category_item_layout);
    }

    public VOOVOPSShortVideoViewEntranceHolderBiz(Context context, ViewGroup parent, int resourceId) {
        super(context, parent, resourceId);

        // Views are looked up once per holder and reused across every later bind of a recycled
        // cell.
        mCoverImage = itemView.findViewById(R.id.home_page_cover_image_view);
        mUserInfoLayout = itemView.findViewById(R.id.home_page_video_record_info_layout);
        mHeaderImage = itemView.findViewById(R.id.home_page_video_record_user_icon);
        mTitleTextView = itemView.findViewById(R.id.home_page_video_record_user_title);
        mDescTextView = itemView.findViewById(R.id.home_page_video_record_des_title);
        mTimeDiff = itemView.findViewById(R.id.home_page_video_record_time_diff);

        // Only the user row and the cover get this holder as their listener, so onClick tells them
        // apart by view id.
        mUserInfoLayout.setOnClickListener(this);
        mCoverImage.setOnClickListener(this);

        mRating = itemView.findViewById(R.id.rating);
        mMask = itemView.findViewById(R.id.short_video_info_mask);

    }

    /**
     * Called from bindTo for each bind; a null argument changes nothing.
     */
    public void resetView(PageKeyParams itemInfo) {
        if (itemInfo != null) {
            // The flag is read from StoreManager on every bind, defaulting to false, so changing
            // it affects cells as they are next bound.
            boolean showDeBug = StoreManager.getBoolean("ROOM_DEBUG_LOG", false);
            if (itemInfo instanceof VOOVOPSShortVideoEntranceInfo) {
                mItemInfo = (VOOVOPSShortVideoEntranceInfo) itemInfo;
                if (showDeBug) {
                    mRating.setVisibility(View.VISIBLE);
                    mRating.setText(String.valueOf(mItemInfo.getSummaryInfo().getRating()));
                } else {
                    mRating.setVisibility(View.GONE);
                }
                try {
                    // The event_params tag on the cover set here is replaced by
                    // reportShortVideoEvent when the cover is clicked.
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("video_id",mItemInfo.getSummaryInfo().getVideoId());
                    jsonObject.put("title",mItemInfo.getSummaryInfo().getDescription());
                    mCoverImage.setTag(R.id.event_params,jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Fresco's aspect ratio is width over height, so a cover 300 px wide is laid out
                // 400 px tall.
                mCoverImage.setAspectRatio(0.75f);
                CoverImageLoader.loadCover(mItemInfo, mCoverImage);
                // The head key is turned into a URL at size 80, with default_head_img shown until
                // it loads.
                mHeaderImage.loadImage(UrlTemplates.buildHpUrl(mItemInfo.getUserInfo().getHeadKey(), 80), R.drawable.default_head_img);
                if (mItemInfo.getUserInfo() != null) {
                    mTitleTextView.setText(mItemInfo.getUserInfo().getNickname());
                }
                if (mItemInfo.getSummaryInfo() != null) {
                    mDescTextView.setText(mItemInfo.getSummaryInfo().getDescription());
                }
                // The publish time is shown only when it is non-empty and getPosition2() is
                // exactly 2. Every other case sets GONE, which also clears a time left visible by
                // the entry a recycled cell showed before.
                if (!StringUtil.isEmpty(mItemInfo.getSummaryInfo().getPublishTime())) {
                    if (mItemInfo.getPosition2() == 2) {
                        mTimeDiff.setVisibility(View.VISIBLE);
                        mTimeDiff.setText(mItemInfo.getSummaryInfo().getPublishTime());
                    } else {
                        mTimeDiff.setVisibility(View.GONE);
                    }
                } else {
                    mTimeDiff.setVisibility(View.GONE);
                }

            }
            // All three flags set both VISIBLE and GONE explicitly, so a recycled cell never keeps
            // the visibility of its previous entry.
            if (mItemInfo.getExtraInfo().isShowUserInfo()) {
                mUserInfoLayout.setVisibility(View.VISIBLE);
            } else {
                mUserInfoLayout.setVisibility(View.GONE);
            }
            if (mItemInfo.getExtraInfo().isShowDesc()) {
                mDescTextView.setVisibility(View.VISIBLE);
            } else {
                mDescTextView.setVisibility(View.GONE);
            }
            if (mItemInfo.getExtraInfo().isShowMask()) {
                mMask.setVisibility(View.VISIBLE);
            } else {
                mMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The generic click report runs first, then the view id picks the report helper and
     * destination.
     */
    @Override
    public void onClick(View v) {
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.home_page_video_record_info_layout:
                reportUserHeadEvent(v);
                if (mItemInfo != null) {
                    // The profile is opened with the author's uid and head key.
                    UserProfileActivity.jumpToActivity(v.getContext(), mItemInfo.getUserInfo().getUid(), mItemInfo.getUserInfo().getHeadKey());
                }
                break;
            case R.id.home_page_cover_image_view:
                reportShortVideoEvent(v);
                // Passes the adapter's full model list along with this holder's current layout
                // position instead of a single entry alone.
                RoomSwitchHelper.jumpToRoomSwitch(v.getContext(), mItemInfo, getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
            default:
                break;
        }
    }

    @Override
    public void bindTo(VOOVOPSShortVideoEntranceInfo viewModel, int position) {
        resetView(viewModel);
    }

    /**
     * setFullSpan(false) keeps the cell inside one column of the staggered grid instead of
     * stretching it across every column.
     */
    @Override
    public void initItemSpanSize(View itemView) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(false);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * 头像点击上报
     */
    private void reportUserHeadEvent(View v){
        // Page key and video_id are tagged only when an entry is bound, and video_id only when
        // summary info exists. The SHORTVIDEOUSER event key is set and reported either way.
        if(mItemInfo!=null){
            v.setTag(R.id.event_page_id,mItemInfo.getPageKey());
            try {
                JSONObject jsonObject=new JSONObject();
                if(mItemInfo.getSummaryInfo()!=null){
                    jsonObject.put("video_id",mItemInfo.getSummaryInfo().getVideoId());
                }
                v.setTag(R.id.event_params,jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        v.setTag(R.id.event_key_id,"SHORTVIDEOUSER");
        AnalyticsUtil.reportClick(v);
    }

    /**
     * 点击短视频事件上报
     */
    private void reportShortVideoEvent(View v){
        // Reports nothing when no entry is bound. The title comes from the section title when
        // present, else from the summary description. video_id here is the room-switch id, not the
        // summary's video id used elsewhere in this class.
        if(mItemInfo!=null){
            v.setTag(R.id.event_page_id,mItemInfo.getPageKey());
            JSONObject jsonObject=new JSONObject();
            try {
                if(mItemInfo.getSection()!=null&&mItemInfo.getSection().getTitle()!=null){
                    jsonObject.put("title",mItemInfo.getSection().getTitle());
                }else{
                    if(mItemInfo.getSummaryInfo()!=null){
                        jsonObject.put("title",mItemInfo.getSummaryInfo().getDescription());
                    }
                }
                jsonObject.put("video_id", mItemInfo.getRoomSwitchId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            v.setTag(R.id.event_params,jsonObject);
            v.setTag(R.id.event_key_id,"HOT-SHORTVIDEO");
            AnalyticsUtil.reportClick(v);
        }
    }

}
