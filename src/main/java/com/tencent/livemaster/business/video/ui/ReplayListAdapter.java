/*
 * Shows replay videos in a RecyclerView. Each item is bound as ReplayVideoInfo into a
 * VideoItemViewHolder, and its view is tagged with analytics keys, page key and replay id. A click
 * on an item whose view type is 108 reports the click. It then builds a switch list from every
 * RoomDescriptor in the current items and opens RoomSwitchNavigator at the clicked item's id. The
 * items list, inflater and context are inherited from BaseLiveAdapter.
 */
package com.tencent.livemaster.business.video.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.IntEvent;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.video.model.ReplayVideoInfo;
import com.tencent.livemaster.business.video.viewholder.VideoItemViewHolder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayListAdapter extends BaseLiveAdapter {

    public ReplayListAdapter(Context context) {

        super(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the int value carried by the item, so the item at each position must be
        // an IntEvent for this cast to pass.
        IntEvent object = (IntEvent)getItem(position);
        return object.value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets the same layout and holder; viewType only matters in the click
        // handler below.
        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.item_view_record_video_layout, parent, false);
        return new VideoItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Items bound here must also be ReplayVideoInfo; this adapter always passes false as the
        // second argument to bind.
        ReplayVideoInfo videoInfo = (ReplayVideoInfo)items.get(position);

        ((VideoItemViewHolder)holder).bind(videoInfo, false);

        // 添加埋点参数
        holder.itemView.setTag(R.id.event_key_id, "REPLAY");
        // Together with the params tag set below, these tags describe the item for the click
        // report.
        holder.itemView.setTag(R.id.event_page_id, videoInfo.getPageKey());

        // A fresh JSON object is built on each bind. If put throws, the params tag is not set, so
        // a recycled view keeps the tag from its previous bind.
        JSONObject params = new JSONObject();
        try {
            params.put("replayid", videoInfo.getRoomSwitchId());
            holder.itemView.setTag(R.id.event_params, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener captures this bind's position and is replaced each time the holder is
        // rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is read again at click time, from the current items at the captured
                // position.
                int itemViewType = getItemViewType(position);
                switch (itemViewType) {

                    case 108: {

                        // 上报点击事件
                        AnalyticsUtil.reportClick(v);

                        // Only RoomDescriptor items enter the switch list, in list order; all
                        // other items are skipped.
                        ArrayList<RoomSwitchInfo> roomSwitchList = new ArrayList<>();
                        for (PageKeyHolder bean : items) {
                            if (bean instanceof RoomDescriptor) {
                                RoomSwitchInfo info = new RoomSwitchInfo(((RoomDescriptor) bean).getRoomSwitchId(),
                                        ((RoomDescriptor) bean).getCoverUrl());
                                info.setAnchorId(((RoomDescriptor) bean).getRoomAnchorId());
                                info.setRoomType(((RoomDescriptor)bean).getRoomType());
                                roomSwitchList.add(info);
                            }
                        }

                        // The clicked item must also be a RoomDescriptor for this cast; its id is
                        // passed alongside the full list.
                        String clickId = ((RoomDescriptor)getItem(position)).getRoomSwitchId();
                        RoomSwitchNavigator.openList(context, clickId, roomSwitchList);
                        break;
                    }
                }
            }
        });
    }
}
