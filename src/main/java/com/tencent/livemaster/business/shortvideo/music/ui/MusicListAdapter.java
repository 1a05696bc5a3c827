/*
 * Shows music rows, downloads a track when one is added, and then updates its row and may start
 * playback. addItem starts a MusicDownloadTask with this adapter as its listener and keeps the
 * task in loadingTasks. Later, onComplete or onError finds the row by music id, changes its
 * progress and selection state, and refreshes the whole list. The adapter also remembers the
 * current draft and a current id with a position, and rows query these through removeItem and
 * insertItem. cancelAll stops all tracked downloads and turns later completion callbacks into
 * no-ops.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDownloadTask;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.ui.category.EmptyViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryBinder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryListViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryTabViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicUploadViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEntranceViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

@Deprecated
public class MusicListAdapter extends BaseLiveAdapter implements MusicDownloadTask.Listener, MusicDraftList {

    /**
     * Receives play calls after a finished download, and only when autoPlay is on. It may be null.
     */
    private MusicPlayer playbackListener;
    /**
     * Set by setMusicPath together with currentPosition and compared against row ids in
     * insertItem.
     */
    private String currentMusicId;
    private int currentPosition;
    /**
     * Set only by cancelAll and never reset here, so any completion that arrives afterwards is
     * ignored.
     */
    private boolean cancelled;
    /**
     * Holds the tasks started by addItem. Entries are removed only by cancelAll.
     */
    private ArrayList<MusicDownloadTask> loadingTasks = new ArrayList<>();
    private boolean autoPlay = false;

    private int sourceType;
    private long sessionId;
    private DraftMusicInfo pendingDraftInfo;
    /**
     * The last draft passed to addDraftMusic. removeItem compares rows against its music id.
     */
    private DraftMusicInfo draftMusicInfo;

    public MusicListAdapter(Context context, int sourceType, long sessionId) {
        super(context);
        this.sourceType = sourceType;
        this.sessionId = sessionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 7: {
                holder = new MusicCategoryTabViewHolder(inflater.inflate(R.layout.item_view_music_category_tab, parent, false));
            }
            break;
            case 4: {
                holder = new MusicCategoryListViewHolder(inflater.inflate(R.layout.layout_music_category_gridview, parent, false));
            }
            break;
            case 8: {
                // The row is given this adapter, which implements MusicDraftList below.
                holder = new MusicViewHolder(inflater.inflate(R.layout.item_view_music_entrance_info, parent, false), this);
            }
            break;
            case 2: {
                holder = new MusicUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_local_portal, parent, false));
            }
            break;
            case 6: {
                holder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_empty_portal, parent, false));
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            ((MusicCategoryBinder) holder).bindItem((MusicItemViewModel) items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        MusicItemViewModel item = (MusicItemViewModel) getItem(position);
        return item.getType();
    }

    @Override
    public void addItem(MusicSelectable music) {
        // getDraftMusicInfo() must not be null here. When it carries no ShortVideoMusicInfo, no
        // download starts.
        ShortVideoMusicInfo musicInfo = music.getDraftMusicInfo().getShortVideoMusicInfo();
        if (musicInfo != null) {
            // The file is written to the path MusicFileHelper derives from the music id, which is
            // the same path onComplete checks and plays from.
            MusicDownloadTask task = new MusicDownloadTask(musicInfo.getMusicId(), musicInfo.getFileUrl(), MusicFileHelper.getMusicFilePath(musicInfo.getMusicId()));
            task.setListener(this);
            task.start();
            loadingTasks.add(task);
        }
    }

    @Override
    public void setMusicPath(String musicPath, int startTime){
        currentMusicId = musicPath;
        currentPosition = startTime;
    }

    @Override
    public void addDraftMusic(DraftMusicInfo draftMusicInfo) {
        pendingDraftInfo = draftMusicInfo;
        this.draftMusicInfo = draftMusicInfo;
    }

    /**
     * 音乐下载完毕
     */
    @Override
    public void onComplete(MusicDownloadTask task) {
        // A null context or an earlier cancelAll makes this callback do nothing, so a finished
        // download cannot touch rows after teardown.
        if (context != null && !cancelled) {
            MusicSelectable music = findItemByMusicId(task.getMusicId());
            if (music != null) {
                // 100 marks the row as fully downloaded. Selection is then cleared, and the row's
                // draft becomes the current one that removeItem matches.
                music.setProgress(100);
                music.setSelected(false);
                addDraftMusic(music.getDraftMusicInfo());
                // Playback needs autoPlay on, a listener, draft info and the file actually present
                // at its music-id path. The start time is narrowed to int.
                if (autoPlay && playbackListener != null && music.getDraftMusicInfo() != null &&
                        MusicFileHelper.isMusicFileExists(music.getDraftMusicInfo().getMusicId())) {
                    playbackListener.play(MusicFileHelper.getMusicFilePath(music.getDraftMusicInfo().getMusicId()),
                            (int) music.getDraftMusicInfo().getSelectStartTime());
                }
                // The whole list is refreshed because only the item is known here, not its
                // position.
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
            // A failed download only clears the row's selection; its progress and the current
            // draft are left unchanged.
            music.setSelected(false);
            notifyDataSetChanged();
        }
    }


    // true when the item holds the current music at the given position
    @Override
    public boolean insertItem(MusicSelectable item, int position) {
        // Example: after setMusicPath("m1", 3), a row whose draft id is "m1" gives true for
        // position 3 and false for 4. A null id on either side gives false.
        return item.getDraftMusicInfo() != null
                && item.getDraftMusicInfo().getMusicId() != null
                && currentMusicId != null && currentMusicId.equals(item.getDraftMusicInfo().getMusicId())
                && currentPosition == position;
    }

    @Override
    public boolean removeItem(MusicSelectable item) {
        // Any null draft or id on either side gives false. Otherwise the result is true only when
        // the ids are equal, so draft "m1" matches a row with "m1" but not one with "m2".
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

    public MusicSelectable findItemByMusicId(String musicId) {
        MusicSelectable item = null;
        // Only MusicEntranceViewModel rows are checked, and the first match is returned, or null
        // if none matches. musicId must be non-null, and each checked row needs non-null draft
        // info.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MusicEntranceViewModel) {
                if (musicId.equals(((MusicSelectable) items.get(i)).getDraftMusicInfo().getMusicId())) {
                    item = (MusicSelectable) items.get(i);
                    break;
                }
            }
        }
        return item;
    }

    public void cancelAll() {
        cancelled = true;
        // Each listener is cleared before its task stops, so stopped tasks no longer report to
        // this adapter. The list is emptied afterwards.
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
    public MusicPlayer getMusicPlayer() {
        return playbackListener;
    }

    public void setPlaybackListener(MusicPlayer listener) {
        playbackListener = listener;
    }
}
