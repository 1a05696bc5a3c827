/*
 * Grid cell for a draft video in the Me tab. Binding shows the draft's local video file as a cover
 * at a 0.75 width-to-height aspect ratio, and a tap opens the user's drafts screen. The holder
 * registers itself as the click listener on the whole item view, so any tap on the cell takes the
 * same path, whatever draft is bound.
 */
package com.tencent.livemaster.business.home.tab.me.ui.drafts.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.customview.ViewUtils;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.home.tab.me.ui.drafts.model.MeDraftItem;
import com.tencent.livemaster.business.video.ui.shortvideo.MyDraftsVideoTabFragmentActivity;
import com.tencent.livemaster.business.videolistfactory.coverutils.CoverImageLoader;
import com.tencent.livemaster.business.videolistfactory.coverutils.ScreenLayoutUtils;

public class MeDraftsViewHolder extends BaseViewHolder<MeDraftItem> implements View.OnClickListener {
    private SimpleDraweeView videoCoverImg;

    public MeDraftsViewHolder(Context context, ViewGroup parent) {
        this(context, parent, R.layout.item_view_user_short_video_drafts_layout);
    }

    public MeDraftsViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        videoCoverImg = itemView.findViewById(R.id.video_cover) ;
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindTo(MeDraftItem meDraftItem, int position) {
        // Binding always goes through resetView with showDelete false; a null item leaves the
        // previous cover in place.
        resetView(meDraftItem, false);
    }

    public void resetView(MeDraftItem meDraftItem, boolean showDelete) {
        if (meDraftItem != null) {
            int row = 3;
            int itemWidth = ScreenLayoutUtils.getItemWidth(row);
            int divide = ScreenLayoutUtils.divideSize(itemWidth, 0.75f);
            videoCoverImg.setAspectRatio(0.75f);
            // The image load is skipped when ViewUtils.isContextAlive reports the item view's
            // context as not alive.
            if (ViewUtils.isContextAlive(itemView.getContext())) {
                videoCoverImg.setImageURI(CoverImageLoader.toFileUri(meDraftItem.getVideoPath()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clears the red dot from getOpusTabRedDot before navigating, then passes the logged-in
        // uid and nickname to the drafts activity.
        ServiceLocator.getOpusTabRedDot().setRedDotState(false,0);
        MyDraftsVideoTabFragmentActivity.jumpToActivity(itemView.getContext(),
                ServiceLocator.getLoginService().getUid(),
                ServiceLocator.getLoginService().getUserFullInfo().getNickname());
    }
}
