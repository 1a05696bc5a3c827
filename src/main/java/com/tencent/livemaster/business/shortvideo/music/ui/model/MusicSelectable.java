/*
 * Common view of a selectable music row: its draft info, a download check, and UI state for
 * selection, loading and download progress.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;

public interface MusicSelectable {

    DraftMusicInfo getDraftMusicInfo();

    boolean isDownloaded();

    boolean isSelected();

    boolean isLoading();

    void setSelected(boolean selected);

    void setLoading(boolean loading);

    String getSubtitle();

    void setProgress(int progress);

    int getProgress();
}
