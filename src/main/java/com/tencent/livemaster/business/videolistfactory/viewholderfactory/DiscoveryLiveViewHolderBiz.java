/*
 * Renders one recommended live anchor card: room cover, avatar, name and description. Binding
 * stores the anchor in mVideoInfo. The cover is loaded with Glide only when the row's context is
 * still alive. Clicks are routed by view id. The cover reports a category-anchor event and opens
 * room switching with the adapter's view models and this row's position. The avatar, name and info
 * area report an anchor-head event and open the anchor's profile. Reporting tags the clicked view
 * with page id, event key and JSON params, then hands it to AnalyticsUtil.reportClick.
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
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.RecommendedAnchor;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryLiveViewHolderBiz extends BaseViewHolder<RecommendedAnchor> implements View.OnClickListener {
    private SquareImageView anchorLiveImageCover;
    private NetworkBaseImageView mHeaderImage;
    private TextView mAnchorLiveTextName;
    private TextView mAnchorLiveTextDesc;
    private RelativeLayout mAnchorInfoLayout;
    /**
     * Last bound anchor; both click paths and both report helpers read it.
     */
    private RecommendedAnchor mVideoInfo;

    public DiscoveryLiveViewHolderBiz(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_home_discovery_category_live_item_layout);
    }

    public DiscoveryLiveViewHolderBiz(Context context, ViewGroup parent, int layoutResId) {
        super(context, parent, layoutResId);

        anchorLiveImageCover = itemView.findViewById(R.id.discovery_live_image_cover);
        mHeaderImage = itemView.findViewById(R.id.discovery_live_user_icon);

        mAnchorLiveTextName = itemView.findViewById(R.id.discovery_live_text_name);
        mAnchorLiveTextDesc = itemView.findViewById(R.id.discovery_live_text_desc);
        mAnchorInfoLayout = itemView.findViewById(R.id.discovery_page_video_record_info_layout);
        mHeaderImage.setOnClickListener(this);
        mAnchorLiveTextName.setOnClickListener(this);
        mAnchorInfoLayout.setOnClickListener(this);
        anchorLiveImageCover.setOnClickListener(this);
    }


    /**
     * Null input is ignored, so the previous anchor and views stay in place.
     */
    private void resetView(RecommendedAnchor videoInfo) {
        if (videoInfo != null) {
            this.mVideoInfo = videoInfo;
            // Glide.with rejects a destroyed activity, so the cover load is skipped when the
            // context is no longer alive.
            if (ViewUtils.isContextAlive(itemView.getContext())) {
                // Loads a 640-wide live cover, showing a 10% scale thumbnail first. The result is
                // center-cropped to 600x600, cached on disk as the transformed resource, and shown
                // without a fade.
                Glide.with(itemView.getContext()).load(ViewUtils.parseUri(UrlTemplates.buildLiveUrl(
                        videoInfo.getRoomId(), 640, videoInfo.getRoomLogoStamp()))).thumbnail(0.1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().override(600, 600).
                                placeholder(R.drawable.default_ic_big).dontAnimate()).into(anchorLiveImageCover);
                Logger.info("图片Url", videoInfo.getName() + "首页推荐封面" + UrlTemplates.buildLiveUrl(
                        videoInfo.getRoomId(), 640, videoInfo.getRoomLogoStamp()));
            }

            // Avatar URL built at width 80, with the default head image as placeholder.
            mHeaderImage.loadImage(UrlTemplates.buildHpUrl(videoInfo.getHeadKey(), 80), R.drawable.default_head_img);
            mAnchorLiveTextDesc.setText(videoInfo.getDescription());
            mAnchorLiveTextName.setText(videoInfo.getName());

        }
    }

    /**
     * Public entry that accepts any PageKeyParams and forwards only RecommendedAnchor values.
     */
    public void resetView(PageKeyParams pageKey) {
        if (pageKey instanceof RecommendedAnchor) {
            resetView((RecommendedAnchor) pageKey);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discovery_live_image_cover:
                reportDiscoveryEvent(view);
                // Passes the adapter's whole view model list and this row's layout position along
                // with the tapped anchor.
                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mVideoInfo,
                        getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
            case R.id.discovery_page_video_record_info_layout:
            case R.id.discovery_live_user_icon:
            case R.id.discovery_live_text_name:
                // The info area, avatar and name share one path: report the head event, then open
                // the profile by anchor id and head image URL.
                reprotAnchorHeadEvent(view);
                UserProfileActivity.jumpToActivity(itemView.getContext(), mVideoInfo.getAnchorId(), mVideoInfo.getHeadImgUrl());
                break;
        }
    }

    @Override
    public void bindTo(RecommendedAnchor videoInfo, int pos) {
        resetView(videoInfo);
    }

    /**
     * If building the JSON fails, the params tag is left unset but the click is still reported
     * with page id and key.
     */
    private void reprotAnchorHeadEvent(View v) {
        if (mVideoInfo != null) {
            v.setTag(R.id.event_page_id, mVideoInfo.getPageKey());
            try {
                JSONObject params = new JSONObject();
                params.put("anchorid", mVideoInfo.getAnchorId());
                v.setTag(R.id.event_params, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            v.setTag(R.id.event_page_id, mVideoInfo.getPageKey());
            v.setTag(R.id.event_key_id, "CATEGORY-ANCHORHEAD");
            AnalyticsUtil.reportClick(v);
        }
    }

    private void reportDiscoveryEvent(View v) {
        if (mVideoInfo != null) {
            JSONObject params = new JSONObject();
            try {
                // The title is added only when both the category and its title are non-null.
                // room_id comes from getRoomSwitchId.
                if (mVideoInfo.getCategory() != null && mVideoInfo.getCategory().getTitle() != null) {
                    params.put("title", mVideoInfo.getCategory().getTitle());
                }
                params.put("room_id", mVideoInfo.getRoomSwitchId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // All three tags are set on the view before reportClick is called with it.
            v.setTag(R.id.event_key_id, "CATEGORY-ANCHOR");
            v.setTag(R.id.event_params, params);
            v.setTag(R.id.event_page_id, mVideoInfo.getPageKey());
            AnalyticsUtil.reportClick(v);
        }
    }

}
