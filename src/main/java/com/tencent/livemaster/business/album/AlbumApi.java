/*
 * Declares the album operations the app calls: loading one album's short videos, adding it to or
 * removing it from the signed-in user's favorites, and paging through the favorited albums. Each
 * call takes a RequestTag and a callback interface with a success method, a failure method that
 * receives a code, and a timeout method, so callers learn the outcome asynchronously.
 */
package com.tencent.livemaster.business.album;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

import java.util.ArrayList;
import java.util.List;

public interface AlbumApi extends TaggedCanceller {

    //专辑短视频列表
    public interface AlbumListCallback {
        /**
         * operationType comes back unchanged, so the caller can tell a refresh from an append; in
         * the remote implementation timeStampParams is null when the reply has no page info.
         */
        void onAlbumShortVideoListSuccess(SVAlbumInfo albumInfo, ArrayList<VOOVShortVideoEntranceInfo> list, int operationType, BaseListTimeStampParams timeStampParams);

        void onAlbumShortVideoListFailed(int retCode);

        void onAlbumShortVideoListTimeout();
    }

    void fetchAlbumShortVideos(RequestTag requestTag, String albumId, int operationType, AlbumListCallback cb);

    //收藏专辑
    public interface AddFavoriteCallback {
        void onRequestAddAlbumToFavoritesSuccess();

        void onRequestAddAlbumToFavoritesFailed(int retCode);

        void onRequestAddAlbumToFavoritesTimeout();
    }

    void addAlbumToFavorites(RequestTag requestTag, String albumId, AddFavoriteCallback cb);

    //取消收藏
    public interface RemoveFavoriteCallback {
        void onRequestRemoveAlbumFromFavoritesSuccess();

        void onRequestRemoveAlbumFromFavoritesFailed(int retCode);

        void onRequestRemoveAlbumFromFavoritesTimeout();
    }

    void removeAlbumFromFavorites(RequestTag requestTag, String albumId, RemoveFavoriteCallback cb);

    //获取收藏夹列表
    public interface AlbumsInFavoritesCallback {
        void onFavoritesSuccess(List<PageKeyHolder> holders, int operation, BaseListTimeStampParams timeStampParams);

        void onFavoritesFailed(int retCode);

        void onFavoritesTimeout();
    }

    /**
     * In the remote implementation id and ts are read only when operation is 1, where they
     * describe the last item of the previous page; operation is echoed back in onFavoritesSuccess.
     */
    void fetchFavoriteAlbums(RequestTag requestTag, int operation, String id, int ts, AlbumsInFavoritesCallback cb);
}
