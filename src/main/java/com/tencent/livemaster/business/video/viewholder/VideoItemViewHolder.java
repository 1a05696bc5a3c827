/*
 * Fills one row of a video list from a VideoItemInfo. It loads the cover with Glide and sets the
 * title, the time and a formatted watch count, then shows one of three edit overlays. The
 * constructor looks up the child views once. bind or bindWithPreferredCover then sets the
 * visibility of all three edit controls on every call, so a recycled holder never keeps an old
 * item's overlay; the two differ only in which cover URL they load. updateSelected changes only
 * the tick icon and the cover tint, so it assumes bind has already shown the tick.
 */
package com.tencent.livemaster.business.video.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.video.model.VideoItemInfo;

public class VideoItemViewHolder extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView timeText;
    private ImageView checkedButton;
    private ImageView editorButton;
    private SquareImageView coverImage;
    private RelativeLayout editorLayout;
    private TextView watchNumText;

    public VideoItemViewHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.video_cover);
        titleText = itemView.findViewById(R.id.re_video_title);
        timeText = itemView.findViewById(R.id.re_video_time);
        checkedButton = itemView.findViewById(R.id.re_video_checked_btn);
        editorButton = itemView.findViewById(R.id.re_video_editor_btn);
        editorLayout = itemView.findViewById(R.id.re_video_editor_layout);
        // Starts hidden, so the row looks like non-edit mode until bind runs; every bind path sets
        // this visibility again.
        editorLayout.setVisibility(View.GONE);
        watchNumText = itemView.findViewById(R.id.anchor_live_text_watch_num);
    }

    /**
     * Two flags give three display states. Not editing hides the tick, the editor button and the
     * editor layout. Editing a selectable item shows only the tick. Editing a non-selectable item
     * shows the editor button and layout instead. The cover tint is applied only in the selected
     * state and cleared on every other path; RecyclerView reuses holders, so without the clear a
     * recycled cover would keep a previous item's dark filter.
     */
    public void bind(VideoItemInfo videoItem, boolean isEdit) {
        // The cover is loaded only when ViewUtils reports the view's context as valid. Title,
        // time and watch count below are set either way.
        if (com.tencent.customview.ViewUtils.isContextAlive(itemView.getContext())) {
            // Glide first shows a thumbnail at 0.1 of the full size from the same URL, then the
            // full image sized to 640 by 640 and center-cropped. Only the transformed result is
            // kept in the disk cache, and default_ic_big shows until the image arrives.
            Glide.with(itemView.getContext()).load(videoItem.getCoverUrl())
                    .thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
                    .override(640, 640).placeholder(R.drawable.default_ic_big)).into(coverImage);
        }
        titleText.setText(videoItem.getTitle());
        timeText.setText(videoItem.getTime());
        if (isEdit) {
            if (videoItem.isSelectable()) {
                checkedButton.setVisibility(View.VISIBLE);
                editorButton.setVisibility(View.GONE);
                editorLayout.setVisibility(View.GONE);
                // Selected means a filled tick plus a dark tint on the cover, the same pair that
                // updateSelected(true) applies; change both places together.
                if (videoItem.isSelected()) {
                    checkedButton.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_selected_nor));
                    coverImage.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t30));
                } else {
                    checkedButton.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_select_nor));
                    coverImage.clearColorFilter();
                }
            } else {
                editorButton.setVisibility(View.VISIBLE);
                editorLayout.setVisibility(View.VISIBLE);
                checkedButton.setVisibility(View.GONE);
                coverImage.clearColorFilter();
            }
        } else {
            checkedButton.setVisibility(View.GONE);
            editorButton.setVisibility(View.GONE);
            editorLayout.setVisibility(View.GONE);
            coverImage.clearColorFilter();
        }
        // Set outside the edit branches, so the count is refreshed whatever the flags are.
        watchNumText.setText(CountFormatter.formatCount(videoItem.getWatchNum()));
    }

    /**
     * Same view states as bind; only the choice of cover URL differs.
     */
    public void bindWithPreferredCover(VideoItemInfo videoItem, boolean isEdit) {
        if (com.tencent.customview.ViewUtils.isContextAlive(itemView.getContext())) {
            String url = videoItem.getCoverUrl();
            // Falls back to getCoverUrl whenever StringUtil reports the preferred URL as empty.
            if (!StringUtil.isEmpty(videoItem.getPreferredCoverUrl())) {
                url = videoItem.getPreferredCoverUrl();
            }
            Glide.with(itemView.getContext()).load(url)
                    .thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
                    .override(640, 640).placeholder(R.drawable.default_ic_big)).into(coverImage);
        }
        titleText.setText(videoItem.getTitle());
        timeText.setText(videoItem.getTime());
        if (isEdit) {
            if (videoItem.isSelectable()) {
                checkedButton.setVisibility(View.VISIBLE);
                editorButton.setVisibility(View.GONE);
                editorLayout.setVisibility(View.GONE);
                if (videoItem.isSelected()) {
                    checkedButton.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_selected_nor));
                    coverImage.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t30));
                } else {
                    checkedButton.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_select_nor));
                    coverImage.clearColorFilter();
                }
            } else {
                editorButton.setVisibility(View.VISIBLE);
                editorLayout.setVisibility(View.VISIBLE);
                checkedButton.setVisibility(View.GONE);
                coverImage.clearColorFilter();
            }
        } else {
            checkedButton.setVisibility(View.GONE);
            editorButton.setVisibility(View.GONE);
            editorLayout.setVisibility(View.GONE);
            coverImage.clearColorFilter();
        }
        watchNumText.setText(CountFormatter.formatCount(videoItem.getWatchNum()));
    }

    /**
     * Leaves visibility alone, so the change shows only on a holder that bind left in the
     * selectable edit state. The icon and tint pairs here must match the selected and unselected
     * branches in bind, or a toggled row and a rebound row would look different.
     */
    public void updateSelected(boolean selected) {
        if (selected) {
            coverImage.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t30));
            checkedButton.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_selected_nor));
        } else {
            coverImage.clearColorFilter();
            checkedButton.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_select_nor));
        }
    }
}
