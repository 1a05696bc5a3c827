/*
 * Fills a replay-video cell on a user profile with a square cover loaded through Glide, the video
 * title and the start time. Tapping the cover reports a REPLAY click, with a separate key on the
 * tag detail page. It then hands the entry, the adapter's model list and this holder's layout
 * position to RoomSwitchHelper. The bound entry lives in a field shared by binding, reporting and
 * the click.
 */
package com.tencent.livemaster.business.videolistfactory.viewholderfactory;

import android.content.Context;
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
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.discovery.model.HasSection;
import com.tencent.livemaster.business.home.model.EmptyVideoRecordEntranceInfo;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.videolistfactory.RoomSwitchHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileReplayVideoViewHolderBiz extends BaseViewHolder<EmptyVideoRecordEntranceInfo> implements View.OnClickListener {

    private SquareImageView videoCoverImg;
    private TextView titleTv;
    private TextView timeTv;

    private EmptyVideoRecordEntranceInfo mItemInfo;

    public UserProfileReplayVideoViewHolderBiz(Context context, final ViewGroup parentView) {
        this(context, parentView, R.layout.item_view_user_profile_replay_video_layout);
    }

    public UserProfileReplayVideoViewHolderBiz(Context context, final ViewGroup parentView, int layoutResId) {
        super(context, parentView, layoutResId);

        videoCoverImg = itemView.findViewById(R.id.video_cover);
        titleTv = itemView.findViewById(R.id.re_video_title);
        timeTv = itemView.findViewById(R.id.re_video_time);

        videoCoverImg.setOnClickListener(this);
    }

    /**
     * The cast makes Java pick the typed overload below at compile time rather than recursing into
     * this method. Entries of other types are ignored.
     */
    public void resetView(PageKeyParams itemInfo) {

        if (itemInfo instanceof EmptyVideoRecordEntranceInfo) {
            mItemInfo = (EmptyVideoRecordEntranceInfo) itemInfo;

            resetView((EmptyVideoRecordEntranceInfo) itemInfo);
        }
    }

    /**
     * The cover is loaded only while the item view's context is alive, since Glide will not start
     * a load for a destroyed activity. Title and start time are set either way.
     */
    public void resetView(EmptyVideoRecordEntranceInfo vo) {
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            this.mItemInfo = vo;

            // Shows a one-tenth-size thumbnail first, keeps the transformed image in the disk
            // cache, center-crops to 640 x 640 and shows a placeholder until loading ends.
            Glide.with(itemView.getContext())
                    .load(vo.getCoverUrl()).thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().override(640, 640)
                            .placeholder(R.drawable.default_ic_big))
                    .into(videoCoverImg);
        }

        titleTv.setText(vo.getVideoInfo().getTitle());
        timeTv.setText(vo.getStartTime());
    }


    @Override
    public void bindTo(EmptyVideoRecordEntranceInfo emptyVideoRecordEntranceInfo, final int position) {
        resetView(emptyVideoRecordEntranceInfo);
    }

    /**
     * Only the cover is registered as a listener. The report runs first, then navigation starts
     * from the tapped position in the adapter's list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_cover:
                //直播id上报
                reportProfileReplayVIdeo(v);

                RoomSwitchHelper.jumpToRoomSwitch(itemView.getContext(), mItemInfo, getBaseRecyclerAdapter().viewModels, getLayoutPosition());
                break;
        }
    }

    /**
     * By default the key is REPLAY, with the page key and a replayid param from the room-switch
     * id. On the tag detail page the key becomes REPLAY-ITEM and the params are replaced by
     * video_id. When the entry implements HasSection and has a section title, that title is added
     * too. Nothing is reported before a bind.
     */
    private void reportProfileReplayVIdeo(View v) {
        if (mItemInfo != null) {
            v.setTag(R.id.event_key_id, "REPLAY");
            v.setTag(R.id.event_page_id, mItemInfo.getPageKey());
            if (mItemInfo != null) {
                try {
                    JSONObject params = new JSONObject();
                    params.put("replayid", mItemInfo.getRoomSwitchId());
                    v.setTag(R.id.event_params, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if ("TAGDETAILPAGE".equals(mItemInfo.getPageKey())) {
                v.setTag(R.id.event_key_id, "REPLAY-ITEM");
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_id", mItemInfo.getVideoId());

                    if (mItemInfo instanceof HasSection &&
                            ((HasSection) mItemInfo).getSection() != null &&
                            ((HasSection) mItemInfo).getSection().getTitle() != null) {
                        params.put("title", ((HasSection) mItemInfo).getSection().getTitle());
                    }
                    v.setTag(R.id.event_params, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            AnalyticsUtil.reportClick(v);
        }
    }
}
