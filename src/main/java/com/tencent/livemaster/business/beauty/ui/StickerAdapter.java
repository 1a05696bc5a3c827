/*
 * Binds the sticker list to RecyclerView rows, each showing a thumbnail, a selected overlay, and a
 * download icon, spinner or progress text. The isDownloaded flag on each model works as the
 * selection marker: a click sets it on the clicked item only, clears it on the rest, then redraws
 * every row. Clicking a sticker with no download URL first selects item 0 and then hands its
 * resource id to the sticker API. A sticker whose file exists is passed straight to the
 * StickerSelectListener. Position 0 is the entry with the video_none cover.
 */
package com.tencent.livemaster.business.beauty.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.model.StickerViewModel;

import java.io.File;
import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter {
    private List<StickerViewModel> stickers;
    private StickerSelectListener listener;
    /**
     * While false, bind hides the percentage text on every row.
     */
    boolean showProgress = false;

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public NetworkBaseImageView thumbView;
        public ImageView hoverView;
        public ImageView downloadIcon;
        public ProgressBar progressBar;
        public TextView progressText;

        public StickerViewHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.thumb);
            hoverView = itemView.findViewById(R.id.hover);
            downloadIcon = itemView.findViewById(R.id.download);
            progressBar = itemView.findViewById(R.id.progress_round);
            progressText = itemView.findViewById(R.id.sticker_progress);
        }


        /**
         * Model last bound to this holder, replaced on each rebind.
         */
        public StickerViewModel sticker;


        public void bind(StickerViewModel sticker) {
            this.sticker = sticker;
            if (this.sticker!=null){
               if(showProgress){
                   progressText.setVisibility(View.VISIBLE);
                   progressText.setText(this.sticker.getProgress()+"%");
               }else{
                   progressText.setVisibility(View.GONE);
               }
                // The hover overlay follows isDownloaded, which the click handler uses as the
                // single-selection flag.
                if (sticker.isDownloaded()) {
                    hoverView.setVisibility(View.VISIBLE);//选中状态显示
                } else {
                    hoverView.setVisibility(View.GONE);
                }
                if (sticker.getDownloadState() == StickerViewModel.DOWNLOADSTATE.DOWNLOADING) {
                    showDownloading();
                } else if (sticker.getDownloadState() == StickerViewModel.DOWNLOADSTATE.FINISH) {
                    //已下载完成，直接显示该贴纸
                    File file = new File(sticker.getDownloadUrl());
                    // Rebinding a finished, selected row whose file exists fires the listener
                    // again. So a sticker clicked while downloading is applied once a refresh
                    // shows it finished, and it is applied again on each later rebind of that row.
                    if (listener != null && file.exists() && sticker.isDownloaded()) {
                        listener.onStickerSelected(sticker);
                    }
                    updateDownloadView(sticker);
                } else {
                    updateDownloadView(sticker);
                }


            }
        }

        /**
         * The icon stays visible only when the download URL is empty. A non-empty URL hides both
         * the icon and the percentage text, and the spinner is always hidden here.
         */
        private void updateDownloadView(StickerViewModel sticker) {
            downloadIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(sticker.getDownloadUrl())) {
                downloadIcon.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            } else {
                downloadIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Used while a download is in progress: swaps the download icon for the spinner.
         */
        private void showDownloading() {
            downloadIcon.setVisibility(View.GONE);
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }


        }
    }

    public StickerAdapter(List<StickerViewModel> stickerGroup) {
        this.stickers = stickerGroup;
    }

    public void setListener(StickerSelectListener listener) {
        this.listener = listener;
    }

    /**
     * No bounds check; index must be below getItemCount.
     */
    public StickerViewModel getItem(int index) {
        return stickers.get(index);
    }

    public StickerViewHolder createStickerViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.filter_camera_grid_item_video, parent, false);
        return new StickerViewHolder(view);
    }

    public void bindSticker(final StickerViewHolder holder, final int position) {
        final StickerViewModel sticker = stickers.get(position);
        // Row 0 uses the image view's own loader with the video_none drawable as fallback. Other
        // rows go through Glide, which is skipped when the context is no longer alive.
        if (position == 0) {
            holder.thumbView.loadImage(sticker.getResource().getCoverUrl(), R.drawable.video_none);
        } else if (ViewUtils.isContextAlive(holder.itemView.getContext())) {
            // thumbnail(0.1f) first shows a tenth-size version, override(200, 200) decodes at 200
            // by 200 pixels, and RESOURCE caching keeps the decoded result on disk.
            Glide.with(holder.itemView.getContext())
                    .load(sticker.getResource().getCoverUrl())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.default_ic_small)
                            .override(200, 200)
                            .dontTransform())
                    .into(holder.thumbView);
        }
        // Row 0 never downloads, so its icon and spinner are hidden before bind runs.
        if (position == 0) {
            holder.downloadIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.bind(sticker);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Single selection: only the clicked position keeps isDownloaded true.
                for (int i = 0; i < stickers.size(); i++) {
                    if (i == position) {
                        stickers.get(i).setDownloaded(true);
                    } else {
                        stickers.get(i).setDownloaded(false);
                    }
                }
                // An empty download URL is the case that shows the download icon. If that sticker
                // is already downloading, the click only refreshes the rows.
                if (TextUtils.isEmpty(sticker.getDownloadUrl())) {
                    if (sticker.getDownloadState() == StickerViewModel.DOWNLOADSTATE.DOWNLOADING) {
                        notifyDataSetChanged();
                        return;
                    }
                    // Item 0 is sent to the listener first, replacing whatever sticker was applied
                    // while the API handles this one.
                    if (null != listener) {
                        listener.onStickerSelected(stickers.get(0));
                    }
                    holder.downloadIcon.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    ServiceLocator.getShortVideoStickerApi().selectSticker(sticker.getResource().getId());
                } else {
                    // With a URL present, other rows are applied only if that path exists as a
                    // file; row 0 is applied unconditionally.
                    if (position != 0) {
                        File file = new File(sticker.getDownloadUrl());
                        if (null != listener && file.exists()) {
                            listener.onStickerSelected(sticker);
                        }
                    } else {
                        if (listener != null) {
                            listener.onStickerSelected(sticker);
                        }
                    }
                }
                // Full refresh so every row's overlay reflects the new selection.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return stickers != null ? stickers.size() : 0;
    }

    public interface StickerSelectListener {
        void onStickerSelected(StickerViewModel sticker);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StickerViewHolder.
        bindSticker((StickerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStickerViewHolder(parent, viewType);
    }
}
