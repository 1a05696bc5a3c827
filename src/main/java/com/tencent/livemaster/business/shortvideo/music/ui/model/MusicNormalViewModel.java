/*
 * Selectable music row of TYPE_MUSIC_NORMAL that wraps a ShortVideoMusicInfo in a DraftMusicInfo,
 * with selection, loading and progress held as plain fields that callers set.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;

import java.io.File;

/** 用于表示普通音乐的视图。 */
public class MusicNormalViewModel extends MusicItemViewModel implements MusicSelectable {

    private DraftMusicInfo draftMusicInfo;
    private boolean selected;
    private int progress;
    private boolean loading;

    public MusicNormalViewModel(ShortVideoMusicInfo shortVideoMusicInfo) {
        super(TYPE_MUSIC_NORMAL);
        // A null info leaves draftMusicInfo null, so getDraftMusicInfo returns null and
        // isDownloaded can't be called on such a row.
        if (shortVideoMusicInfo != null) {
            this.draftMusicInfo = new DraftMusicInfo(shortVideoMusicInfo);
        }
    }

    @Override
    public DraftMusicInfo getDraftMusicInfo() {
        return draftMusicInfo;
    }

    @Override
    public boolean isDownloaded() {
        // Checks the file system on every call, using the path MusicFileHelper builds from the
        // music id; nothing is cached.
        String path = MusicFileHelper.getMusicFilePath(draftMusicInfo.getMusicId());
        return new File(path).exists();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public String getSubtitle() {
        // Always empty for normal rows.
        return "";
    }
}
