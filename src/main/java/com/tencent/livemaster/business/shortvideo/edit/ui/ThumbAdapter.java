/*
 * Shows a strip of video thumbnails. Each tile's container is sized to its item's width, and the
 * image is cropped or fitted depending on the bitmap's shape. The list passed to the constructor
 * is kept by reference, so items the caller adds or changes appear once the adapter is notified.
 * Items whose bitmap is still null keep their width but show no image.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.livemaster.R;

import java.util.ArrayList;

public class ThumbAdapter extends RecyclerView.Adapter {

    public class ThumbViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbImage;
        public ViewGroup container;

        public ThumbViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.item_video_new_img);
            container = itemView.findViewById(R.id.item_video_new_container);


        }
    }

    private ArrayList<ShortVideoCutEditorPlugin.ThumbnailItem> thumbs;

    public ThumbAdapter(ArrayList<ShortVideoCutEditorPlugin.ThumbnailItem> thumbs){
        this.thumbs = thumbs;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindThumb((ThumbViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createThumbViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return thumbs==null?0:thumbs.size();
    }

    public void bindThumb(ThumbViewHolder holder, int position){
        ShortVideoCutEditorPlugin.ThumbnailItem thumbnailItem = thumbs.get(position);
        Bitmap bitmap = thumbnailItem.getBitmap();
        // Items with no bitmap only get their container width and a cleared image.
        if (bitmap != null) {
            int contentWidth = thumbnailItem.getWidth();
            ViewGroup.LayoutParams containerlayoutParams = holder.container.getLayoutParams();
            containerlayoutParams.width = thumbnailItem.getWidth();
            holder.container.setLayoutParams(containerlayoutParams);
            // the last thumbnail's image takes the first one's width
            if (position == thumbs.size() - 1) {
                contentWidth = thumbs.get(0).getWidth();
            }
            ViewGroup.LayoutParams layoutParams = holder.thumbImage.getLayoutParams();
            layoutParams.width = contentWidth;
            holder.thumbImage.setImageBitmap(bitmap);
            // Tall frames are cropped. A 720x1280 bitmap has a ratio of 1.78, which is at least
            // 1.5, so it fills with CENTER_CROP; a 1280x720 bitmap at 0.56 is fitted whole.
            if ((float)bitmap.getHeight() / (float)bitmap.getWidth() >= 1.5D) {
                holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.thumbImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // Assigning the params back requests a new layout, so the changed width is measured.
            holder.thumbImage.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams containerlayoutParams = holder.container.getLayoutParams();
            containerlayoutParams.width = thumbnailItem.getWidth();
            holder.container.setLayoutParams(containerlayoutParams);
            // Clearing the image keeps a recycled holder from showing an earlier item's bitmap.
            holder.thumbImage.setImageBitmap(null);
        }

    }

    public ThumbViewHolder createThumbViewHolder(ViewGroup parent, int viewType){
        View view = View.inflate(parent.getContext(), R.layout.item_video_new_cut, (ViewGroup)null);
        ThumbViewHolder viewHolder = new ThumbViewHolder(view);

        return viewHolder;
    }
}
