/*
 * Shows one recorded replay in a staggered grid cell with a Glide-loaded cover, a title and a
 * duration, and opens the room switcher when the cover is tapped. bindTo and resetView cache the
 * item, so the click handler can report analytics and pass the item, the adapter's models and the
 * layout position on. Each cell takes a single column of the grid instead of spanning it.
 */
package com.tencent.livemaster.business.video.viewholder;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.discovery.model.HasSection;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.video.model.RecordVideoInfo;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;
import com.tencent.ibg.uilibrary.pullrefresh.PullRefreshCallback;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class VooVRecordVideoViewHolder extends BaseViewHolder<RecordVideoInfo> implements View.OnClickListener, PullRefreshCallback {

    private SquareImageView videoCoverImg;

    private TextView titleTv;//视频名字
    private TextView timeTv;//视频时间

    private RecordVideoInfo mItemInfo;

    public VooVRecordVideoViewHolder(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_user_profile_replay_video_layout);
    }

    public VooVRecordVideoViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        videoCoverImg = itemView.findViewById(R.id.video_cover);
        titleTv = itemView.findViewById(R.id.re_video_title);
        timeTv = itemView.findViewById(R.id.re_video_time);
        videoCoverImg.setOnClickListener(this);
    }

    /**
     * Models of any other type are ignored, and the previous binding stays on screen.
     */
    public void resetView(PageKeyParams item) {
        if (item instanceof RecordVideoInfo){
            mItemInfo = (RecordVideoInfo)item;
            showRecordInfo((RecordVideoInfo)item);
        }
    }

    public void showRecordInfo(RecordVideoInfo item) {
        // The image load is skipped once the context is no longer alive, but the title and
        // duration are still set.
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            mItemInfo = item;
            // A thumbnail at a tenth of full size loads first. The final image is requested at 640
            // by 640 pixels and center-cropped, its transformed result is kept in the disk cache,
            // and a placeholder shows until it arrives.
            Glide.with(itemView.getContext())
                    .load(item.getCoverUrl())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .centerCrop()
                            .override(640, 640)
                            .placeholder(R.drawable.default_ic_big))
                    .into(videoCoverImg);
        }

        titleTv.setText(item.getTitle());
        timeTv.setText(item.getDurationText());
    }

    @Override
    public void onClick(View view) {
        // Only the cover carries this listener. The click is reported first, then the switcher
        // gets the cached item, all adapter models and this cell's layout position.
        switch (view.getId()) {
            case R.id.video_cover:
                reportProfileReplayVIdeo(view);
                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mItemInfo, getBaseRecyclerAdapter().viewModels, this.getLayoutPosition());
                break;
            default:
                break;
        }
    }

    @Override
    public void bindTo(RecordVideoInfo pageKeyParams, int position) {
        resetView(pageKeyParams);
    }

    /**
     * Tags the view with an event key, the page key and JSON params, then hands it to reportClick,
     * which reads those tags. On the tag detail page the key becomes REPLAY-ITEM and the params
     * become the video id, plus the section title when the item has one.
     */
    private void reportProfileReplayVIdeo(View view) {
        if (mItemInfo == null)
            return;
        view.setTag(R.id.event_key_id, "REPLAY");
        view.setTag(R.id.event_page_id, mItemInfo.getPageKey());

        if (this.mItemInfo != null) {
            try {
                JSONObject replayId = new JSONObject();
                replayId.put("replayid", this.mItemInfo.getRoomSwitchId());
                view.setTag(R.id.event_params, replayId);
            } catch (JSONException e) {
                // A JSON failure only prints the stack trace and leaves the view without new
                // params.
                e.printStackTrace();
            }
        }

        // The constant is compared first so a null page key simply fails the check.
        if ("TAGDETAILPAGE".equals(mItemInfo.getPageKey())) {
            view.setTag(R.id.event_key_id, "REPLAY-ITEM");
            try {
                JSONObject videoId = new JSONObject();
                videoId.put("video_id", this.mItemInfo.getVideoId());
                if (mItemInfo instanceof HasSection && ((HasSection) mItemInfo).getSection() != null && ((HasSection) mItemInfo).getSection().getTitle() != null)
                    videoId.put("title", ((HasSection) mItemInfo).getSection().getTitle());
                view.setTag(R.id.event_params, videoId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        AnalyticsUtil.reportClick(view);
    }


    @Override
    public void initItemSpanSize(View itemView) {
        // Replaces the cell's layout params with wrap-content ones; setFullSpan(false) keeps the
        // cell inside one column of the staggered grid.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(false);
        itemView.setLayoutParams(layoutParams);
    }
}
