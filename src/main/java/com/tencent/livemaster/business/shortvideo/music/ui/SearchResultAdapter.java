/*
 * Music-screen variant of the search result adapter: it overrides holder creation with a mapping
 * from numeric view type to holder and layout, and leaves binding to the parent class. Most
 * holders get an event key tag on their root view that names the kind of row. The adapter also
 * tracks one selected row through SelectionHolder and hands itself to the music entrance rows. It
 * also stores the source type, source id and the latest keyword passed in.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.search.holder.ChannelViewHolder;
import com.tencent.livemaster.business.search.holder.ClearHistoryViewHolder;
import com.tencent.livemaster.business.search.holder.EmptyViewHolder;
import com.tencent.livemaster.business.search.holder.LiveViewHolder;
import com.tencent.livemaster.business.search.holder.LocalMusicEntryViewHolder;
import com.tencent.livemaster.business.search.holder.MoreViewHolder;
import com.tencent.livemaster.business.search.holder.PlaceholderViewHolder;
import com.tencent.livemaster.business.search.holder.SearchHistoryViewHolder;
import com.tencent.livemaster.business.search.holder.SearchMusicItemViewHolder;
import com.tencent.livemaster.business.search.holder.SearchMusicViewHolder;
import com.tencent.livemaster.business.search.holder.SearchShortVideoViewHolder;
import com.tencent.livemaster.business.search.holder.SearchUserViewHolder;
import com.tencent.livemaster.business.search.holder.SearchVideoViewHolder;
import com.tencent.livemaster.business.search.holder.SectionTitleViewHolder;
import com.tencent.livemaster.business.search.holder.SectionTitleViewHolder2;

public class SearchResultAdapter extends com.tencent.livemaster.business.search.ui.SearchResultAdapter implements SelectionHolder {
    private int sourceType;
    private long sourceId;

    /**
     * Holds the last keyword passed to setKeyword.
     */
    private String keyword3 = "";

    /**
     * -1 until setSelection is first called.
     */
    private int selectedPosition = -1;

    public SearchResultAdapter(Context context, int sourceType, long sourceId) {
        super(context);
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type without a case below leaves this null, and that null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Types 300 to 314 are search rows; 2 is the local-music entry, which shares its value
            // and layout with the upload row in MusicListAdapter2.
            case 300:
                holder = new SectionTitleViewHolder2(inflater.inflate(R.layout.item_view_section_image_text, parent, false));
                break;
            case 301://用户信息;
                holder = new SearchUserViewHolder(inflater.inflate(R.layout.item_view_search_user, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "USER");
                break;
            case 302:
                holder = new LiveViewHolder(inflater.inflate(R.layout.item_view_search_live, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "LIVE");
                break;
            case 303:
                holder = new ChannelViewHolder(inflater.inflate(R.layout.item_view_search_channel, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "CHANNEL");
                break;
            case 304: //更多;
                holder = new MoreViewHolder(inflater.inflate(R.layout.item_view_more_text, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "MORE");
                break;
            case 305: //回放;
                holder = new SearchVideoViewHolder(inflater.inflate(R.layout.item_view_search_replay, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "REPLAY");
                break;
            case 306:
                holder = new SearchShortVideoViewHolder(inflater.inflate(R.layout.item_view_search_short_video, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "SHORTVIDEO");
                break;
            // 307 reuses the short-video holder on a settings text layout with the same SHORTVIDEO
            // tag as 306, so the two cannot be told apart by tag.
            case 307:
                holder = new SearchShortVideoViewHolder(inflater.inflate(R.layout.view_setting_text_follow_fans, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "SHORTVIDEO");
                break;
            // 308 puts a section title holder on a settings layout, tagged MEMENU.
            case 308:
                holder = new SectionTitleViewHolder(inflater.inflate(R.layout.view_setting_text_item_layout, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "MEMENU");
                break;
            case 309://音频;
                holder = new SearchMusicItemViewHolder(inflater.inflate(R.layout.item_view_search_music, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "MUSIC");
                break;
            // The history-title layout here is tagged HISTORY, while the history text rows in 311
            // carry HISTORYTITLE.
            case 310:
                holder = new PlaceholderViewHolder(inflater.inflate(R.layout.item_view_search_history_title, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "HISTORY");
                break;
            case 311://历史记录;
                holder = new SearchHistoryViewHolder(inflater.inflate(R.layout.item_view_search_history_text, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "HISTORYTITLE");
                break;
            case 312://清除历史记录;
                holder = new ClearHistoryViewHolder(inflater.inflate(R.layout.item_view_search_history_clear, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "HISTORYCLEAR");
                break;
            case 313://音频;
                // Only this case passes the adapter itself into the holder, giving these rows
                // access to the shared selection.
                holder = new SearchMusicViewHolder(inflater.inflate(R.layout.item_view_music_entrance_info_v2, parent, false), this);
                holder.itemView.setTag(R.id.event_key_id, "MUSIC");
                break;
            // 314 and 2 get no event tag and inflate through LayoutInflater.from(context) instead
            // of the inherited inflater.
            case 314://处理显示数据为空;
                holder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false));
                break;
            case 2://本地;
                holder = new LocalMusicEntryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_local_portal, parent, false));
                break;
        }

        return holder;
    }

    /**
     * Keeps the value only in this class; the parent's setKeyword is not called.
     */
    @Override
    public void setKeyword(String keyword) {
        keyword3 = keyword;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * Notifies the old position before moving and the new one after, so both rows rebind; e.g.
     * moving from 2 to 5 redraws rows 2 and 5, while passing the current position rebinds that row
     * twice.
     */
    @Override
    public void setSelection(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    /**
     * Returns -1 when nothing has been selected yet.
     */
    @Override
    public int getSelection() {
        return selectedPosition;
    }
}
