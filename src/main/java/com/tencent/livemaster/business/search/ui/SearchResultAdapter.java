/*
 * Creates and binds the rows of a search list that mixes result rows, history keyword rows and
 * section rows. onCreateViewHolder maps each view type to a holder class and layout, and most row
 * views get an analytics label. onBindViewHolder hands each item to its holder, tags the page key
 * and attaches a click listener chosen by view type. Result clicks record the current keyword in
 * SearchHistoryManager, report the click through AnalyticsUtil and then navigate to a profile,
 * room, channel, sub-search or music screen. History and clear rows instead post a
 * SearchHistoryEvent on the EventBus. getItemViewType reads each item's type field, so the item
 * list alone decides which branches run.
 */
package com.tencent.livemaster.business.search.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.holder.ChannelViewHolder;
import com.tencent.livemaster.business.search.holder.ClearHistoryViewHolder;
import com.tencent.livemaster.business.search.holder.EmptyViewHolder;
import com.tencent.livemaster.business.search.holder.LiveViewHolder;
import com.tencent.livemaster.business.search.holder.MoreViewHolder;
import com.tencent.livemaster.business.search.holder.PlaceholderViewHolder;
import com.tencent.livemaster.business.search.holder.SearchHistoryViewHolder;
import com.tencent.livemaster.business.search.holder.SearchMusicItemViewHolder;
import com.tencent.livemaster.business.search.holder.SearchShortVideoViewHolder;
import com.tencent.livemaster.business.search.holder.SearchUserViewHolder;
import com.tencent.livemaster.business.search.holder.SearchVideoViewHolder;
import com.tencent.livemaster.business.search.holder.SectionTitleViewHolder;
import com.tencent.livemaster.business.search.holder.SectionTitleViewHolder2;
import com.tencent.livemaster.business.search.model.SearchAnchorItem;
import com.tencent.livemaster.business.search.model.SearchChannelItem;
import com.tencent.livemaster.business.search.model.SearchHistoryEvent;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchKeywordItem;
import com.tencent.livemaster.business.search.model.SearchMusicInfoItem;
import com.tencent.livemaster.business.search.model.SearchShortVideoItem;
import com.tencent.livemaster.business.search.model.SearchStatusItem;
import com.tencent.livemaster.business.search.model.SearchUserInfoItem;
import com.tencent.livemaster.business.search.model.SearchVideoRecordItem;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inflater, context and getItem members inherited from BaseLiveAdapter.
 */
public class SearchResultAdapter extends BaseLiveAdapter {

    /**
     * The query last passed to setKeyword. Result-row clicks store it in search history, and the
     * status row forwards it to SubSearchActivity.
     */
    private String keyword = "";
    public SearchResultAdapter(Context context) {
        super(context);
    }

    /**
     * Each branch inflates its layout with attachToRoot false, because RecyclerView attaches the
     * row view itself. Most branches also tag the row under R.id.event_key_id with a label such as
     * "USER" or "LIVE". The header-title and footer rows get no label. An unlisted view type
     * leaves holder null, and onBindViewHolder checks for that.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        SearchVideoViewHolder searchVideoHolder;
        SearchShortVideoViewHolder searchShortViewHolder;
        switch (viewType) {
            case SearchItem.SEARCH_USER_INFO_VIEWHOLDER:
                holder = new SearchUserViewHolder(inflater.inflate(R.layout.item_view_search_user, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "USER");
                break;
            case SearchItem.SEARCH_ANCHOR_VIEWHOLDER:
                holder = new LiveViewHolder(inflater.inflate(R.layout.item_view_search_live, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "LIVE");
                break;
            case SearchItem.SEARCH_CHANNEL_VIEWHOLDER:
                holder = new ChannelViewHolder(inflater.inflate(R.layout.item_view_search_channel, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "CHANNEL");
                break;
            case SearchItem.SEARCH_STATUS_VIEWHOLDER:
                holder = new MoreViewHolder(inflater.inflate(R.layout.item_view_more_text, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "MORE");
                break;
            case SearchItem.SEARCH_VIDEO_RECORD_VIEWHOLDER:
                searchVideoHolder = new SearchVideoViewHolder(inflater.inflate(R.layout.item_view_search_replay, parent, false));
                holder = searchVideoHolder;
                holder.itemView.setTag(R.id.event_key_id, "REPLAY");
                break;
            case SearchItem.SEARCH_SHORTVIDEO_VIEWHOLDER:
                searchShortViewHolder = new SearchShortVideoViewHolder(inflater.inflate(R.layout.item_view_search_short_video, parent, false));
                holder = searchShortViewHolder;
                holder.itemView.setTag(R.id.event_key_id, "SHORTVIDEO");
                break;
            // Types 307 and 308 are literal values rather than SearchItem constants. The 307 row
            // reuses SearchShortVideoViewHolder with a different layout. Neither type has a case
            // in onBindViewHolder, so neither gets a click listener.
            case 307:
                searchShortViewHolder = new SearchShortVideoViewHolder(inflater.inflate(R.layout.view_setting_text_follow_fans, parent, false));
                holder = searchShortViewHolder;
                holder.itemView.setTag(R.id.event_key_id, "SHORTVIDEO");
                break;
            case 308:
                holder = new SectionTitleViewHolder(inflater.inflate(R.layout.view_setting_text_item_layout, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "MEMENU");
                break;
            case SearchItem.SEARCH_MUSIC_INFO_VIEWHOLDER:
                holder = new SearchMusicItemViewHolder(inflater.inflate(R.layout.item_view_search_music, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "MUSIC");
                break;
            // The empty view type uses PlaceholderViewHolder with the history title layout and
            // gets no click listener when bound.
            case SearchItem.SEARCH_EMPTY_VIEWHOLDER:
                holder = new PlaceholderViewHolder(inflater.inflate(R.layout.item_view_search_history_title, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "HISTORY");
                break;
            case SearchItem.SEARCH_KEYWORD_VIEWHOLDER:
                holder = new SearchHistoryViewHolder(inflater.inflate(R.layout.item_view_search_history_text, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "HISTORYTITLE");
                break;
            case SearchItem.SEARCH_MORE_VIEWHOLDER:
                holder = new ClearHistoryViewHolder(inflater.inflate(R.layout.item_view_search_history_clear, parent, false));
                holder.itemView.setTag(R.id.event_key_id, "HISTORYCLEAR");
                break;
            case SearchItem.SEARCH_HEADER_TITLE_VIEWHOLDER:
                holder = new SectionTitleViewHolder2(inflater.inflate(R.layout.item_view_section_image_text, parent, false));
                break;
            case SearchItem.SEARCH_FOOTER_VIEWHOLDER:
                // Inflates through LayoutInflater.from(context) rather than the inherited
                // inflater, but still with attachToRoot false.
                View emptyView = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                holder = new EmptyViewHolder(emptyView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Matches the null holder that onCreateViewHolder returns for an unknown view type, so
        // such a position is skipped instead of failing below.
        if (holder == null) {
            return;
        }

        // The cast requires every holder created above to implement ItemSelectListener; if one
        // does not, binding throws ClassCastException. Each row receives its item through
        // onItemSelected before any listener is attached.
        final SearchItem item = (SearchItem) getItem(position);
        ((ItemSelectListener) holder).onItemSelected(item);
        // Together with the event_key_id label set at creation, this puts the page key on the same
        // view that click handlers later pass to AnalyticsUtil.reportClick.
        holder.itemView.setTag(R.id.event_page_id, item.getPageKey());
        switch (getItemViewType(position)) {
            case SearchItem.SEARCH_USER_INFO_VIEWHOLDER:
                // The listeners look the item up again with getItem(position) when clicked. They
                // use the position captured at bind time and do not use the item local above.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each result branch follows the same order: store the keyword in history,
                        // report the click, then open the target screen. History is therefore
                        // recorded even if navigation fails.
                        SearchHistoryManager.addSearchHistory(keyword);
                        AnalyticsUtil.reportClick(v);
                        UserProfileActivity.jumpToActivity(context, ((SearchUserInfoItem) getItem(position)).getUserId());
                    }
                });
                break;
            case SearchItem.SEARCH_ANCHOR_VIEWHOLDER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryManager.addSearchHistory(keyword);
                        AnalyticsUtil.reportClick(v);
                        SearchAnchorItem anchorItem = (SearchAnchorItem) getItem(position);
                        RoomSwitchNavigator.open(context, new RoomSwitchInfo(anchorItem));
                    }
                });
                break;
            case SearchItem.SEARCH_CHANNEL_VIEWHOLDER:
                // Builds a per-row params object holding the channel id. If put throws
                // JSONException, the params tag is left unset but the click listener below is
                // still attached.
                JSONObject params = new JSONObject();
                try {
                    params.put("channelid", ((SearchChannelItem) item).getChannelId());
                    holder.itemView.setTag(R.id.event_params, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryManager.addSearchHistory(keyword);
                        AnalyticsUtil.reportClick(v);
                        ChannelHomeActivity.jumpToActivity(context, ((SearchChannelItem) getItem(position)).getChannelId());
                    }
                });
                break;
            case SearchItem.SEARCH_STATUS_VIEWHOLDER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryManager.addSearchHistory(keyword);
                        AnalyticsUtil.reportClick(v);
                        SearchStatusItem statusItem = (SearchStatusItem) getItem(position);
                        // Passes both the item's count and the current query to SubSearchActivity,
                        // presumably to open the fuller result list for this section.
                        SubSearchActivity.jumpToActivity(context, statusItem.getCount(), keyword);
                    }
                });
                break;
            case SearchItem.SEARCH_VIDEO_RECORD_VIEWHOLDER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryManager.addSearchHistory(keyword);
                        AnalyticsUtil.reportClick(v);
                        // Replay items, short-video items and live anchors all open through
                        // RoomSwitchNavigator, each wrapped in a RoomSwitchInfo.
                        SearchVideoRecordItem videRecodItem = (SearchVideoRecordItem) getItem(position);
                        RoomSwitchNavigator.open(context, new RoomSwitchInfo(videRecodItem));
                    }
                });
                break;
            case SearchItem.SEARCH_SHORTVIDEO_VIEWHOLDER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryManager.addSearchHistory(keyword);
                        AnalyticsUtil.reportClick(v);
                        SearchShortVideoItem shortVideRecodItem = (SearchShortVideoItem) getItem(position);
                        RoomSwitchNavigator.open(context, new RoomSwitchInfo(shortVideRecodItem));
                    }
                });
                break;
            case SearchItem.SEARCH_MUSIC_INFO_VIEWHOLDER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SearchHistoryManager.addSearchHistory(keyword);
                        AnalyticsUtil.reportClick(v);
                        SearchMusicInfoItem musicInfoItem = (SearchMusicInfoItem) getItem(position);
                        // Music rows open MusicShortVideoActivity with the item's music id instead
                        // of a room.
                        MusicShortVideoActivity.jumpActivity(context, musicInfoItem.getMusicId());
                    }
                });
                break;
            // A history row records the tapped keyword and passes it on through the posted
            // SEARCH_HISTORY event.
            case SearchItem.SEARCH_KEYWORD_VIEWHOLDER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyword comes from the tapped item, not the keyword field. Re-adding
                        // an existing entry moves it to the newest slot, because addHistory first
                        // removes the duplicate.
                        String tappedKeyword = ((SearchKeywordItem) getItem(position)).getKeyword();
                        SearchHistoryManager.addSearchHistory(tappedKeyword);
                        SearchHistoryEvent historyEvent = new SearchHistoryEvent();
                        historyEvent.event = SearchHistoryEvent.EVENT.SEARCH_HISTORY;
                        historyEvent.keyword = tappedKeyword;
                        EventBus.getInstance().post(historyEvent);
                    }
                });
                break;
            case SearchItem.SEARCH_MORE_VIEWHOLDER:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only posts CLEAR_HISTORY. This listener does not touch the stored
                        // history itself, and the clear row does not report the click to
                        // analytics.
                        SearchHistoryEvent historyEvent = new SearchHistoryEvent();
                        historyEvent.event = SearchHistoryEvent.EVENT.CLEAR_HISTORY;
                        EventBus.getInstance().post(historyEvent);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Relies on every item being a SearchItem. The returned type field selects both the holder in
     * onCreateViewHolder and the branch in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        SearchItem item = (SearchItem) getItem(position);
        return item.type;
    }

    /**
     * Listeners read the keyword field when clicked, not when bound, so a new value applies to
     * rows already on screen.
     */
    public void setKeyword(String value) {
        keyword = value;
    }
}
