/*
 * Feeds a RecyclerView of music rows and also serves as the callback object that its row holders
 * and download tasks report to. The inherited item list holds MusicItemViewModel entries whose
 * getType picks the holder: 1 is a draft section, 2 is a local-upload entry, and any other value
 * is a music row. A row asks for a track through addItem, which starts a MusicDownloadTask with
 * this adapter as listener; onComplete or onError then find the row again by music id, update it
 * and redraw. Rows query back the selected id and position, the current draft and the player
 * through insertItem, removeItem and getMusicPlayer.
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
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicCategoryBinder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicDraftViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicItemViewHolder2;
import com.tencent.livemaster.business.shortvideo.music.ui.category.MusicUploadViewHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

@Deprecated
public class MusicListAdapter2 extends BaseLiveAdapter implements MusicDownloadTask.Listener, MusicDraftList {
    /**
     * The draft whose music id removeItem compares rows against; setDraftMusic replaces it and
     * redraws every row.
     */
    private DraftMusicInfo draftMusic;
    /**
     * Stored by addDraftMusic and only read back through getPendingDraftMusic; nothing in this
     * class acts on it.
     */
    private DraftMusicInfo pendingDraftMusic;
    /**
     * Null until setPlayer is called, in which case onComplete skips playback.
     */
    private MusicPlayer player;

    /**
     * Paired with selectedPosition and recorded by setMusicPath; insertItem matches a row only
     * when both the id and the position agree.
     */
    private String selectedMusicId;
    private int selectedPosition;

    /**
     * Set by cancelDownloads; once true, onComplete ignores finished downloads.
     */
    private boolean released;

    /**
     * Every task started by addItem, kept so cancelDownloads can stop them; nothing here removes a
     * task when it finishes.
     */
    private ArrayList<MusicDownloadTask> downloadTasks = new ArrayList<>();

    /**
     * sourceType is what getSourceType returns, and sourceId is what getDuration returns.
     */
    private int sourceType;
    private long sourceId;

    public MusicListAdapter2(Context context, int sourceType, long sourceId) {
        super(context);
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from the model's getType; 1 and 2 get their own layouts and every
        // other value falls through to a music row, so a new type needs its own branch here.
        if (viewType == 1) {
            return new MusicDraftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_section, parent, false), this);
        } else if (viewType == 2) {
            return new MusicUploadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music_list_local_portal, parent, false));
        } else {
            return new MusicItemViewHolder2(LayoutInflater.from(context).inflate(R.layout.item_music_list, parent, false), this);
        }
    }

    /**
     * Every holder is cast to MusicCategoryBinder and every item to MusicItemViewModel, so an item
     * of any other class throws ClassCastException here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MusicCategoryBinder) holder).bindItem((MusicItemViewModel) items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return ((MusicItemViewModel) items.get(position)).getType();
    }

    @Override
    public void onComplete(MusicDownloadTask task) {
        // Skipped after cancelDownloads, so a download finishing during teardown neither touches
        // rows nor starts playback.
        if (!released) {
            MusicSelectable holder = findHolderByMusicId(task.getMusicId());
            // Null when no row with that music id is in the list any more; the result is then
            // dropped.
            if (holder != null) {
                holder.setProgress(100);
                holder.setSelected(false);

                // Plays only when a player is set and the file for the draft's id exists on disk,
                // starting at the draft's selected start time truncated to int.
                if (player != null && holder.getDraftMusicInfo() != null
                        && MusicFileHelper.isMusicFileExists(holder.getDraftMusicInfo().getMusicId())) {
                    player.play(MusicFileHelper.getMusicFilePath(holder.getDraftMusicInfo().getMusicId()), (int) holder.getDraftMusicInfo().getSelectStartTime());
                }
                // indexOf looks up the row's current position, which may differ from its position
                // when the download began.
                notifyItemChanged(items.indexOf(holder));
            }
        }
    }

    @Override
    public void onProgress(MusicDownloadTask task, int current, int total) {
    }

    @Override
    public void onError(int errorCode, MusicDownloadTask task) {
        // Clears the selection without touching progress, then redraws the whole list rather than
        // one row.
        MusicSelectable holder = findHolderByMusicId(task.getMusicId());
        if (holder != null) {
            holder.setSelected(false);
            notifyDataSetChanged();
        }
    }

    @Override
    public void addItem(MusicSelectable holder) {
        // getDraftMusicInfo is dereferenced without a check, so the holder must carry a draft; a
        // draft without ShortVideoMusicInfo starts no download.
        ShortVideoMusicInfo musicInfo = holder.getDraftMusicInfo().getShortVideoMusicInfo();
        if (musicInfo != null) {
            // The target path is derived from the music id, the same path onComplete checks before
            // playing, which is how a finished file is found again.
            MusicDownloadTask downloadTask = new MusicDownloadTask(
                    musicInfo.getMusicId(),
                    musicInfo.getFileUrl(),
                    MusicFileHelper.getMusicFilePath(musicInfo.getMusicId()));
            downloadTask.setListener(this);
            downloadTask.start();

            downloadTasks.add(downloadTask);
        }
    }

    @Override
    public void setMusicPath(String musicId, int position) {
        selectedMusicId = musicId;
        selectedPosition = position;
    }

    public void setDraftMusic(DraftMusicInfo info) {
        this.draftMusic = info;
        notifyDataSetChanged();
    }

    public DraftMusicInfo getDraftMusic() {
        return draftMusic;
    }

    /**
     * Linear scan that returns the first MusicSelectable whose draft id equals musicId, so
     * duplicates resolve to the earliest row; musicId must be non-null, and a selectable whose
     * draft is null throws.
     */
    public MusicSelectable findHolderByMusicId(String musicId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MusicSelectable
                    && musicId.equals(((MusicSelectable) items.get(i)).getDraftMusicInfo().getMusicId())) {
                return ((MusicSelectable) items.get(i));
            }
        }
        return null;
    }

    /**
     * Changes nothing; it reports whether this row is the selected one, true only when both id and
     * position equal what setMusicPath last stored, e.g. after setMusicPath("a", 3), id "a" at 3
     * matches but "a" at 4 does not.
     */
    @Override
    public boolean insertItem(MusicSelectable holder, int position) {
        return (holder.getDraftMusicInfo() != null
                && holder.getDraftMusicInfo().getMusicId() != null
                && selectedMusicId != null
                && selectedMusicId.equals(holder.getDraftMusicInfo().getMusicId())
                && selectedPosition == position);
    }

    /**
     * Also read-only: true when the row's music id equals the current draft's id, and false
     * whenever any of the checked values is null.
     */
    @Override
    public boolean removeItem(MusicSelectable holder) {
        return (holder.getDraftMusicInfo() != null
                && holder.getDraftMusicInfo().getMusicId() != null
                && draftMusic != null
                && draftMusic.getMusicId() != null
                && draftMusic.getMusicId().equals(holder.getDraftMusicInfo().getMusicId()));
    };

    @Override
    public int getSourceType() {
        return sourceType;
    }

    @Override
    public long getDuration() {
        return sourceId;
    }

    /**
     * Flags released first, then detaches each task's listener before stopping it so the tasks no
     * longer report to this adapter, and finally empties the list.
     */
    public void cancelDownloads() {
        released = true;
        for (MusicDownloadTask task : downloadTasks) {
            task.setListener(null);
            task.stop();
        }
        downloadTasks.clear();
    }


    @Override
    public void addDraftMusic(DraftMusicInfo draftMusic) {
        this.pendingDraftMusic = draftMusic;
    }

    public DraftMusicInfo getPendingDraftMusic() {
        return pendingDraftMusic;
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public MusicPlayer getMusicPlayer() {
        return player;
    }

    public void setPlayer(MusicPlayer player) {
        this.player = player;
    }
}
