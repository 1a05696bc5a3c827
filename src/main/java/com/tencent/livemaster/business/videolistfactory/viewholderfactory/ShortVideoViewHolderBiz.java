/*
 * Fills a short-video cell in a staggered grid. resetView copies cover, avatar, nickname,
 * description, publish time, badges and like count from the bound entry, and shows or hides each
 * view by the entry's extra-info flags, its position2 value and its page key. Tapping the
 * user-info row reports a click and opens the user's profile; tapping the cover may report a
 * music-video event and then starts the player. Inside the album activity the player opens one
 * video with its album id; elsewhere it gets the adapter position and the whole model list.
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
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.album.AlbumShortVideoActivity;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerLauncher;
import com.tencent.livemaster.business.videolistfactory.coverutils.CoverImageLoader;
import com.tencent.livemaster.business.videolistfactory.view.animation.AnimationControl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短播放的视图ViewHolder
 *
 */
public class ShortVideoViewHolderBiz extends BaseViewHolder<VOOVShortVideoEntranceInfo> implements View.OnClickListener, PullRefreshCallback, AnimationControl {

    private int mRetryTime = 0;

    private SimpleDraweeView mCoverImage;

    private RelativeLayout mUserInfoLayout;

    private NetworkBaseImageView mHeaderImage;

    /**
     * 用户名称
     */
    private TextView mTitleTextView;

    /**
     * 视频标题
     */
    private TextView mDescTextView;

    /**
     * 时间
     */
    private TextView mTimeDiff;

    /**
     * 是否显示原曲或者样片信息
     */
    private TextView mMuiscSource;

    private TextView mRating;

    /**
     * 短视频信息蒙版
     * */
    private LinearLayout mMask;

    /**
     * 特色标记
     * */
    private TextView mFeatureFlag;

    /**
     * 短视频icon
     * */
    private View mShortViewIcon;

    /**
     * 点赞信息
     * 点赞layout
     * */
    private RelativeLayout mLikeNumLayout;

    /**
     * 点赞数目
     * */
    private TextView mLikeNum;

    /**
     * Entry from the last accepted resetView call, shared by the click handler, the report helpers
     * and playShortVideo. It stays null until an entry of the short-video type is bound, and
     * onClick does nothing while it is null.
     */
    private VOOVShortVideoEntranceInfo mItemInfo;

    /**
     * Looks up each child view once from the inflated layout. Only the user-info row and the cover
     * get this holder as click listener, and onClick tells them apart by view id.
     */
    public ShortVideoViewHolderBiz(Context context, final ViewGroup parentView, int layoutResId) {
        super(context, parentView, layoutResId);

        mCoverImage = itemView.findViewById(R.id.home_page_cover_image_view);
        mUserInfoLayout = itemView.findViewById(R.id.home_page_video_record_info_layout);
        mHeaderImage = itemView
                .findViewById(R.id.home_page_video_record_user_icon);
        mTitleTextView = itemView
                .findViewById(R.id.home_page_video_record_user_title);
        mDescTextView = itemView
                .findViewById(R.id.home_page_video_record_des_title);
        mTimeDiff = itemView
                .findViewById(R.id.home_page_video_record_time_diff);
        mMuiscSource = itemView.findViewById(R.id.music_source);
        mShortViewIcon = itemView.findViewById(R.id.short_video_icon);

        mUserInfoLayout.setOnClickListener(this);
        mCoverImage.setOnClickListener(this);

        mRating = itemView.findViewById(R.id.rating);
        mMask = itemView.findViewById(R.id.short_video_info_mask);
        mFeatureFlag = itemView.findViewById(R.id.short_video_feature);
        mLikeNumLayout = itemView.findViewById(R.id.videos_like_num_layout);
        mLikeNum = itemView.findViewById(R.id.anchor_live_text_like_num);
    }

    /**
     * Uses the default home short-video layout. Any layout passed to the other constructor must
     * contain the same view ids, because the listener calls there run on the views it looks up.
     */
    public ShortVideoViewHolderBiz(Context context, final ViewGroup parentView) {
        this(context, parentView, R.layout.item_view_home_short_video_item_layout);
    }

    /**
     * Ignores null or non-short-video entries and keeps the previous binding. Cells are recycled,
     * so most toggles below set both the shown and the hidden state; this keeps state from the
     * earlier entry from carrying over.
     */
    public void resetView(PageKeyParams itemInfo) {
        if (itemInfo == null || !(itemInfo instanceof VOOVShortVideoEntranceInfo)) {
            return;
        }
        mItemInfo = (VOOVShortVideoEntranceInfo) itemInfo;

        // Fresco treats the ratio as width over height, so a cover 300 px wide is drawn 400 px
        // tall.
        mCoverImage.setAspectRatio(0.75f);

        CoverImageLoader.loadCover(mItemInfo, mCoverImage);

        mHeaderImage.loadImage(UrlTemplates.buildHpUrl(mItemInfo.getUserInfo().getHeadKey(), 80), R.drawable.default_head_img);

        if (mItemInfo.getUserInfo() != null) {
            mTitleTextView.setText(mItemInfo.getUserInfo().getNickname());
        }
        if (mItemInfo.getSummaryInfo() != null) {
            mDescTextView.setText(mItemInfo.getSummaryInfo().getDescription());
        }
        // Publish time shows only when the summary has a non-empty time, position2 is not 2, and
        // the extra info asks for labels. For example, position2 2 hides it even when labels are
        // on.
        if (mItemInfo.getSummaryInfo() != null && !StringUtil.isEmpty(mItemInfo.getSummaryInfo().getPublishTime())) {
            if (mItemInfo.getPosition2() == 2) {
                mTimeDiff.setVisibility(View.GONE); //时间隐去
            } else {
                if (mItemInfo.getExtraInfo().isShowLabel()) {
                    mTimeDiff.setVisibility(View.VISIBLE); //展示时间
                    mTimeDiff.setText(mItemInfo.getSummaryInfo().getPublishTime());
                } else {
                    mTimeDiff.setVisibility(View.GONE); //时间隐去
                }
            }
        } else {
            mTimeDiff.setVisibility(View.GONE);
        }

        if (mItemInfo.getExtraInfo().isShowUserInfo()) {
            mUserInfoLayout.setVisibility(View.VISIBLE);
        } else {
            mUserInfoLayout.setVisibility(View.GONE);
        }

        //描述
        if (mItemInfo.getExtraInfo().isShowDesc()) {
            mDescTextView.setVisibility(View.VISIBLE);
        } else {
            mDescTextView.setVisibility(View.GONE);
        }

        if (mItemInfo.getExtraInfo().isShowVideoIcon()) {
            mShortViewIcon.setVisibility(View.VISIBLE);
        } else {
            mShortViewIcon.setVisibility(View.GONE);
        }

        if(mItemInfo.getExtraInfo().isShowMask()) {
            mMask.setVisibility(View.VISIBLE);
        } else {
            mMask.setVisibility(View.GONE);
        }

        // The operation type picks the music-source tag. NONE_OPS hides it but keeps its space
        // with INVISIBLE, and the other two cases show a localized label. The page-key check at
        // the end can still hide it.
        switch (mItemInfo.getOperation().getOperationType()) {
            case NONE_OPS:
                mMuiscSource.setVisibility(View.INVISIBLE);
                break;
            case SHOW_SAMPLE:
                mMuiscSource.setVisibility(View.VISIBLE);
                mMuiscSource.setText(LanguageHelper.getString(R.string.ID_TAG_SHORTVIDEO_LIST_SAMPLE));
                break;
            case FIRST_RELEASE:
                mMuiscSource.setVisibility(View.VISIBLE);
                mMuiscSource.setText(LanguageHelper.getString(R.string.ID_SHORTVIDEO_MUSIC_SOURCE));
                break;
        }

        if (StoreManager.getBoolean("ROOM_DEBUG_LOG", false)
                && mItemInfo.isSelected()) {
        }

        // The editor's-pick flag is set only when position2 is 0 or the page is the me-page likes
        // or profile page. An editorsPick of 0 hides it, and any other value shows it.
        if (mItemInfo.getSummaryInfo() != null) {
            if (mItemInfo.getPosition2() == 0) {
                mFeatureFlag.setVisibility(mItemInfo.getSummaryInfo().getEditorsPick() == 0 ? View.GONE : View.VISIBLE);
            }
            if ("MEPAGE-LIKE".equals(mItemInfo.getPageKey()) || "PROFILEPAGE".equals(mItemInfo.getPageKey())) {
                mFeatureFlag.setVisibility(mItemInfo.getSummaryInfo().getEditorsPick() == 0 ? View.GONE : View.VISIBLE);
            }
        }

        // The like row needs both the extra-info switch and a summary. CountFormatter turns the
        // raw like count into its display text.
        if (mItemInfo.getExtraInfo().isShowLikeNum() && mItemInfo.getSummaryInfo() != null) {
            mLikeNumLayout.setVisibility(View.VISIBLE);
            mLikeNum.setText(CountFormatter.formatCount(mItemInfo.getSummaryInfo().getLikeCount()));
        } else {
            mLikeNumLayout.setVisibility(View.GONE);
        }

        // Placed after the operation switch so these two pages hide the music-source tag even for
        // SHOW_SAMPLE or FIRST_RELEASE entries.
        if ("MEPAGE-LIKE".equals(mItemInfo.getPageKey()) || "PROFILEPAGE".equals(mItemInfo.getPageKey())) {
            mMuiscSource.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the user-info row reports the head click, then opens the profile with the user's
     * uid and head key. A tap on the cover reports a music-video event only when the entry has
     * music info, then starts playback.
     */
    @Override
    public void onClick(View v) {
        if (mItemInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.home_page_video_record_info_layout:
                reportUserHeadEvent(v);
                if (mItemInfo != null) {
                    UserProfileActivity.jumpToActivity(itemView.getContext(), mItemInfo.getUserInfo().getUid(), mItemInfo.getUserInfo().getHeadKey());
                }
                break;
            case R.id.home_page_cover_image_view:
                if (mItemInfo != null && mItemInfo.getMusicInfo() != null) {
                    EventReporter.create("click_event")
                            .setEventKey(EventNames.MUSIC_VIDEO)
                            .setMusicId(mItemInfo.getMusicInfo().getMusicId())
                            .setVideoId(mItemInfo.getId())
                            .report();
                }
                playShortVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter entry point; hands the entry to resetView, which does all the binding.
     */
    @Override
    public void bindTo(VOOVShortVideoEntranceInfo shortVideoInfo, final int position) {
        resetView(shortVideoInfo);
    }

    /**
     * Gives the cell wrap-content size and keeps it to one column instead of spanning the full
     * staggered-grid row.
     */
    @Override
    public void initItemSpanSize(View itemView) {
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(false);
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * Passes analytics through tags on the tapped view, which AnalyticsUtil.reportClick reads: the
     * page key, a params object with videoid when summary info exists, and the fixed key
     * SHORTVIDEOHEAD. The key is set and the click is reported even without a bound entry.
     */
    private void reportUserHeadEvent(View v) {
        if (mItemInfo != null) {
            v.setTag(R.id.event_page_id, mItemInfo.getPageKey());
            try {
                JSONObject params = new JSONObject();
                if (mItemInfo.getSummaryInfo() != null) {
                    params.put("videoid", mItemInfo.getSummaryInfo().getVideoId());
                }
                v.setTag(R.id.event_params, params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        v.setTag(R.id.event_key_id, "SHORTVIDEOHEAD");
        AnalyticsUtil.reportClick(v);
    }

    /**
     * Picks the event key from the page key. The tag-detail and liked-video pages get their own
     * keys, and any other page gets SHORTVIDEO plus a page-id tag. The title param prefers the
     * section title and falls back to the summary description, while video_id carries the
     * room-switch id.
     */
    private void reportShortVideoEvent(View v) {
        if (mItemInfo == null || mItemInfo.getPageKey() == null) {
            return;
        }

        switch (mItemInfo.getPageKey()) {
            case "TAGDETAILPAGE": //热点标签页
                v.setTag(R.id.event_key_id, "TAGDETAILPAGE-SHORTVIDEO-ITEM");
                break;
            case "SHORT_VIDEO_LIKED_PAGE": //短播放点赞页
                v.setTag(R.id.event_key_id, "MYSHORTVIDEO-LIKED-SHORTVIDEO");
                break;
            default:
                v.setTag(R.id.event_key_id, "SHORTVIDEO");
                v.setTag(R.id.event_page_id, mItemInfo.getPageKey());
                break;
        }

        JSONObject params = new JSONObject();
        try {
            if (mItemInfo.getSection() != null &&
                    mItemInfo.getSection().getTitle() != null) {
                params.put("title", mItemInfo.getSection().getTitle());
            } else if (mItemInfo.getSummaryInfo() != null){
                params.put("title", mItemInfo.getSummaryInfo().getDescription());
            }
            params.put("video_id", mItemInfo.getRoomSwitchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        v.setTag(R.id.event_params, params);
        AnalyticsUtil.reportClick(v);
    }

    @Override
    public void startAnimation() {

    }

    @Override
    public void stopAnimation() {

    }


    /**
     * Public path to playback for callers outside the tap flow. Unlike onClick, it sends no click
     * analytics and has no bound-entry check.
     */
    public void autoPlayShortVideo() {
        playShortVideo();
    }

    /**
     * Reads the adapter's model list rather than mItemInfo. In the album activity, album info
     * comes from the first model and the video id from the model at this holder's layout position.
     * The report's anchor id field gets the timestamp of the model at the adapter position. Any
     * other host passes the adapter position and the entire list to the launcher.
     */
    private void playShortVideo() {
        if (itemView.getContext() instanceof AlbumShortVideoActivity) {
            // Casts the first model to the short-video entry type, so the album list must start
            // with such an entry carrying album info.
            SVAlbumInfo albumInfo = ((VOOVShortVideoEntranceInfo) getBaseRecyclerAdapter().viewModels.get(0)).getAlbumInfo();
            ArrayList list = (ArrayList) getBaseRecyclerAdapter().viewModels;
            String videoId = ((SVBaseModel) list.get(getLayoutPosition())).getId();
            String albumId = albumInfo.getAlbumId();
            SVPlayerLauncher.launchSingleVideo(itemView.getContext(), videoId, "", albumId);
            EventReporter.create("click_event")
                    .setEventKey(EventNames.ALBUMPAGE_VIDEO_DETAIL)
                    .setAlbumId(albumId)
                    .setAnchorId(((SVBaseModel) list.get(getAdapterPosition())).getTimestamp())
                    .setVideoId(videoId)
                    .putExtra("albumOwnerId", albumInfo.getOwnerUin())
                    .report();
        } else {
            SVPlayerLauncher.launchFromPosition(itemView.getContext(), getAdapterPosition(), (ArrayList) getBaseRecyclerAdapter().viewModels);
        }
    }

    public View getCoverImage() {
        return mCoverImage;
    }
}
