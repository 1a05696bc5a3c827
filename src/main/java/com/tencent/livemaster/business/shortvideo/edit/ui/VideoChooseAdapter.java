/*
 * Grid of device media files to pick from. Each tile shows a thumbnail, a video or picture icon,
 * the clip length for videos, the selection order number, and a mask when the file is not enabled.
 * setFiles replaces the contents of the adapter's own list and redraws every tile. appendFiles
 * adds a page at the end and notifies only the inserted range. Taps on the select control and on
 * the thumbnail go to one VideoChooseListener. Selection and enabled state are read from each
 * FileInfo, so a tile changes only after those objects are updated and the adapter is notified.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class VideoChooseAdapter extends RecyclerView.Adapter {

    /**
     * Owned list. Both setFiles and appendFiles copy into it, so the caller's lists are never
     * kept.
     */
    private ArrayList<FileInfo> files = new ArrayList<FileInfo>();

    private Context context;

    public VideoChooseAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChooseViewHolder(parent, viewType);
    }

    public class VideoChooseViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView typeIcon;
        final TextView durationText;
        final View selectedIcon;
        final TextView selectIndexText;
        final View disableMask;

        public VideoChooseViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            typeIcon = itemView.findViewById(R.id.iv_type_icon);
            durationText = itemView.findViewById(R.id.tv_duration);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            selectIndexText = itemView.findViewById(R.id.iv_select_index);
            disableMask = itemView.findViewById(R.id.video_choose_item_disable_mask);
        }

        public void bind(final FileInfo file) {
            // file type 0 is a video
            if (file.getFileType() == 0) {
                // With 125000 ms this gives 125 s, so 2 minutes and 5 seconds, shown as 2:05.
                // Seconds are zero-padded and minutes are not capped, so a 3725000 ms clip reads
                // 62:05.
                long duration = file.getDurationMs() / 1000L / 60L;
                long surplus = file.getDurationMs() / 1000L % 60L;
                durationText.setText(String.format("%d:%02d", duration, surplus));
            } else {
                durationText.setText("");
            }
            if (file.getFileType() == 0) {
                typeIcon.setImageResource(R.drawable.video_choose_video_icon);
            } else {
                typeIcon.setImageResource(R.drawable.video_choose_picture_icon);
            }

            if (file.isSelected()) {
                // The selected state lets the index text's look change, and the number shown is
                // the file's place in the selection order.
                selectIndexText.setSelected(true);
                selectIndexText.setText(String.valueOf(file.getSelectIndex()));
            } else {
                selectIndexText.setSelected(false);
                selectIndexText.setText("");
            }

            if (file.isEnable()) {
                disableMask.setVisibility(View.GONE);
            } else {
                disableMask.setVisibility(View.VISIBLE);
            }

            Glide.with(context).load(Uri.fromFile(new File(file.getFilePath()))).into(thumb);
            // Select and preview are separate targets: the select control reports onFileSelected
            // and the thumbnail reports onFilePreview.
            selectedIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFileSelected(file);
                    }
                }
            });
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFilePreview(file);
                    }
                }
            });
        }
    }

    public VideoChooseViewHolder createChooseViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_choose_list_item, parent, false);
        return new VideoChooseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoChooseViewHolder videoChooseViewHolder = (VideoChooseViewHolder) holder;
        videoChooseViewHolder.bind(files.get(position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setFiles(ArrayList<FileInfo> files) {
        // A null argument throws inside addAll. The exception is caught and printed, the list
        // stays empty, and the full redraw below still runs.
        try {
            this.files.clear();
            this.files.addAll(files);
        }catch (Exception e ){
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public void appendFiles(ArrayList<FileInfo> files){
        // Null or empty input returns early, so no empty insert notification is sent.
        if(files==null || files.size()==0){
            return;
        }
        // The old size is where the insert starts. Appending 20 files to 40 notifies positions 40
        // to 59.
        int originLen = this.files.size();
        try {
            this.files.addAll(files);
        }catch (Exception e ){
            e.printStackTrace();
        }

        notifyItemRangeInserted(originLen, files.size());
    }

    /**
     * Read when a tap happens, so a listener set after binding still takes effect.
     */
    private VideoChooseListener listener;

    public void setItemListener(VideoChooseListener itemListener) {
        this.listener = itemListener;
    }

    public interface VideoChooseListener {
        public void onFileSelected(FileInfo fileInfo);

        public void onFilePreview(FileInfo fileInfo);
    }
}
