/*
 * Shows one ranking row: rank number, nickname, like count with an icon, an avatar with a medal
 * background for the top three, and a video cover. The constructor caches the child views and
 * attaches the avatar click once. bind fills the views from a TagRankListItemInfo and stores it in
 * rankInfo. The click handler reads rankInfo at tap time to open the user's profile and report an
 * analytics event.
 */
package com.tencent.livemaster.business.tag.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.tag.logic.TagRankListItemInfo;

public class RankListItemViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Item last accepted by bind. The avatar click reads it when tapped, so it stays null until a
     * rank item is bound.
     */
    private TagRankListItemInfo rankInfo;

    private TextView rankNumView;
    private TextView nickView;
    private TextView likeNumView;

    private NetworkBaseImageView headView;

    private NetworkBaseImageView coverView;


    public RankListItemViewHolder(final View itemView)
    {
        super(itemView);
        rankNumView = itemView.findViewById(R.id.rank_list_item_rank_num);
        nickView = itemView.findViewById(R.id.rank_list_item_nick);
        likeNumView = itemView.findViewById(R.id.rank_list_item_like_num);
        headView = itemView.findViewById(R.id.rank_list_item_head);
        coverView = itemView.findViewById(R.id.rank_list_item_video_cover);
        // The listener is attached once per holder and never replaced. It reaches the current row
        // only through rankInfo, which bind swaps as the holder is recycled.
        headView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(rankInfo != null)
                {
                    if(rankInfo.getUserInfo() != null)
                    {
                        UserProfileActivity.jumpToActivity(itemView.getContext(),rankInfo.getUserInfo().getUid(),rankInfo.getUserInfo().getHeadKey());
                        AnalyticsUtil.reportEvent("TAGRANKPAGE-USERICONBTN");
                    }
                }
            }
        });
    }

    public void bind(PageKeyHolder item)
    {
        // A null item or a non-rank item returns before rankInfo changes, so the holder keeps
        // showing its previous row.
        if(item == null || !(item instanceof TagRankListItemInfo)
                )
        {
            return;
        }

        rankInfo = (TagRankListItemInfo)item;

        // rankInfo is already replaced at this point. An item without summary info therefore
        // leaves the old views on screen while avatar clicks follow the new item.
        if(rankInfo.getSummaryInfo() == null)
        {
            return;
        }

        // The empty defaults clear a nickname left over from a recycled row, and they give the
        // avatar loader an empty URL when user info is missing.
        String nickString = "";
        String headUrl = "";

        if(rankInfo.getUserInfo() != null)
        {
            nickString = rankInfo.getUserInfo().getNickname();
            headUrl = UrlTemplates.buildHpUrl(rankInfo.getUserInfo().getHeadKey(), 80);
        }

        rankNumView.setText(String.valueOf(rankInfo.getRank()));
        nickView.setText(nickString);
        // Only a positive like count is shown. Zero or a negative count hides the view with GONE,
        // so it takes no space in the row.
        if(rankInfo.getSummaryInfo().getLikeCount() > 0)
        {
            likeNumView.setText(String.valueOf(rankInfo.getSummaryInfo().getLikeCount()));
            Drawable icon = LanguageHelper.getDrawable(R.drawable.icon_list_likes_nor);
            // setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant,
            // so the icon is sized here to a dimen_4a square.
            icon.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a), LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a));
            likeNumView.setCompoundDrawables(icon, null, null, null);
            likeNumView.setCompoundDrawablePadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a));
            likeNumView.setVisibility(View.VISIBLE);
        }
        else
        {
            likeNumView.setVisibility(View.GONE);
        }

        headView.loadImage(headUrl, R.drawable.default_head_img);
        // Every branch sets a background. A recycled holder that showed a medal for rank 1, 2 or 3
        // therefore gets the transparent one for rank 4 and below.
        switch (rankInfo.getRank())
        {
            case 1:
                headView.setBackground(LanguageHelper.getDrawable(R.drawable.icon_com_ranking_first));
                break;
            case 2:
                headView.setBackground(LanguageHelper.getDrawable(R.drawable.icon_com_ranking_second));
                break;
            case 3:
                headView.setBackground(LanguageHelper.getDrawable(R.drawable.icon_com_ranking_third));
                break;
            default:
                headView.setBackground(LanguageHelper.getDrawable(R.drawable.md_transparent));
                break;
        }

        String videoCoverUrl = rankInfo.getSummaryInfo().getCoverUrl(90);
        coverView.loadImage(videoCoverUrl, R.drawable.default_ic_middle);
    }
}
