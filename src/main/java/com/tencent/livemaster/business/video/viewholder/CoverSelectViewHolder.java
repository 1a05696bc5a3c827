/*
 * Binds one selectable video cover in a RecyclerView row. bindCover loads the cover image from its
 * URL with a fallback drawable, then draws the selected or unselected look from the item's flag.
 * Taps go through onClick to the listener given by setItemClickListener, which receives the tapped
 * view and the holder's position; with no listener set, taps do nothing.
 */
package com.tencent.livemaster.business.video.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.video.model.VideoCover;
import com.tencent.livemaster.business.video.ui.VideoCoverItemClickListener;

public class CoverSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private NetworkBaseImageView networkCoverImg;
    private ImageView selectedBtn;
    private ImageView coverShadeView;

    private VideoCoverItemClickListener itemClickListener;

    public CoverSelectViewHolder(View itemView) {
        super(itemView);
        networkCoverImg = itemView.findViewById(R.id.home_page_activity_image_view);
        selectedBtn = itemView.findViewById(R.id.cover_selected);
        // Of the views shown here, the constructor wires only the selection button to this
        // holder's click handler.
        selectedBtn.setOnClickListener(this);
        coverShadeView = itemView.findViewById(R.id.cover_shade);
    }

    public void bindCover(VideoCover pageKeyParams) {
        VideoCover coverItem = pageKeyParams;
        networkCoverImg.loadImage(coverItem.getCoverUrl(), R.drawable.video_replay_cover);
        updateSelectedState(coverItem.isSelected());
    }

    public void setItemClickListener(VideoCoverItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (this.itemClickListener != null) {
            itemClickListener.onItemClick(view, this.getPosition());
        }
    }

    /**
     * A selected cover gets the primary stroke background and has its shade hidden; an unselected
     * one gets a transparent background with the shade shown over the image.
     */
    private void updateSelectedState(boolean selected) {
        if (selected) {
            selectedBtn.setBackground(LanguageHelper.getDrawable(R.drawable.bg_stroke_primary_single_status));
            coverShadeView.setVisibility(View.GONE);
        } else {
            selectedBtn.setBackground(LanguageHelper.getDrawable(R.color.transparent));
            coverShadeView.setVisibility(View.VISIBLE);
        }
    }

}
