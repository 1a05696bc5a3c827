/*
 * Lists the media files the user has picked. Each tile shows a thumbnail, a video or picture icon,
 * and for videos the length of the trimmed range. setFiles keeps the caller's list itself and
 * redraws everything, so later changes to that list appear on the next bind. Taps on the thumbnail
 * and on the delete control go to one SelectedFileListener together with the tile's FileInfo.
 * Nothing here removes the item; that is left to the listener.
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

public class SelectedFilesAdapter extends RecyclerView.Adapter {

    private ArrayList<FileInfo> files = new ArrayList<FileInfo>();

    private Context context;

    public SelectedFilesAdapter(Context context){
        // Holding the application context rather than the one passed in means Glide loads are tied
        // to the application's lifecycle, not an activity's.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SelectedFileViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSelectedViewHolder(parent, viewType);
    }

    public class SelectedFileViewHolder extends RecyclerView.ViewHolder{
        final ImageView thumb;
        final ImageView typeIcon;
        final TextView durationText;
        final View deleteBtn;

        public SelectedFileViewHolder(View itemView){
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            typeIcon = itemView.findViewById(R.id.iv_type_icon);
            durationText = itemView.findViewById(R.id.tv_duration);
            deleteBtn = itemView.findViewById(R.id.video_choose_delete);
        }

        public void bind(final FileInfo file){
            // file type 0 is a video
            if(file.getFileType() == 0){
                // Minutes and seconds of the trimmed span. With a start of 2000 ms and an end of
                // 127000 ms the span is 125000 ms, which gives 2 and 5 and the text 2:05. Integer
                // division drops the leftover milliseconds.
                long duration = (file.getEndOffsetMs() - file.getStartOffsetMs() )/ 1000L / 60L;
                long surplus = (file.getEndOffsetMs() - file.getStartOffsetMs()) / 1000L % 60L;
                durationText.setText(String.format("%d:%02d", duration, surplus));
            }else{
                durationText.setText("");
            }
            if(file.getFileType() == 0){
                typeIcon.setImageResource(R.drawable.video_choose_video_icon);
            }else{
                typeIcon.setImageResource(R.drawable.video_choose_picture_icon);
            }
            // Loads the thumbnail directly from the local file path. A recycled holder is bound
            // again, so the image and both click listeners are replaced on every bind.
            Glide.with(context).load(Uri.fromFile(new File(file.getFilePath()))).into(thumb);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(file);
                    }
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)listener.onDeleteClick(file);
                }
            });

        }
    }

    public SelectedFileViewHolder createSelectedViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_choose_select_list_item, parent, false);
        return new SelectedFileViewHolder(itemView);
    }

    public void bindViewHolder(SelectedFileViewHolder holder, int position){
        holder.bind(files.get(position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setFiles(ArrayList<FileInfo> files){
        this.files =files;
        notifyDataSetChanged();
    }

    /**
     * Read when a tap happens, not at bind time, so a listener set after binding still receives
     * taps.
     */
    private SelectedFileListener listener;

    public void setItemListener(SelectedFileListener itemListener){
        this.listener = itemListener;
    }

    public interface SelectedFileListener{
        void onItemClick(FileInfo fileInfo);
        void onDeleteClick(FileInfo fileInfo);
    }

}
