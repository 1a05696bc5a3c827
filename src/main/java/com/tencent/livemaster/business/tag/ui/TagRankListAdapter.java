/*
 * Supplies the tag ranking list: each row inflates item_view_rank_list_item into a
 * RankListItemViewHolder and is bound from the adapter's items. A row click turns every
 * TagRankListItemInfo entry into a RoomSwitchInfo list. It then hands that list, with the clicked
 * item's video id, to RoomSwitchNavigator.openList.
 */
package com.tencent.livemaster.business.tag.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.tag.logic.TagRankListItemInfo;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class TagRankListAdapter extends BaseLiveAdapter
{

    public TagRankListAdapter(Context context)
    {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The false flag lets the RecyclerView attach the view itself, while the parent still
        // supplies the layout params.
        LayoutInflater inflater = LayoutInflater.from(context);
        return new RankListItemViewHolder(inflater.inflate(R.layout.item_view_rank_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if(holder instanceof RankListItemViewHolder)
        {
            ((RankListItemViewHolder) holder).bind(getItem(position));
            // A fresh listener is set on every bind, replacing the one left from the holder's
            // previous position. It captures the bound position and looks up the item at that
            // index when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TagRankListItemInfo info = (TagRankListItemInfo) getItem(position);
                    // A row without summary info has no video id to open, so its click does
                    // nothing.
                    if(info.getSummaryInfo() != null)
                    {
                        ArrayList<RoomSwitchInfo> items = new ArrayList<>();
                        // The list covers every rank item, not only the clicked one. Each entry
                        // uses a cover URL at size 90 and carries the clicked item's rank id.
                        // Non-rank entries are skipped.
                        for (PageKeyHolder item:
                             TagRankListAdapter.this.items)
                        {
                            if(item instanceof TagRankListItemInfo)
                            {
                                RoomSwitchInfo itemInfo = new RoomSwitchInfo(((TagRankListItemInfo)item).getRoomSwitchId() ,
                                                                             ((TagRankListItemInfo)item).getCoverUrlBySize(90));
                                itemInfo.setRoomType(2);
                                itemInfo.putActivityExtra(info.getRankId());
                                items.add(itemInfo);
                            }
                        }
                        // Passes the clicked video id together with the full list.
                        RoomSwitchNavigator.openList(context, info.getSummaryInfo().getVideoId(), items);
                        AnalyticsUtil.reportEvent("TAGRANKPAGE-SHORTVIDEOBTN");
                    }
                }
            });
        }
    }
}
