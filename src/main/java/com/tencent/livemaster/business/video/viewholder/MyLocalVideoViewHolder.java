/*
 * Renders one entry of the user's own short-video grid in two forms. bindShortVideo shows a
 * published item with its publish time, view count and title. bindLocalVideo shows a local video,
 * and its list type picks between a row with only the duration and a publish-state row with a
 * spinner or republish controls. Both binders share one edit-mode rule: while editing, a check
 * mark and a dimmed cover show selection; otherwise the editor overlay is shown. A republish tap
 * passes this holder as the upload callback, so failure or timeout restores the republish
 * controls, while success and progress are only logged.
 */
package com.tencent.livemaster.business.video.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoTimedItem;
import com.tencent.livemaster.business.shortvideo.publish.UploadCallback;
import com.tencent.livemaster.business.video.selection.SelectionManager;
import com.tencent.livemaster.business.videolistfactory.coverutils.CoverImageLoader;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class MyLocalVideoViewHolder extends RecyclerView.ViewHolder  implements UploadCallback {

    private SimpleDraweeView coverImg;
    private TextView timeTv;//视频时间
    private ImageView checkedBtn;//点击

    private ImageView editorBtn;
    private RelativeLayout coverEditorLayout;

    private ImageView republishBtn;//重新发布按钮
    private TextView republishFailedTv;
    private ImageView loadingBtn;//发布中

    private RelativeLayout watchLayout;
    private RelativeLayout draftLayout;

    private ImageView coverMask;
    private TextView watchNumTv;
    private TextView titleTv;//视频名字

    /**
     * Looks up each child view once. The editor button and editor overlay start hidden, so a
     * holder bound outside edit mode does not show them.
     */
    public MyLocalVideoViewHolder(View itemView) {
        super(itemView);
        coverImg = itemView.findViewById(R.id.video_cover);
        timeTv = itemView.findViewById(R.id.re_video_time);
        checkedBtn = itemView.findViewById(R.id.re_video_checked_btn);
        editorBtn = itemView.findViewById(R.id.re_video_editor_btn);
        editorBtn.setVisibility(View.GONE);
        coverEditorLayout = itemView.findViewById(R.id.re_video_editor_layout);
        coverEditorLayout.setVisibility(View.GONE);
        republishBtn = itemView.findViewById(R.id.short_video_republish_btn);
        republishFailedTv = itemView.findViewById(R.id.short_video_republish_failed);

        loadingBtn = itemView.findViewById(R.id.short_video_loading_btn);
        watchNumTv = itemView.findViewById(R.id.anchor_live_text_watch_num);
        watchLayout = itemView.findViewById(R.id.videos_watch_num_layout);
        draftLayout = itemView.findViewById(R.id.videos_draft_layout);
        titleTv = itemView.findViewById(R.id.re_video_title);
        coverMask = itemView.findViewById(R.id.video_cover_mask);
    }


    /**
     * A null item returns at once and leaves the views as a previous binding set them. The publish
     * time is shown first, and the linked item's label flag can hide it again further down.
     */
    public void bindShortVideo(ShortVideoTimedItem item, boolean isEditor, SelectionManager manager) {
        if (item == null)
            return;

        timeTv.setVisibility(View.VISIBLE);
        timeTv.setText(item.getPublishTime());
        editorBtn.setVisibility(View.GONE);
        // The ratio is width over height, so a cover 300 px wide is laid out 400 px tall.
        coverImg.setAspectRatio(0.75f);
        CoverImageLoader.loadCover(CoverImageLoader.toEntranceInfo(item), coverImg);
        // Outside edit mode this block is skipped, so the check mark, overlay and color filter
        // keep whatever an earlier binding of this recycled view set.
        if (isEditor) {
            if (item.isEditing()) {
                checkedBtn.setVisibility(View.VISIBLE);
                editorBtn.setVisibility(View.GONE);
                coverEditorLayout.setVisibility(View.GONE);

                if (item.isSelected()) {
                    checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_selected_nor));
                    // Selected covers are darkened with a translucent black filter, the same one
                    // setSelectedState applies, so both paths look alike.
                    coverImg.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t30));
                } else {
                    checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_select_nor));
                    coverImg.clearColorFilter();
                }
            } else {
                editorBtn.setVisibility(View.GONE);
                coverEditorLayout.setVisibility(View.VISIBLE);
                checkedBtn.setVisibility(View.GONE);
                coverImg.clearColorFilter();
            }
        }

        // Without a summary, the view-count text keeps its earlier value.
        if (item.getSummary() != null) {
            watchNumTv.setText(CountFormatter.formatCount(item.getSummary().getViewCount()));
        }

        // The title is filled from the description only when a linked item exists.
        if (item.getLinkedItem() != null){
            if(item.getLinkedItem().isShowLabel()){
                timeTv.setVisibility(View.VISIBLE);
            }
            else{
                timeTv.setVisibility(View.GONE);
            }
            titleTv.setText(item.getDescription());
        }
    }

    /**
     * A null model is not guarded and throws a NullPointerException at the first getter. The cover
     * comes from a local file URI and is loaded only while the hosting context is alive.
     */
    public void bindLocalVideo(MyLocalShortVideoViewModel item, boolean isEditor, SelectionManager manager) {
        final MyLocalShortVideoViewModel model = item;
        editorBtn.setVisibility(View.GONE);
        coverImg.setAspectRatio(0.75f);
        if (ViewUtils.isContextAlive(itemView.getContext())) {
            coverImg.setImageURI(CoverImageLoader.toFileUri(model.getCoverUrl()));
        }

        // List type 111 shows only the duration and hides every publish-related view. Types other
        // than 111 and 110 change none of these views.
        if (item.getListType() == 111) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(item.getDurationText());
            republishBtn.setVisibility(View.GONE);
            republishFailedTv.setVisibility(View.GONE);
            loadingBtn.setVisibility(View.GONE);
            watchLayout.setVisibility(View.GONE);
            draftLayout.setVisibility(View.GONE);
            coverMask.setVisibility(View.GONE);
        } else if (model.getListType() == 110) {
            watchLayout.setVisibility(View.GONE);
            draftLayout.setVisibility(View.GONE);
            coverMask.setVisibility(View.VISIBLE);
            if (model.getSummary() != null) {
                watchNumTv.setText(CountFormatter.formatCount(model.getSummary().getViewCount()));
            }
            timeTv.setVisibility(View.GONE);

            // A PUBLISHING status shows the spinner; any other status offers republish with the
            // failure text.
            if (model.getStatus() == MyLocalShortVideoViewModel.ShortVideoStatus.PUBLISHING) {
                republishBtn.setVisibility(View.GONE);
                republishFailedTv.setVisibility(View.GONE);
                loadingBtn.setVisibility(View.VISIBLE);

                // The null check skips the spin if no animation is loaded. The linear interpolator
                // overrides the resource's interpolator so the rotation runs at constant speed.
                final Animation rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate);
                if (rotateAnimation != null) {
                    LinearInterpolator interpolator = new LinearInterpolator();
                    rotateAnimation.setInterpolator(interpolator);
                    loadingBtn.startAnimation(rotateAnimation);
                }
            } else {
                republishBtn.setVisibility(View.VISIBLE);
                republishFailedTv.setVisibility(View.VISIBLE);
                loadingBtn.setVisibility(View.GONE);
            }

            // A new listener is set on every bind so the click sees the current model and manager,
            // not those of an earlier binding of this recycled holder.
            republishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the selection manager reports everything selected, the tap is forwarded
                    // as a click on the whole row instead of republishing.
                    if (!manager.isAllSelected()) {
                        // The button is hidden before the publish call, so a gone view cannot take
                        // a second tap while the request starts.
                        republishBtn.setVisibility(View.GONE);
                        republishFailedTv.setVisibility(View.GONE);
                        loadingBtn.setVisibility(View.VISIBLE);
                        AnalyticsUtil.reportEvent("MYSHORTVIDEO-REPUBLISHBTN");
                        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHORTVIDEO_PUBLISHING));
                        // publish gets this holder as its upload callback. The spin starts only
                        // when publish returns true; on false the loading view stays visible
                        // without spinning until a callback or rebind changes it.
                        if (ServiceLocator.getShortVideoPublishService().publish(RequestTag.empty(),model.getVideoUrl(), model.getCoverUrl(), model.getTags(), model.getMusicId(), MyLocalVideoViewHolder.this,
                                false, model.getDescription(), model.getTitle(), model.getAtUserRanges(), model.getInteractVideoId(), model.getRepeatCount(), model.getUploadProgress())) {
                            final Animation rotateAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate);
                            if (rotateAnimation != null) {
                                LinearInterpolator interpolator = new LinearInterpolator();
                                rotateAnimation.setInterpolator(interpolator);
                                loadingBtn.startAnimation(rotateAnimation);
                            }
                        }
                    } else {
                        // callOnClick runs whatever listener is attached to the row view, without
                        // a touch event.
                        itemView.callOnClick();
                    }
                }
            });

            if (model.getLinkedItem() != null){
                if(model.getLinkedItem().isShowLabel()){
                    timeTv.setVisibility(View.VISIBLE);
                } else{
                    timeTv.setVisibility(View.GONE);
                }
            }
        }
        // The same edit-mode rule as in bindShortVideo, applied after the list-type branches.
        if (isEditor) {
            if (model.isEditing()) {
                checkedBtn.setVisibility(View.VISIBLE);
                editorBtn.setVisibility(View.GONE);
                coverEditorLayout.setVisibility(View.GONE);

                if (model.isSelected()) {
                    checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_selected_nor));
                    coverImg.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t30));
                } else {
                    checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_select_nor));
                    coverImg.clearColorFilter();
                }
            } else {
                editorBtn.setVisibility(View.GONE);
                coverEditorLayout.setVisibility(View.VISIBLE);
                checkedBtn.setVisibility(View.GONE);
                coverImg.clearColorFilter();
            }
        }
    }

    /**
     * Changes only the dim filter and the check icon, so selection can be toggled without a full
     * rebind; the check mark's visibility is left as it is.
     */
    public void setSelectedState(boolean isSelected) {
        if (isSelected) {
            coverImg.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t30));
            checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_selected_nor));
        } else {
            coverImg.clearColorFilter();
            checkedBtn.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_cover_select_nor));
        }
    }

    @Override
    public void onPublishSuccess(String fileId, String videoURL, String coverURL) {
        Logger.debug("MyShortVideoViewHolder", "onPublishTCShortVideoSuccess videoId=" + fileId);
        Logger.debug("MyShortVideoViewHolder", "onPublishTCShortVideoSuccess videoURL=" + videoURL);
        Logger.debug("MyShortVideoViewHolder", "onPublishTCShortVideoSuccess coverURL=" + coverURL);
    }

    @Override
    public void onPublishProgress(int progress) {
        Logger.debug("MyShortVideoViewHolder", "onPublishTCShortVideoProgress precent=" + progress);
    }

    /**
     * Failure restores the republish button and the failure text, hides the loading view and
     * detaches the rotation started when republish was tapped.
     */
    @Override
    public void onPublishFailed(int code, String msg) {
        republishBtn.setVisibility(View.VISIBLE);
        republishFailedTv.setVisibility(View.VISIBLE);
        loadingBtn.setVisibility(View.GONE);
        loadingBtn.clearAnimation();
        Logger.debug("MyShortVideoViewHolder", "onPublishTCShortVideoFailed errMsg=" + msg);
    }

    @Override
    public void onPublishTimeout() {
        republishBtn.setVisibility(View.VISIBLE);
        republishFailedTv.setVisibility(View.VISIBLE);
        loadingBtn.setVisibility(View.GONE);
        loadingBtn.clearAnimation();
        Logger.debug("MyShortVideoViewHolder", "onPublishTCShortVideoTimeout Timeout=");
    }
}
