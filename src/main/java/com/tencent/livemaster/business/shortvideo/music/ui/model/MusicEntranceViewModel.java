/*
 * Selectable music row built from a protobuf MusicEntranceInfo. The summary becomes a
 * DraftMusicInfo, and the extra info becomes a nested MusicExtraInfoViewModel with the favorite
 * flag, category and capture position. The constructor copies that capture position into the
 * draft's music info, so code holding only the draft still sees it. Selection, loading and
 * progress are plain UI state that callers set through MusicSelectable. isDownloaded checks the
 * file system on every call.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;

import java.io.File;

public class MusicEntranceViewModel extends MusicItemViewModel implements MusicSelectable {

    private DraftMusicInfo draftMusicInfo;
    private boolean selected;
    private int progress;
    private boolean loading = false;
    private MusicExtraInfoViewModel extraInfo;
    /**
     * Null until setFileName is called; nothing in this class derives it.
     */
    private String fileName;

    public MusicEntranceViewModel(PBMusicBase.MusicEntranceInfo musicEntrance) {
        super(TYPE_MUSIC_ENTRANCE_INFO);
        this.draftMusicInfo = new DraftMusicInfo(new ShortVideoMusicInfo(musicEntrance.summary.get()));
        this.extraInfo = new MusicExtraInfoViewModel(musicEntrance.extra_info.get());
        // The int cast truncates the float capture position toward zero, so 1234.9 becomes 1234.
        draftMusicInfo.getShortVideoMusicInfo().setmCapturePosition((int) extraInfo.getCapturePosition());
    }

    /**
     * Returns the same object as getDraftMusicInfo.
     */
    public DraftMusicInfo getDraftInfo() {
        return draftMusicInfo;
    }

    public MusicExtraInfoViewModel getExtraInfo() {
        return extraInfo;
    }

    @Override
    public DraftMusicInfo getDraftMusicInfo() {
        return draftMusicInfo;
    }

    @Override
    public boolean isDownloaded() {
        // Not cached: each call looks for the file at the path MusicFileHelper builds from the
        // music id, so a finished download shows up without notifying this model.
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
    public String toString() {
        // Calls toString on both parts directly; the constructor sets both to new objects, so
        // neither is null.
        return "MusicEntranceViewModel{" +
                "ShortVideoMusicInfo=" + draftMusicInfo.toString() +
                ", musicExtraInfoViewModel=" + extraInfo.toString() +
                '}';
    }

    /**
     * Extra metadata for an entrance row; it reuses TYPE_MUSIC_ENTRANCE_INFO as its row type.
     */
    public static class MusicExtraInfoViewModel extends MusicItemViewModel {

        private boolean favorite;
        private MusicCategoryViewModel category;
        private float capturePosition;

        public MusicExtraInfoViewModel(PBMusicBase.MusicExtraInfo musicExtraInfo) {
            super(TYPE_MUSIC_ENTRANCE_INFO);
            // Any nonzero in_favorite value counts as favorite.
            favorite = musicExtraInfo.in_favorite.get() != 0;
            // Built with the protobuf constructor, so this category is never a placeholder.
            category = new MusicCategoryViewModel(musicExtraInfo.category_info.get());
            capturePosition = musicExtraInfo.capture_position.get();
        }

        @Override
        public String toString() {
            return "MusicExtraInfoViewModel{" +
                    "isFav=" + favorite +
                    ", musicCategoryViewModel=" + category.toString() +
                    '}';
        }

        public boolean isFavorite() {
            return favorite;
        }

        /**
         * Changes only this local flag.
         */
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public float getCapturePosition() {
            return capturePosition;
        }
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
        // Always empty for entrance rows.
        return "";
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
