/*
 * Declares the music data source used by the short-video music screens: paged server lists of
 * music categories, of tracks in a category and of the user's favorites, favoriting or
 * unfavoriting a track, and loading local videos within a duration range. Server calls take a
 * RequestTag and answer through the nested callbacks, where failure carries an int error code and
 * timeout has its own call. It also holds an enabled flag and the current DraftMusicSelection for
 * every caller that shares the source.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import android.content.Context;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.KeyCancellable;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;

import java.util.ArrayList;
import java.util.List;

public interface MusicDataSource extends KeyCancellable {

    interface MusicCategoryCallback {
        void onSuccess(PageKeyHolder data);

        void onFailure(int errorCode);

        void onTimeout();
    }

    /**
     * The music list and favorite list callbacks name their results apart, so one screen can take
     * both lists; they share the failure and timeout calls.
     */
    interface MusicInfoListCallback {
        void onListSuccess(ArrayList<PageKeyHolder> items, int operation, BaseListTimeStampParams pageInfo);

        void onListFailure(int errorCode);

        void onListTimeout();
    }

    interface MusicFavoriteCallback {
        void onFavoriteSuccess(ArrayList<PageKeyHolder> items, int operation, BaseListTimeStampParams pageInfo);

        void onListFailure(int errorCode);

        void onListTimeout();
    }

    interface MusicCollectCallback {
        void onPostMusicCollectSuccess();

        void onPostMusicCollectFailure(int errorCode);

        void onPostMusicCollectTimeout();
    }

    interface LocalVideoListCallback {
        void onLocalVideosLoaded(List<FileInfo> localVideos, boolean hasMore, int pageIndex);

        /**
         * Empty defaults let an implementer handle only onLocalVideosLoaded.
         */
        default void onLoadingProgress(int progress) {
        }

        default void onLoadingCancelled() {
        }
    }

    /**
     * In MusicDataSourceImpl the durations are whole seconds and pageIndex counts pages of 40
     * rows, starting at 0.
     */
    void requestLocalVideoList(Context context, int maxDuration, int minDuration, int pageIndex, LocalVideoListCallback callback);

    /**
     * For the list calls, operation 1 sends lastItemId and lastItemTs as the cursor of the
     * previous page; other operations send no cursor.
     */
    void getMusicCategoryList(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, MusicCategoryCallback callback, String pageKey);

    void getMyFavoriteMusic(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, MusicFavoriteCallback callback, String pageKey);

    void getMusicInfoListByCategory(RequestTag requestTag, String categoryId, int operation, String lastItemId, int lastItemTs, MusicInfoListCallback callback, String pageKey);

    void collectMusic(RequestTag requestTag, String musicId, boolean isCollect, MusicCollectCallback callback);

    void setSelectionState(DraftMusicSelection selectionInfo);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    DraftMusicSelection getSelectionState();
}
