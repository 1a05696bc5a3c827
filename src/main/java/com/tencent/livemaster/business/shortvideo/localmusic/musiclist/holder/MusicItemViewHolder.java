/*
 * Shows one local music row in a RecyclerView and controls whether it can be selected. bindItem
 * fills the title, singer, duration and check mark from a MusicItem, then refreshStyle decides
 * from the duration and extension whether the row is playable. onClick forwards playable rows to
 * the hosting Context when it implements OnItemSelectedListener and shows a warning toast for the
 * rest.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskUtils;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.ui.OnItemSelectedListener;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryBinder;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class MusicItemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener,MusicCategoryBinder{
    // 单曲
    private TextView titleView;
    // 歌手
    private TextView singerView;
    // 时长
    private TextView durationView;

    private ImageView checkBox;

    /**
     * These are inclusive bounds in milliseconds for a playable item, so 5000 and 30000 both pass.
     */
    private int minDurationMs = 5*1000;
    private int maxDurationMs = 30*1000;
    /**
     * Written by refreshStyle on every bind and read by onClick.
     */
    private boolean playable = true;

    private MusicItem musicItem;

    public MusicItemViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);

        titleView = itemView.findViewById(R.id.music_title);
        singerView = itemView.findViewById(R.id.singer_name);
        durationView = itemView.findViewById(R.id.music_time);
        checkBox = itemView.findViewById(R.id.music_checkbox);
    }

    @Override
    public void bindItem(MusicItemViewModel item) {
        // Other view models are ignored, so the recycled views keep whatever the previous bind
        // set.
        if (item instanceof MusicItem) {
            musicItem = (MusicItem) item;

            // The literal "unknow" is shown as localized unknown text instead.
            if (!((MusicItem) item).getSongName().equals("unknow")) {
                titleView.setText(((MusicItem) item).getSongName());
            } else {
                titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_MUSIC));
            }

            if (!((MusicItem) item).getSingerName().equals("unknow")) {
                singerView.setText(((MusicItem) item).getSingerName());
            } else {
                singerView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_SINGER));
            }

            // Duration is stored in milliseconds and truncated to whole seconds, so 95999 ms is
            // formatted as 95.
            String duration = RoomTaskUtils.formatTime((int) (((MusicItem) item).getDuration() /1000));
            durationView.setText(duration);

            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the item
            // is selected.
            if (musicItem.isSelected()) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }
            refreshStyle();
        }
    }

    private void refreshStyle() {
        // Example: a 20000 ms "MP3" file is playable because the check ignores case, while a 4000
        // ms mp3 or a 20000 ms wav is dimmed.
        if (musicItem.getDuration() < minDurationMs || musicItem.getDuration() > maxDurationMs || !musicItem.getFileExt().equalsIgnoreCase("mp3")) {
            titleView.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t40));
            singerView.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t40));
            durationView.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t40));
            playable = false;
        } else {
            titleView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            singerView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            durationView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            playable = true;
        }
    }
    @Override
    public void onClick(View v) {
        // A host Context that does not implement the listener gets no callback and shows no toast.
        if (itemView.getContext() instanceof OnItemSelectedListener) {
            if (playable) {
                ((OnItemSelectedListener) itemView.getContext()).onSelectedOnclick(getLayoutPosition(), musicItem);
            } else {
                ToastBuilder.warningRes(R.string.ID_MUSIC_UPLOAD_TIPS).show();
            }
        }
    }
}
