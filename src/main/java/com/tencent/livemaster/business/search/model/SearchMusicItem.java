/*
 * Music search row that wraps a music entrance protobuf as a DraftMusicInfo for music selection,
 * plus extra data for favorite state, category and capture position. It implements
 * MusicSelectable, keeping selection, progress and loading state in plain fields that callers set
 * and read. isDownloaded checks local storage on every call.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

import java.io.File;

public class SearchMusicItem extends SearchItem implements MusicSelectable {
    /**
     * Favorite state, category and capture position taken from the entrance's extra info.
     */
    public static class MusicExtraInfo {
        /**
         * 是否在收藏夹
         */
        private boolean favorite;
        private MusicCategoryViewModel category;
        private float capturePosition;

        public MusicExtraInfo(PBMusicBase.MusicExtraInfo info) {
            // Any nonzero in_favorite counts as favorited.
            this.favorite = info.in_favorite.get() != 0;
            this.category = new MusicCategoryViewModel(info.category_info.get());
            this.capturePosition = info.capture_position.get();
        }

        @Override
        public String toString() {
            // Calls toString on category, which the constructor always sets.
            return "MusicExtraInfoViewModel{" +
                    "isFav=" + favorite +
                    ", musicCategoryViewModel=" + category.toString() +
                    '}';
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean in_favorite) {
            this.favorite = in_favorite;
        }

        public float getCapturePosition() {
            return capturePosition;
        }
    }

    private String title;
    private DraftMusicInfo musicInfo;
    private MusicExtraInfo extraInfo;
    private int position;
    private String source;
    private boolean selected;
    private boolean pinned = false;

    /**
     * Builds the draft music info first, then the extra info, then copies the capture position
     * into the music info; that last step needs extraInfo built before it.
     */
    public SearchMusicItem(PBMusicBase.MusicEntranceInfo summary, String source) {
        super(SEARCH_MUSIC_VIEWHOLDER);
        musicInfo = new DraftMusicInfo(new ShortVideoMusicInfo(summary.summary.get()));
        extraInfo = new MusicExtraInfo(summary.extra_info.get());
        this.source = source;

        // The float position is truncated by the int cast, e.g. 12.9 becomes 12.
        musicInfo.getShortVideoMusicInfo().setmCapturePosition((int) extraInfo.getCapturePosition());
    }

    public DraftMusicInfo getMusicInfo() {
        return musicInfo;
    }

    public MusicExtraInfo getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String getSubtitle() {
        // The subtitle shown for this row is the source label passed to the constructor.
        return source;
    }

    @Override
    public DraftMusicInfo getDraftMusicInfo() {
        return musicInfo;
    }

    @Override
    public boolean isDownloaded() {
        // Looks up the file path for this music id and checks the file system each time, so the
        // answer follows downloads and deletions without caching.
        return new File(MusicFileHelper.getMusicFilePath(musicInfo.getMusicId())).exists();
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
        // Progress is kept in the position field.
        position = progress;
    }

    @Override
    public int getProgress() {
        return position;
    }

    public String getTitle() {
        return title;
    }
    @Override
    public boolean isLoading() {
        // Loading state is kept in the pinned field, which starts false.
        return pinned;
    }

    @Override
    public void setLoading(boolean isLoading) {
        pinned = isLoading;
    }

    @Override
    public String toString() {
        return "MusicEntranceViewModel{" +
                "ShortVideoMusicInfo=" + musicInfo.toString() +
                ", musicExtraInfoViewModel=" + extraInfo.toString() +
                '}';
    }
}
