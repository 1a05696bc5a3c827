package com.tencent.livemaster.business.shortvideo.music.logic;

import android.content.Context;

import com.tencent.ibg.voov.livecore.base.BaseListItem;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.KeyCancellable;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers music catalog requests, a local video query, and the draft music selection and enabled
 * flag held by the implementation.
 */
public interface MusicDataSource extends KeyCancellable {

    /**
     * Each remote callback has three outcomes: success, failure with an error code, and timeout.
     */
    interface MusicCategoryCallback {
        void onSuccess(BaseListItem data);

        void onFailure(int errorCode);

        void onTimeout();
    }

    interface MusicInfoListCallback {
        void onSuccess(ArrayList<BaseListItem> items, int operation, BaseListTimeStampParams pageInfo);

        void onFailure(int errorCode);

        void onTimeout();
    }

    interface MusicFavoriteCallback {
        void onSuccess(ArrayList<BaseListItem> items, int operation, BaseListTimeStampParams pageInfo);

        void onFailure(int errorCode);

        void onTimeout();
    }

    interface MusicCollectCallback {
        void onPostMusicCollectSuccess();

        void onPostMusicCollectFailure(int errorCode);

        void onPostMusicCollectTimeout();
    }

    /**
     * hasMore tells whether another page can be requested. MusicDataSourceImpl passes back 0 for
     * the first page and 1 for any later one.
     */
    interface LocalVideoListCallback {
        void onLocalVideosLoaded(List<FileInfo> localVideos, boolean hasMore, int pageIndex);
    }

    /**
     * In MusicDataSourceImpl the durations are whole seconds, compared inclusively against
     * millisecond video lengths.
     */
    void requestLocalVideoList(Context context, int maxDuration, int minDuration, int pageIndex, LocalVideoListCallback callback);

    void getMusicCategoryList(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, MusicCategoryCallback callback, String pageKey);

    void getMyFavoriteMusic(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, MusicFavoriteCallback callback, String pageKey);

    void getMusicInfoListByCategory(RequestTag requestTag, String categoryId, int operation, String lastItemId, int lastItemTs, MusicInfoListCallback callback, String pageKey);

    void collectMusic(RequestTag requestTag, String musicId, boolean isCollect, MusicCollectCallback callback);

    void setSelectionState(DraftMusicSelection selectionInfo);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    DraftMusicSelection getSelectionState();
}
