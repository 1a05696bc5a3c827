/*
 * Implements AlbumApi by building protobuf requests, sending them through the inherited
 * sendRequest with the caller's RequestTag, and decoding each reply inside an anonymous
 * ResponseCallback. A reply counts as success only when its ret_info error code is 0. Transport
 * errors pass their code through, timeouts map to the timeout method, and replies that fail to
 * parse are reported with the fixed code 1001. The two favorite calls read the current user id
 * from the login service. On success they post an AlbumFavoriteEvent on the shared EventBus before
 * invoking the callback, so any screen showing that album can sync its favorite state.
 */
package com.tencent.livemaster.business.album;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBShortVideoAlbum;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.album.model.event.AlbumFavoriteEvent;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class AlbumRemoteApi extends TaggedRequestManager implements AlbumApi {

    @Override
    public void fetchAlbumShortVideos(RequestTag requestTag, String albumId, final int operationType, final AlbumListCallback callback) {
        // Returns before building the request when callback is null, so no request is sent whose
        // result nobody would receive.
        if (callback == null) return;

        PBShortVideoAlbum.GetAlbumShortVideoListReq req = new PBShortVideoAlbum.GetAlbumShortVideoListReq();
        req.album_id.set(albumId);

        // The numbers 65290 and 77 are passed to sendRequest as given; the sibling methods pass
        // 65290 with 73, 74 and 75.
        sendRequest(req, 65290, 77, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoAlbum.GetAlbumShortVideoListRsp rsp = new PBShortVideoAlbum.GetAlbumShortVideoListRsp();
                try {
                    // mergeFrom throws InvalidProtocolBufferMicroException on bytes that do not
                    // parse, and the catch below turns that into failure code 1001.
                    rsp.mergeFrom(data);
                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                    if (retInfo != null) {
                        // A zero error code means success; any other value is forwarded unchanged
                        // to onAlbumShortVideoListFailed.
                        if (retInfo.err_code.get() == 0) {
                            SVAlbumInfo albumInfo = new SVAlbumInfo(rsp.album_info.get());
                            List<PBShortVideoElement.ShortVideoEntranceInfo> list = rsp.item_list.get();
                            // Paging info is optional: when page_info is absent the callback
                            // receives null timeStampParams.
                            BaseListTimeStampParams timeStampParams = rsp.page_info.get() != null ? new BaseListTimeStampParams(rsp.page_info.get()) : null;
                            ArrayList<VOOVShortVideoEntranceInfo> svEntranceList = new ArrayList<VOOVShortVideoEntranceInfo>();
                            // Each protobuf entry becomes a VOOVShortVideoEntranceInfo in server
                            // order, sharing the single albumInfo instance and getting its own
                            // LoadOptions with labels hidden.
                            for (int i = 0; i < list.size(); i++) {
                                VOOVShortVideoEntranceInfo vooInfo = new VOOVShortVideoEntranceInfo(list.get(i));
                                vooInfo.setAlbumInfo(albumInfo);
                                LoadOptions options = LoadOptions.createNone();
                                options.setShowLabel(false);
                                vooInfo.setExtraInfo(options);
                                svEntranceList.add(vooInfo);
                            }
                            // operationType is echoed back so the caller can decide whether to
                            // replace or append the list.
                            callback.onAlbumShortVideoListSuccess(albumInfo, svEntranceList, operationType, timeStampParams);
                        } else {
                            callback.onAlbumShortVideoListFailed(retInfo.err_code.get());
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    callback.onAlbumShortVideoListFailed(1001);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onAlbumShortVideoListFailed(errorCode);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onAlbumShortVideoListTimeout();
                }
            }
        });
    }

    @Override
    public void addAlbumToFavorites(RequestTag requestTag, final String albumId, final AddFavoriteCallback callback) {
        PBShortVideoAlbum.AddAlbumToFavoritesReq req = new PBShortVideoAlbum.AddAlbumToFavoritesReq();
        // The current user's uid from the login service goes into uin as an int, alongside the
        // album id.
        long uin = ServiceLocator.getLoginService().getUid();
        req.uin.set((int) uin);
        req.album_id.set(albumId);
        sendRequest(req, 65290, 73, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoAlbum.AddAlbumToFavoritesRsp rsp = new PBShortVideoAlbum.AddAlbumToFavoritesRsp();
                try {
                    rsp.mergeFrom(data);
                    // Success requires a zero error code; a non-zero code is not forwarded but
                    // falls through to the failure call below with 1001.
                    if (rsp.ret_info.err_code.get() == 0) {
                        AlbumFavoriteEvent item = new AlbumFavoriteEvent();
                        item.title = albumId;
                        item.selected = true;
                        // The event carries the album id in its title field and selected set to
                        // true. It is posted even when no callback was given, so listeners update
                        // regardless of the caller.
                        EventBus.getInstance().post(item);//通知收藏状态更新
                        if (callback != null) {
                            callback.onRequestAddAlbumToFavoritesSuccess();
                            // Returning here skips the shared failure path below, which handles
                            // both a non-zero code and a parse error.
                            return;
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onRequestAddAlbumToFavoritesFailed(1001);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestAddAlbumToFavoritesFailed(errorCode);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestAddAlbumToFavoritesTimeout();
                }
            }
        });
    }

    @Override
    public void removeAlbumFromFavorites(RequestTag requestTag, final String albumId, final RemoveFavoriteCallback callback) {
        PBShortVideoAlbum.RemoveAlbumFromFavoritesReq req = new PBShortVideoAlbum.RemoveAlbumFromFavoritesReq();
        long uin = ServiceLocator.getLoginService().getUid();
        req.uin.set((int) uin);
        req.album_id.set(albumId);
        sendRequest(req, 65290, 74, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoAlbum.RemoveAlbumFromFavoritesRsp rsp = new PBShortVideoAlbum.RemoveAlbumFromFavoritesRsp();
                try {
                    rsp.mergeFrom(data);
                    // Mirrors addAlbumToFavorites: on code 0 it posts an event with selected set
                    // to false, otherwise it ends in the failure call with 1001.
                    if (rsp.ret_info.err_code.get() == 0) {
                        AlbumFavoriteEvent item = new AlbumFavoriteEvent();
                        item.title = albumId;
                        item.selected = false;
                        EventBus.getInstance().post(item);//通知收藏状态更新
                        if (callback != null) {
                            callback.onRequestRemoveAlbumFromFavoritesSuccess();
                            return;
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onRequestRemoveAlbumFromFavoritesFailed(1001);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestRemoveAlbumFromFavoritesFailed(errorCode);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestRemoveAlbumFromFavoritesTimeout();
                }
            }
        });
    }

    @Override
    public void fetchFavoriteAlbums(RequestTag requestTag, final int operation, final String id, final int ts, final AlbumsInFavoritesCallback callback) {
        PBShortVideoAlbum.GetAlbumsInFavoritesReq request = new PBShortVideoAlbum.GetAlbumsInFavoritesReq();
        PBList.ListOperationParam param = new PBList.ListOperationParam();
        // Every page asks for 30 albums.
        param.num.set(30);
        param.operation.set(operation);
        // Only operation 1 attaches a cursor built from id and ts; for any other operation no
        // last_page_info is sent and id and ts are ignored.
        if (operation == 1) {
            PBList.ListPageInfo listPageInfo = new PBList.ListPageInfo();
            listPageInfo.item_id.set(id);
            listPageInfo.item_ts.set(ts);
            param.last_page_info.set(listPageInfo);
        }

        request.page_param.set(param);

        long uin = ServiceLocator.getLoginService().getUid();
        // Like the favorite calls, the request is scoped to the signed-in user's uid as an int.
        request.uin.set((int) uin);
        sendRequest(request, 65290, 75, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoAlbum.GetAlbumsInFavoritesRsp rsp = new PBShortVideoAlbum.GetAlbumsInFavoritesRsp();
                try {
                    rsp.mergeFrom(data);
                    // Any non-zero error code is reported as 1001 rather than the server's own
                    // code.
                    if(rsp.ret_info.err_code.get() == 0){
                        List<PBShortVideoElement.AlbumInfo> list = rsp.item_list.get();
                        ArrayList<PageKeyHolder> holderList = new ArrayList<PageKeyHolder>();
                        for (int i = 0; i < list.size(); i++) {
                            // Each AlbumInfo is wrapped in an AlbumItem, which the list accepts as
                            // a PageKeyHolder.
                            com.tencent.livemaster.business.home.tab.me.model.AlbumItem model = new com.tencent.livemaster.business.home.tab.me.model.AlbumItem(list.get(i));
                            holderList.add(model);
                        }

                        if(callback != null){
                            // page_info becomes BaseListTimeStampParams and is handed back
                            // together with the echoed operation.
                            BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());
                            callback.onFavoritesSuccess(holderList, operation, timeStampParams);
                        }else{
                            if(callback != null){
                                callback.onFavoritesFailed(1001);
                            }
                        }
                    }else{
                        if(callback != null){
                            callback.onFavoritesFailed(1001);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFavoritesFailed(1001);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                // Transport error codes pass through unchanged, while timeouts go to
                // onFavoritesTimeout.
                if (callback != null) {
                    callback.onFavoritesFailed(errorCode);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onFavoritesTimeout();
                }
            }
        });
    }
}
