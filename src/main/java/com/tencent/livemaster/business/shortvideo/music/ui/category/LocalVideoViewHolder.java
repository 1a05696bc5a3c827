/*
 * Binds a local file entry into a cell of the music category list: it loads a thumbnail from the
 * file path with Glide, shows a fixed video type icon and, for video entries, shows the duration
 * as minutes and seconds. Tapping the thumbnail opens MusicCutActivity with the file and the
 * position given at construction, then reports a click event.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCutActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;

import java.io.File;

public class LocalVideoViewHolder extends RecyclerView.ViewHolder implements MusicCategoryBinder{

    /**
     * Set once in the constructor and passed unchanged to MusicCutActivity on click; bindItem
     * never updates it.
     */
    private int position;
    final ImageView thumbView;
    final ImageView typeIconView;
    final TextView durationView;
    public LocalVideoViewHolder(View itemView, int position) {
        super(itemView);
        thumbView = itemView.findViewById(R.id.iv_thumb);
        typeIconView = itemView.findViewById(R.id.iv_type_icon);
        durationView = itemView.findViewById(R.id.tv_duration);
        this.position = position;
    }

    @Override
    public void bindItem(MusicItemViewModel musicItemViewModel) {
        // Assumes every item bound here is a FileInfo, so any other MusicItemViewModel raises a
        // ClassCastException.
        bindFileInfo((FileInfo) musicItemViewModel);
    }

    private void bindFileInfo(final FileInfo fileInfo) {
        // file type 0 is a video, which shows its duration
        if (fileInfo.getFileType() == 0) {
            // Whole seconds are split into minutes and a remainder; e.g. 125000 ms gives 125 s, so
            // min is 2 and sec is 5, shown as 2:05 by the zero-padded format.
            long min = (fileInfo.getDurationMs() / 1000) / 60;
            long sec = (fileInfo.getDurationMs() / 1000) % 60;
            durationView.setText(String.format("%d:%02d", new Object[]{Long.valueOf(min), Long.valueOf(sec)}));
        } else {
            // Cleared explicitly so a recycled holder does not keep showing an earlier video's
            // duration.
            durationView.setText("");
        }
        typeIconView.setImageResource(R.drawable.video_choose_video_icon);

        Glide.with(itemView.getContext())
                .load(Uri.fromFile(new File(fileInfo.getFilePath())))
                .into(thumbView);
        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicCutActivity.jumpToActivity(itemView.getContext(), fileInfo,position);
                EventReporter.create("click_event").setEventKey(EventNames.MUSIC_CUT_VIDEO_SELECT).report();
            }
        });
    }

}
