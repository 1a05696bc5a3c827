/*
 * Binds one short-video card in a staggered grid: cover image, uploader avatar and name,
 * description, publish time, video icon and mask, each shown or hidden by flags in the item's
 * extra info. bindTo passes the item to resetView, which caches it in mItemInfo and tags the cover
 * with analytics parameters that onClick later relies on. A cover click reports analytics, then
 * hands the adapter's whole item list and this card's adapter position to the short-video player
 * launcher. A click on the user area reports and opens the uploader's profile.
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
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.VOOVHScrollShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerLauncher;
import com.tencent.livemaster.business.videolistfactory.coverutils.CoverImageLoader;
import com.tencent.livemaster.business.videolistfactory.coverutils.ScreenLayoutUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoovShortVideoViewHolderBiz extends BaseViewHolder<VOOVHScrollShortVideoEntranceInfo>
        implements View.OnClickListener, PullRefreshCallback {

    private SimpleDraweeView mCoverImage;

    private RelativeLayout mUserInfoLayout;

    private NetworkBaseImageView mHeaderImage;

    private TextView mTitleTextView;

    private TextView mDescTextView;

    private TextView mTimeDiff;

    private View mShortViewIcon;

    private LinearLayout mMask;

    /**
     * Item from the latest resetView. It is null until one is bound, and while it is null clicks
     * skip the profile jump and the item-based analytics tags.
     */
    private VOOVHScrollShortVideoEntranceInfo mItemInfo;

    private int mVideoCoverWidth;

    public VoovShortVideoViewHolderBiz(Context context, ViewGroup parent) {
        this(context,parent, R.layout.item_view_home_shortvideo_category_item_layout);
    }

    public VoovShortVideoViewHolderBiz(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

        mCoverImage = itemView.findViewById(R.id.home_page_cover_image_view);
        mUserInfoLayout =  itemView.findViewById(R.id.home_page_video_record_info_layout);
        mHeaderImage = itemView.findViewById(R.id.home_page_video_record_user_icon);
        mTitleTextView = itemView.findViewById(R.id.home_page_video_record_user_title);
        mDescTextView = itemView.findViewById(R.id.home_page_video_record_des_title);
        mTimeDiff = itemView.findViewById(R.id.home_page_video_record_time_diff);

        // Only the user info layout and the cover image are made clickable here, and onClick
        // dispatches on their ids.
        mUserInfoLayout.setOnClickListener(this);
        mCoverImage.setOnClickListener(this);
        mShortViewIcon = itemView.findViewById(R.id.video_icon);
        mMask = itemView.findViewById(R.id.short_video_info_mask);

    }

    /**
     * Ignores null and anything that is not a VOOVHScrollShortVideoEntranceInfo, leaving the card
     * showing its previous item.
     */
    public void resetView(PageKeyParams pageKeyParams) {
        if (pageKeyParams == null || !(pageKeyParams instanceof VOOVHScrollShortVideoEntranceInfo)) {
            return;
        }

        mItemInfo = (VOOVHScrollShortVideoEntranceInfo) pageKeyParams;
        try {
            // These parameters on the cover let the generic AnalyticsUtil.reportClick at the top
            // of onClick send the video id and description for a cover click.
            // reportShortVideoEvent replaces them on the same view later in that click.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("video_id",mItemInfo.getSummaryInfo().getVideoId());
            jsonObject.put("title",mItemInfo.getSummaryInfo().getDescription());
            mCoverImage.setTag(R.id.event_params,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The item width comes from the extra info, read through the VOOVShortVideoEntranceInfo
        // type.
        ScreenLayoutUtils.setItemWidth(itemView, ((VOOVShortVideoEntranceInfo)pageKeyParams).getExtraInfo().getItemWidth());
        // The aspect ratio is width over height, so the cover is taller than it is wide: a
        // 300-pixel-wide card gets a 400-pixel-tall cover.
        mCoverImage.setAspectRatio(0.75f);
        CoverImageLoader.loadCover(mItemInfo,mCoverImage);
        mHeaderImage.loadImage(UrlTemplates.buildHpUrl(mItemInfo.getUserInfo().getHeadKey(),80), R.drawable.default_head_img);
        if(mItemInfo.getUserInfo() != null){
            mTitleTextView.setText(mItemInfo.getUserInfo().getNickname());
        }

        if(mItemInfo.getSummaryInfo() != null){
            mDescTextView.setText(mItemInfo.getSummaryInfo().getDescription());
        }

        if(mItemInfo.getExtraInfo().isShowUserInfo()){
            mUserInfoLayout.setVisibility(View.VISIBLE);
        }

        // The publish time shows only when it is non-empty and getPosition2() returns 2, and every
        // other case hides it. Each branch sets visibility explicitly because the holder is reused
        // for other items and would otherwise keep the earlier state.
        if(!StringUtil.isEmpty(mItemInfo.getSummaryInfo().getPublishTime())){
            if(mItemInfo.getPosition2() == 2){
                mTimeDiff.setVisibility(View.VISIBLE);
                mTimeDiff.setText(mItemInfo.getSummaryInfo().getPublishTime());
            }else{
                mTimeDiff.setVisibility(View.GONE);
            }
        }else{
            mTimeDiff.setVisibility(View.GONE);
        }

        // The flags below follow the same explicit visible/gone pattern, so a recycled card never
        // keeps a view shown for an earlier item.
        if(mItemInfo.getExtraInfo().isShowUserInfo()){
            mUserInfoLayout.setVisibility(View.VISIBLE);
        }else{
            mUserInfoLayout.setVisibility(View.GONE);
        }

        if(mItemInfo.getExtraInfo().isShowDesc()){
            mDescTextView.setVisibility(View.VISIBLE);
        }else {
            mDescTextView.setVisibility(View.GONE);
        }

        if(mItemInfo.getExtraInfo().isShowVideoIcon()){
            mShortViewIcon.setVisibility(View.VISIBLE);
        }else {
            mShortViewIcon.setVisibility(View.GONE);
        }

        if(mItemInfo.getExtraInfo().isShowMask()){
            mMask.setVisibility(View.VISIBLE);
        }else{
            mMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is first reported with whatever tags the view already carries. The cases
        // below then set their own tags and report a second time.
        AnalyticsUtil.reportClick(v);
        switch (v.getId()) {
            case R.id.home_page_video_record_info_layout:{
                reportUserHeadEvent(v);
                if(mItemInfo != null) {
                    // The uid and head key are read through getUserInfo(), so the profile jump
                    // requires user info on the item.
                    UserProfileActivity.jumpToActivity(v.getContext(), mItemInfo.getUserInfo().getUid(),
                            mItemInfo.getUserInfo().getHeadKey());
                }
            }
            break;

            case R.id.home_page_cover_image_view: {
                reportShortVideoEvent(v);
                // The player launcher receives the adapter's whole model list, with this card's
                // adapter position as the index into it.
                ArrayList arrayList = (ArrayList) getBaseRecyclerAdapter().viewModels;
                SVPlayerLauncher.launchFromPosition(v.getContext(), getAdapterPosition(), arrayList);
                try {
                    // The tag is the item's description with its first character removed, so
                    // "#dance" becomes "dance". The launch above has already happened, so any
                    // failure here only skips this event. Failures include an item of another type
                    // at that position, or an empty description, where substring(1, 0) throws.
                    VOOVHScrollShortVideoEntranceInfo itemInfo = (VOOVHScrollShortVideoEntranceInfo) arrayList.get(getAdapterPosition());
                    String str = itemInfo.getSummaryInfo().getDescription();
                    str = str.substring(1,str.length());
                    EventReporter.create("click_event").
                            setEventKey(EventNames.DISCOVER_VIDEO).
                            setVideoId(itemInfo.getId()).
                            setTag(str).
                            report();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

        }
    }

    @Override
    public void bindTo(VOOVHScrollShortVideoEntranceInfo itemData, int position) {
        resetView(itemData);
    }

    @Override
    public void initItemSpanSize(View view) {
        // Wrap-content params with full span off make the card fill one column of the staggered
        // grid rather than the whole row.
        StaggeredGridLayoutManager.LayoutParams stLp = new StaggeredGridLayoutManager.LayoutParams(
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
                StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        stLp.setFullSpan(false);
        view.setLayoutParams(stLp);
    }

    /**
     * The key "SHORTVIDEOUSER" is set and reported even when no item is bound; the page id and
     * parameter tags are refreshed only when one is. video_id is left out when summary info is
     * null.
     */
    private void reportUserHeadEvent(View view){
        if(mItemInfo != null) {
            view.setTag(R.id.event_page_id, mItemInfo.getPageKey());
            try {
                JSONObject jsonObject = new JSONObject();
                if(mItemInfo.getSummaryInfo() != null){
                    jsonObject.put("video_id", mItemInfo.getSummaryInfo().getVideoId());
                }
                view.setTag(R.id.event_params, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        view.setTag(R.id.event_key_id,"SHORTVIDEOUSER");
        AnalyticsUtil.reportClick(view);
    }

    /**
     * Tags the clicked view with page id, parameters and key, then reports it. Nothing is tagged
     * or reported when no item is bound.
     */
    private void reportShortVideoEvent(View view){
        if(mItemInfo != null) {
            view.setTag(R.id.event_page_id, mItemInfo.getPageKey());

            JSONObject jsonObject = new JSONObject();
            try {
                // "title" can be written twice: first the section title, then the summary
                // description when summary info exists, which replaces it because JSONObject.put
                // overwrites the key.
                if(mItemInfo.getSection() != null && mItemInfo.getSection().getTitle() != null){
                    jsonObject.put("title", mItemInfo.getSection().getTitle());
                }

                if(mItemInfo.getSummaryInfo() != null){
                    jsonObject.put("title", mItemInfo.getSummaryInfo().getDescription());
                }

                // "video_id" here comes from getRoomSwitchId, not from the summary's video id used
                // in resetView.
                jsonObject.put("video_id", mItemInfo.getRoomSwitchId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            view.setTag(R.id.event_params,jsonObject);
            // The key is "SHORTVIDEO" on every page except "TAGDETAILPAGE", where it becomes
            // "SHORTVIDEO-ITEM".
            view.setTag(R.id.event_key_id,"SHORTVIDEO");
            if("TAGDETAILPAGE".equals(mItemInfo.getPageKey())){
                view.setTag(R.id.event_key_id,"SHORTVIDEO-ITEM");
            }
            AnalyticsUtil.reportClick(view);
        }


    }

}
