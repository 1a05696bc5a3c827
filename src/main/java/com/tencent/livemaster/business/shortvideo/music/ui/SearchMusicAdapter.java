/*
 * Turns search results into list rows and also handles music rows that can be downloaded and
 * played. onCreateViewHolder maps each result view type to a holder and tags most rows with a
 * category label under R.id.event_key_id. Music rows work through the MusicDraftList methods here.
 * addItem starts a MusicDownloadTask with this adapter as its listener, and onComplete and onError
 * find the row by music id, update its progress and selection, and refresh the list. The current
 * draft, the current id with its position, and the autoplay flag are shared between these
 * callbacks and the rows' queries. cancelAll stops every tracked download and blocks later
 * completions from changing rows.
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
import com.tencent.livemaster.business.search.holder.MusicViewHolder;
import com.tencent.livemaster.business.search.holder.PlaceholderViewHolder;
import com.tencent.livemaster.business.search.holder.SearchHistoryViewHolder;
import com.tencent.livemaster.business.search.holder.SearchMusicItemViewHolder;
import com.tencent.livemaster.business.search.holder.SearchShortVideoViewHolder;
import com.tencent.livemaster.business.search.holder.SearchUserViewHolder;
import com.tencent.livemaster.business.search.holder.SearchVideoViewHolder;
import com.tencent.livemaster.business.search.holder.SectionTitleViewHolder;
import com.tencent.livemaster.business.search.holder.SectionTitleViewHolder2;
import com.tencent.livemaster.business.search.ui.SearchResultAdapter;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDownloadTask;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

import java.util.ArrayList;

public class SearchMusicAdapter extends SearchResultAdapter implements MusicDownloadTask.Listener, MusicDraftList {

    /**
     * Used only in onComplete, and only while autoPlay is true. Null means no playback.
     */
    private MusicPlayer playbackListener;
    private String currentMusicId;
    private int currentPosition;
    /**
     * Set only by cancelAll and never set back to false here, so completions are ignored from then
     * on.
     */
    private boolean cancelled;
    /**
     * Holds every task started by addItem until cancelAll stops and clears them.
     */
    private ArrayList<MusicDownloadTask> loadingTasks = new ArrayList<>();
    /**
     * Starts empty and is replaced by setKeyword.
     */
    private String keyword2 = "";
    private boolean autoPlay = false;

    private int sourceType;
    private long sessionId;
    private DraftMusicInfo pendingDraftInfo;
    /**
     * The current draft, set through addDraftMusic, for example by a finished download. removeItem
     * matches rows against its music id.
     */
    private DraftMusicInfo draftMusicInfo;

    public SearchMusicAdapter(Context context, int sourceType, long sessionId) {
        super(context);
        this.sourceType = sourceType;
        this.sessionId = sessionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each case builds one row kind, and the string under R.id.event_key_id labels the row's
        // category, for example "MUSIC" for types 309 and 313. Types 300, 2 and 314 get no tag,
        // and any type not listed returns null.
        switch (viewType) {
            case 309:
                SearchMusicItemViewHolder searchMusicItemViewHolder = new SearchMusicItemViewHolder(inflater.inflate(R.layout.item_view_search_music, parent, false));
                searchMusicItemViewHolder.itemView.setTag(R.id.event_key_id, "MUSIC");
                holder = searchMusicItemViewHolder;
                break;
            case 300:
                holder = new SectionTitleViewHolder2(inflater.inflate(R.layout.item_view_section_image_text, parent, false));
                break;

            case 313:
                // This music row is given the adapter itself, which implements MusicDraftList.
                MusicViewHolder musicViewHolder = new MusicViewHolder(inflater.inflate(R.layout.item_view_music_entrance_info, parent, false), this);
                musicViewHolder.itemView.setTag(R.id.event_key_id, "MUSIC");
                holder = musicViewHolder;
                break;
            case 2:
                holder = new LocalMusicEntryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_local_portal, parent, false));
                break;

            case 301:
                SearchUserViewHolder searchUserViewHolder = new SearchUserViewHolder(inflater.inflate(R.layout.item_view_search_user, parent, false));
                searchUserViewHolder.itemView.setTag(R.id.event_key_id, "USER");
                holder = searchUserViewHolder;
                break;

            case 303:
                ChannelViewHolder channelViewHolder = new ChannelViewHolder(inflater.inflate(R.layout.item_view_search_channel, parent, false));
                channelViewHolder.itemView.setTag(R.id.event_key_id, "CHANNEL");
                holder = channelViewHolder;
                break;

            case 305:
                SearchVideoViewHolder searchVideoViewHolder = new SearchVideoViewHolder(inflater.inflate(R.layout.item_view_search_replay, parent, false));
                searchVideoViewHolder.itemView.setTag(R.id.event_key_id, "REPLAY");
                holder = searchVideoViewHolder;
                break;

            case 302:
                LiveViewHolder liveViewHolder = new LiveViewHolder(inflater.inflate(R.layout.item_view_search_live, parent, false));
                liveViewHolder.itemView.setTag(R.id.event_key_id, "LIVE");
                holder = liveViewHolder;
                break;

            case 311:
                SearchHistoryViewHolder searchHistoryViewHolder = new SearchHistoryViewHolder(inflater.inflate(R.layout.item_view_search_history_text, parent, false));
                searchHistoryViewHolder.itemView.setTag(R.id.event_key_id, "HISTORYTITLE");
                holder = searchHistoryViewHolder;
                break;

            case 312:
                ClearHistoryViewHolder clearHistoryViewHolder = new ClearHistoryViewHolder(inflater.inflate(R.layout.item_view_search_history_clear, parent, false));
                clearHistoryViewHolder.itemView.setTag(R.id.event_key_id, "HISTORYCLEAR");
                holder = clearHistoryViewHolder;
                break;

            case 310:
                PlaceholderViewHolder placeholderViewHolder = new PlaceholderViewHolder(inflater.inflate(R.layout.item_view_search_history_title, parent, false));
                placeholderViewHolder.itemView.setTag(R.id.event_key_id, "HISTORY");
                holder = placeholderViewHolder;
                break;

            case 304:
                MoreViewHolder moreViewHolder = new MoreViewHolder(inflater.inflate(R.layout.item_view_more_text, parent, false));
                moreViewHolder.itemView.setTag(R.id.event_key_id, "MORE");
                holder = moreViewHolder;
                break;

            case 306:
                // Types 306 and 307 share SearchShortVideoViewHolder and the "SHORTVIDEO" tag but
                // inflate different layouts.
                SearchShortVideoViewHolder searchShortVideoViewHolder = new SearchShortVideoViewHolder(inflater.inflate(R.layout.item_view_search_short_video, parent, false));
                searchShortVideoViewHolder.itemView.setTag(R.id.event_key_id, "SHORTVIDEO");
                holder = searchShortVideoViewHolder;
                break;

            case 307:
                SearchShortVideoViewHolder shortVideoViewHolder = new SearchShortVideoViewHolder(inflater.inflate(R.layout.view_setting_text_follow_fans, parent, false));
                shortVideoViewHolder.itemView.setTag(R.id.event_key_id, "SHORTVIDEO");
                holder = shortVideoViewHolder;
                break;

            case 308:
                SectionTitleViewHolder sectionTitleViewHolder = new SectionTitleViewHolder(inflater.inflate(R.layout.view_setting_text_item_layout, parent, false));
                sectionTitleViewHolder.itemView.setTag(R.id.event_key_id, "MEMENU");
                holder = sectionTitleViewHolder;
                break;

            case 314:
                holder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void setKeyword(String keyword) {
        // Only the local field changes; the superclass version is not called.
        keyword2 = keyword;
    }


    /**
     * 音乐下载完毕
     */
    @Override
    public void onComplete(MusicDownloadTask task) {
        // After teardown (null context) or after cancelAll, the finished download leaves all rows
        // untouched.
        if (context != null && !cancelled) {
            MusicSelectable music = findItemByMusicId(task.getMusicId());
            if (music != null) {
                music.setProgress(100);
                music.setSelected(false);
                // Recording the draft here lets removeItem match this row as the current one after
                // the refresh.
                addDraftMusic(music.getDraftMusicInfo());
                // Playback requires autoplay, a listener, draft info and the downloaded file
                // present at the music id's path. The start time is narrowed to int.
                if (autoPlay && playbackListener != null && music.getDraftMusicInfo() != null &&
                        MusicFileHelper.isMusicFileExists(music.getDraftMusicInfo().getMusicId())) {
                    playbackListener.play(MusicFileHelper.getMusicFilePath(music.getDraftMusicInfo().getMusicId()),
                            (int) music.getDraftMusicInfo().getSelectStartTime());
                }
                // A full refresh is used because the row's index is not known here.
                notifyDataSetChanged();
            }

        }

    }

    /**
     * 正在下载音乐
     */
    @Override
    public void onProgress(MusicDownloadTask task, int total, int current) {

    }

    /**
     * 音乐下载报错
     */
    @Override
    public void onError(int error, MusicDownloadTask task) {
        MusicSelectable music = findItemByMusicId(task.getMusicId());
        if (music != null) {
            // On failure the row is only deselected. Its progress stays, and no draft is recorded.
            music.setSelected(false);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addItem(MusicSelectable music) {
        // getDraftMusicInfo() must not be null here. When it has no ShortVideoMusicInfo, nothing
        // is downloaded.
        ShortVideoMusicInfo musicInfo = music.getDraftMusicInfo().getShortVideoMusicInfo();
        if (musicInfo != null) {
            // The download target is MusicFileHelper's path for the music id, which onComplete
            // later checks and plays from.
            MusicDownloadTask task = new MusicDownloadTask(musicInfo.getMusicId(), musicInfo.getFileUrl(), MusicFileHelper.getMusicFilePath(musicInfo.getMusicId()));
            task.setListener(this);
            // The task is tracked after starting so that cancelAll can detach and stop it later.
            task.start();
            loadingTasks.add(task);
        }

    }

    @Override
    public void setMusicPath(String musicPath, int startTime) {
        // The path is stored as currentMusicId and the start time as currentPosition, and
        // insertItem compares rows against both.
        currentMusicId = musicPath;
        currentPosition = startTime;
    }

    public MusicSelectable findItemByMusicId(String musicId) {
        MusicSelectable item = null;
        for (int i = 0; i < items.size(); i++) {
            // Any MusicSelectable row qualifies, and the first match is returned, or null if none
            // matches. musicId must not be null, and checked rows need non-null draft info.
            if (items.get(i) instanceof MusicSelectable) {
                if (musicId.equals(((MusicSelectable) items.get(i)).getDraftMusicInfo().getMusicId())) {
                    item = (MusicSelectable) items.get(i);
                    break;
                }
            }
        }
        return item;
    }

    // true when the item holds the current music at the given index
    @Override
    public boolean insertItem(MusicSelectable item, int index) {
        // Example: after setMusicPath("m1", 2), a row with draft id "m1" gives true for index 2
        // and false for index 0. A null id on either side gives false.
        return item.getDraftMusicInfo() != null
                && item.getDraftMusicInfo().getMusicId() != null
                && currentMusicId != null && currentMusicId.equals(item.getDraftMusicInfo().getMusicId())
                && currentPosition == index;
    }

    @Override
    public boolean removeItem(MusicSelectable item) {
        // A null draft or id on either side gives false. Otherwise a row matches only when its
        // music id equals the current draft's, as "m1" against "m1".
        return item.getDraftMusicInfo() == null || item.getDraftMusicInfo().getMusicId() == null ||
                draftMusicInfo == null || draftMusicInfo.getMusicId() == null ?
                false : draftMusicInfo.getMusicId().equals(item.getDraftMusicInfo().getMusicId());
    }

    @Override
    public int getSourceType() {
        // Returns the source type given to the constructor.
        return sourceType;
    }

    @Override
    public long getDuration() {
        // Returns the session id given to the constructor.
        return sessionId;
    }

    public void cancelAll() {
        cancelled = true;
        // Each task's listener is cleared before it stops, so it no longer reports here. The list
        // is then emptied.
        for (MusicDownloadTask task : loadingTasks) {
            task.setListener(null);
            task.stop();
        }
        loadingTasks.clear();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    public void enableAutoPlay() {
        // Affects only downloads that complete after this call.
        autoPlay = true;
    }

    public void disableAutoPlay() {
        autoPlay = false;
    }

    @Override
    public void addDraftMusic(DraftMusicInfo draftMusicInfo) {
        // Replaces the current draft. Passing null makes removeItem return false for every row.
        this.draftMusicInfo = draftMusicInfo;
    }

    @Override
    public MusicPlayer getMusicPlayer() {
        return playbackListener;
    }

    public void setPlaybackListener(MusicPlayer listener) {
        playbackListener = listener;
    }
}
