/*
 * Shows one short video in a profile grid and starts the player when the row is tapped. bindTo
 * passes to resetView, which caches the item and its summary, loads the cover and chooses the
 * counters: the owner sees the view count, other users see the like count. The cached summary also
 * answers the RoomDescriptor queries, with empty or zero defaults before the first bind. A tap
 * first sends an analytics event, then builds a play list from the adapter's models and launches
 * the player at the tapped item's place in that list.
 */
package com.tencent.livemaster.business.video.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVSummaryModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoItem;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryItem;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerLauncher;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoSummaryConverter;
import com.tencent.livemaster.business.videolistfactory.coverutils.CoverImageLoader;

import java.util.ArrayList;

public class VooVMyShortVideoViewHolder extends BaseViewHolder<ShortVideoSummaryItem> implements View.OnClickListener, RoomDescriptor {

    private TextView timeTv;//视频时间

    private ImageView checkedBtn;//点击

    private ImageView mEditorBtn;

    private RelativeLayout mCoverEditorLayout;
    private ImageView mLoadingBtn;
    private SimpleDraweeView videoCoverImg;

    private static final String TAG = "MyShortVideoViewHolder";

    private RelativeLayout mWatchLayout;
    private RelativeLayout mDraftLayout;
    private TextView anchorLiveTextWatchNum;
    private TextView mFeatureFlag;
    private TextView shortvideoDesc;
    private ImageView mRepublishBtn;

    private RelativeLayout mLikeLayout;
    private TextView mLikeNum;
    
    /**
     * Set by resetView and read by the RoomDescriptor getters and the owner check; it is null
     * until the first bind.
     */
    private ShortVideoSummaryInfo mShortVideoSummary;
    /**
     * The bound item, kept so a click can report its page key and id.
     */
    private ShortVideoSummaryItem mItemInfo;

    public VooVMyShortVideoViewHolder(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_user_short_video_layout);
    }
    
    public VooVMyShortVideoViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        videoCoverImg = itemView.findViewById(R.id.video_cover);
        timeTv = itemView.findViewById(R.id.re_video_time);

        checkedBtn = itemView.findViewById(R.id.re_video_checked_btn);

        mEditorBtn = itemView.findViewById(R.id.re_video_editor_btn);
        mEditorBtn.setVisibility(View.GONE);

        mCoverEditorLayout = itemView.findViewById(R.id.re_video_editor_layout);
        mCoverEditorLayout.setVisibility(View.GONE);

        mRepublishBtn = itemView.findViewById(R.id.short_video_republish_btn);
        mLoadingBtn = itemView.findViewById(R.id.short_video_loading_btn);

        anchorLiveTextWatchNum = itemView.findViewById(R.id.anchor_live_text_watch_num);

        mWatchLayout = itemView.findViewById(R.id.videos_watch_num_layout);

        mDraftLayout = itemView.findViewById(R.id.videos_draft_layout);

        mFeatureFlag = itemView.findViewById(R.id.short_video_feature);
        shortvideoDesc = itemView.findViewById(R.id.re_video_title);

        mLikeLayout = itemView.findViewById(R.id.videos_like_num_layout);
        mLikeNum = itemView.findViewById(R.id.anchor_live_text_like_num);
        // The whole row is clickable, so onClick receives the item view.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The report runs before playback, so the event is sent even when there is nothing to
        // play.
        reportShortVideoEvent();
        playShortVideo(false);
    }

    private void playShortVideo(boolean isFullScreen) {
        // 取出当前页的播放列表
        ArrayList<SVBaseModel> svPlayList = getPlayList((ArrayList<PageKeyParams>) getBaseRecyclerAdapter().viewModels);
        if(svPlayList.size() == 0) {
            return;  // 没得播
        }

        // 获取最后一个视频
        ShortVideoSummaryItem lastItem = (ShortVideoSummaryItem) getBaseRecyclerAdapter().viewModels.get(getBaseRecyclerAdapter().viewModels.size() - 1);

        // 从最后一个视频取出时间参数
        BaseListTimeStampParams baseListTimeStampParams = lastItem.timeParams;

        // 新建PreloadPageInfo对象
        PreloadPageInfo pageInfo = new PreloadPageInfo(lastItem.getSummary().getAnchorId(), 2, baseListTimeStampParams);

        //调用Launcher启动播放器
        //列表中非视频条目的数量，用于换算播放位置
        int offset = getBaseRecyclerAdapter().viewModels.size() - svPlayList.size();
        // Example: with 10 models, 8 of them videos, the offset is 2, so a tap at layout position
        // 5 opens the player at index 3 of the play list. The index lines up only when the
        // non-video models come before the videos.
        SVPlayerLauncher.launchPlayer(itemView.getContext(), pageInfo,
                getLayoutPosition() - offset, svPlayList);
    }

    /**
     * Converts each ShortVideoSummaryItem into a player model, drops every other model type and
     * keeps list order. An empty input gives an empty list.
     */
    private ArrayList<SVBaseModel> getPlayList(ArrayList<PageKeyParams> data) {
        ArrayList<SVBaseModel> ret = new ArrayList<>();
        for (PageKeyParams pageKeyParams : data) {
            if (pageKeyParams instanceof ShortVideoSummaryItem) {
                SVSummaryModel model = ShortVideoSummaryConverter.toSummaryModel(((ShortVideoItem) pageKeyParams).getSummary());
                SVBaseModel svBaseModel = new SVBaseModel(model);
                ret.add(svBaseModel);
            }
        }
        return ret;
    }

    @Override
    public void bindTo(ShortVideoSummaryItem pageKeyParams, int position) {
        // Binding from the adapter always runs outside edit mode.
        resetView(pageKeyParams, false);
    }

    /**
     * A null item returns before the cache is updated, so the previously cached item and summary
     * remain.
     */
    public void resetView(ShortVideoSummaryItem itemInfo, boolean isEditor) {
        if (itemInfo == null) {
            return;
        }
        mItemInfo = itemInfo;
        mShortVideoSummary = mItemInfo.getSummary();

        timeTv.setVisibility(View.VISIBLE);
        timeTv.setText(itemInfo.getPublishTime());
        mEditorBtn.setVisibility(View.GONE);
        // The ratio is width over height, so a cover 300 px wide is laid out 400 px tall.
        videoCoverImg.setAspectRatio(0.75f);
        CoverImageLoader.loadCover(CoverImageLoader.toEntranceInfo(itemInfo), videoCoverImg);
        // Outside edit mode the check mark, overlay and color filter keep the state an earlier
        // binding left.
        if (isEditor) {
            if (itemInfo.isEditing()) {
                checkedBtn.setVisibility(View.VISIBLE);
                mEditorBtn.setVisibility(View.GONE);
                mCoverEditorLayout.setVisibility(View.GONE);

                if (itemInfo.isSelected()) {
                    checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_selected_nor));
                    videoCoverImg.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t30));
                } else {
                    checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_select_nor));
                    videoCoverImg.clearColorFilter();
                }
            } else {
                mEditorBtn.setVisibility(View.GONE);
                mCoverEditorLayout.setVisibility(View.VISIBLE);
                checkedBtn.setVisibility(View.GONE);
                videoCoverImg.clearColorFilter();
            }
        }

        if (itemInfo.getSummary() != null) {
            anchorLiveTextWatchNum.setText(CountFormatter.formatCount(itemInfo.getSummary().getViewCount()));
        }

        if (itemInfo.getLinkedItem() != null){
            if(itemInfo.getLinkedItem().isShowLabel()){
                timeTv.setVisibility(View.VISIBLE);
            }
            else{
                timeTv.setVisibility(View.GONE);
            }
            shortvideoDesc.setText(itemInfo.getTags());
            shortvideoDesc.setVisibility(View.GONE);
        }

        if (itemInfo.getSummary() != null) {
            // The feature tag shows for any nonzero editors-pick value and hides for zero.
            mFeatureFlag.setVisibility(itemInfo.getSummary().getEditorsPick() != 0 ? View.VISIBLE : View.GONE);
        }

        timeTv.setVisibility(View.GONE);

        // Compares the video's anchor with the logged-in user's uid: the owner sees the watch
        // count, everyone else sees the like count.
        long curUid = ServiceLocator.getLoginService().getUid();
        //自己
        if (mShortVideoSummary.getAnchorId() == curUid) {
            mLikeLayout.setVisibility(View.GONE);
            mWatchLayout.setVisibility(View.VISIBLE);
            anchorLiveTextWatchNum.setText(CountFormatter.formatCount(itemInfo.getSummary().getViewCount()));
        } else {
            mLikeLayout.setVisibility(View.VISIBLE);
            mWatchLayout.setVisibility(View.GONE);
            mLikeNum.setText(CountFormatter.formatCount(itemInfo.getSummary().getLikeCount()));
        }
    }

    @Override
    public String getRoomSwitchId() {
        // 短视频的switchId就是视频的videoId
        return mShortVideoSummary != null ? mShortVideoSummary.getVideoId() : "";
    }

    @Override
    public long getRoomAnchorId() {
        // Zero before the first bind.
        return mShortVideoSummary != null ? mShortVideoSummary.getAnchorId() : 0;
    }

    @Override
    public int getRoomType() {
        return 2;
    }

    /**
     * Returns the summary's cover for the size argument 360, or an empty string before the first
     * bind.
     */
    @Override
    public String getCoverUrl() {
        return mShortVideoSummary != null ? mShortVideoSummary.getCoverUrl(360) : "";
    }

    /**
     * The event key is the item's page key followed by -SHORTVIDEO, so a page key of PROFILE gives
     * PROFILE-SHORTVIDEO, and the item's switch id is attached as video_id.
     */
    private void reportShortVideoEvent() {
        if (mItemInfo == null)
            return;
        new AnalyticsEventBuilder()
                .setEventKey(mItemInfo.getPageKey() + "-SHORTVIDEO")
                .putAttribute("video_id", mItemInfo.getSwitchId())
                .push();
    }
}
