/*
 * Sends protobuf requests for short-video music through TaggedRequestManager.sendRequest and turns
 * the responses into models for callbacks. There are three requests: a page of the music list, the
 * details of one music, and a page of short videos that use a music. The paged calls share one
 * cursor scheme. Operation 1 attaches the last page's item id and timestamp supplied by the
 * caller, and each response carries page info for the next call. Every handler parses the bytes
 * and checks ret_info.err_code. Unparsable bytes are reported as code 1001, transport errors pass
 * their code on, and timeouts go to the matching timeout callback.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBMusicOperation;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicLocalPortalViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicNormalViewModel;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class MusicRemoteDataSource extends TaggedRequestManager implements MusicRequestService {
    /**
     * Requests a page of 20 musics and reports it as PageKeyHolder models; the operation value is
     * echoed back to the callback unchanged.
     */
    @Override
    public void getMusicList(RequestTag tag, final int operation,
                             String flipLabel, int position, final ListCallback callback) {
        PBMusicOperation.GetMusicListReq req = new PBMusicOperation.GetMusicListReq();
        PBList.ListOperationParam pageParams = new PBList.ListOperationParam();
        pageParams.num.set(20);
        pageParams.operation.set(operation);
        // Only operation 1 sends a cursor: flipLabel becomes item_id and position becomes item_ts
        // of the last page seen. Any other operation sends no last_page_info.
        if(operation == 1) { // flip
            PBList.ListPageInfo listPageInfo = new PBList.ListPageInfo();
            listPageInfo.item_id.set(flipLabel);
            listPageInfo.item_ts.set(position);
            pageParams.last_page_info.set(listPageInfo);
        }
        req.page_param.set(pageParams);

        sendRequest(req, 65290, 178, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // One portal model is created up front. It is appended both on a server error and
                // whenever data_state is 0, so it always comes last in the list.
                MusicLocalPortalViewModel musicLocalPortalViewModel = new MusicLocalPortalViewModel();

                PBMusicOperation.GetMusicListRsp remoteData = new PBMusicOperation.GetMusicListRsp();
                try {
                    remoteData.mergeFrom(data);
                    PBRetCommon.RetInfo retInfo = remoteData.ret_info.get();
                    // A nonzero err_code is still reported through onGetMusicListSuccess, not
                    // onGetMusicListFailure. The list holds only the portal model, with an empty
                    // label, position 0 and false.
                    if(retInfo.err_code.get() != 0){
                        ArrayList<PageKeyHolder> resultModels = new ArrayList<>();
                        resultModels.add(musicLocalPortalViewModel);
                        if(callback != null){
                           callback.onGetMusicListSuccess(resultModels, operation, "", 0 , false);
                        }
                    }else{
                        ArrayList<PageKeyHolder> resultModels = new ArrayList<>();
                        List<PBMusicBase.MusicInfo> musicList = remoteData.music_info.get();
                        // The isEmpty check only skips the loop. An empty music_info still reaches
                        // the callback, for example with the portal entry alone when data_state is
                        // 0.
                        if(!musicList.isEmpty()){
                            for (int i = 0; i < musicList.size(); i++){
                                resultModels.add(new MusicNormalViewModel(
                                        new ShortVideoMusicInfo(musicList.get(i))
                                ));
                            }
                        }
                        // With data_state 0 the portal follows the musics: 3 musics give 4 models,
                        // the portal last.
                        if (remoteData.page_info.data_state.get() == 0) {
                            resultModels.add(musicLocalPortalViewModel);
                        }
                        if(callback != null){
                           // The tail page's item_id and item_ts are the cursor the caller passes
                           // back as flipLabel and position with operation 1. The final argument
                           // is true only when data_state is 1.
                           callback.onGetMusicListSuccess(resultModels, operation,
                                   remoteData.page_info.tail_page_info.item_id.get(),
                                   remoteData.page_info.tail_page_info.item_ts.get(),
                                   remoteData.page_info.data_state.get() == 1);
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // Unparsable bytes map to failure code 1001 instead of a server code.
                    if (callback != null) {
                        callback.onGetMusicListFailure(1001);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onGetMusicListFailure(errorCode);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onGetMusicListTimeout();
                }
            }
        });
    }

    /**
     * Fetches one music by id for the logged-in user and returns the value that sendRequest gives
     * back.
     */
    @Override
    public int getMusicDetailInfo(RequestTag tag, final String musicId, final MusicDetailCallback callback) {
        PBMusicOperation.GetMusicInfoReq req = new PBMusicOperation.GetMusicInfoReq();
        req.music_id.set(musicId);
        // The login service's uid is cast to int before it is set on the request.
        req.uin.set((int) ServiceLocator.getLoginService().getUid());
        return sendRequest(req, 65290, 57, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBMusicOperation.GetMusicInfoRsp remoteData = new PBMusicOperation.GetMusicInfoRsp();
                try {
                    remoteData.mergeFrom(data);
                    PBRetCommon.RetInfo pbRetInfo = remoteData.ret_info.get();
                    // A null ret_info calls no callback method.
                    if (pbRetInfo != null) {
                        // A server failure reports the err_info text. Parse and transport failures
                        // instead report a numeric code turned into a string, such as "1001".
                        if (pbRetInfo.err_code.get() == 0) {
                            PBMusicBase.MusicEntranceInfo musicEntranceInfo = remoteData.music_info.get();
                            ShortVideoMusicInfo musicInfo = new ShortVideoMusicInfo(musicEntranceInfo);
                            callback.onRequestMusicDetailInfoSuccess(musicInfo);
                        } else if (callback != null) {
                            callback.onRequestMusicDetailInfoFailure(pbRetInfo.err_info.get());
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if (callback != null) {
                        callback.onRequestMusicDetailInfoFailure("" + 1001);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestMusicDetailInfoFailure("" + errorCode);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestMusicDetailInfoTimeout();
                }
            }
        });
    }

    /**
     * Fetches pages of 30 short videos that use musicId. requesID is sent as context only on a
     * flip, and the context in each response is handed back as requestID for the next flip.
     */
    @Override
    public int getMusicShortVideos(RequestTag tag, final String musicId, String requesID,
                                   final int operation, String flipLabel, int position,
                                   final MusicShortVideoCallback callback) {
        PBMusicOperation.MusicShortVideoListReq req = new PBMusicOperation.MusicShortVideoListReq();
        PBList.ListOperationParam pageParams = new PBList.ListOperationParam();
        pageParams.operation.set(operation);
        pageParams.num.set(30);
        // Only operation 1 attaches the cursor and the previous context; a first-page request
        // sends neither.
        if(operation == 1) { // flip
            PBList.ListPageInfo listPageInfo = new PBList.ListPageInfo();
            listPageInfo.item_id.set(flipLabel);
            listPageInfo.item_ts.set(position);
            pageParams.last_page_info.set(listPageInfo);
            req.context.set(requesID);
        }
        req.page_param.set(pageParams);
        req.music_id.set(musicId);
        return sendRequest(req, 65290, 179, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBMusicOperation.MusicShortVideoListRsp remoteData = new PBMusicOperation.MusicShortVideoListRsp();
                try {
                    remoteData.mergeFrom(data);
                    PBRetCommon.RetInfo pbRetInfo = remoteData.ret_info.get();
                    if (pbRetInfo != null) {
                        if (pbRetInfo.err_code.get() == 0) {
                            ArrayList<VOOVShortVideoEntranceInfo> result = new ArrayList<>();
                            // The response's page info is wrapped in BaseListTimeStampParams and
                            // passed to the callback, which uses it as the next cursor.
                            BaseListTimeStampParams rspParam = new BaseListTimeStampParams(remoteData.page_info.get());
                            String requestID = remoteData.context.get();
                            List<PBShortVideoElement.ShortVideoEntranceInfo> entraceInfos = remoteData.short_video_info.get();
                            // Each entry is tagged for the music detail page with a preload source
                            // built from musicId, position2 set to 5, page key MUSICDETAILPAGE,
                            // and load options that hide the label.
                            for (PBShortVideoElement.ShortVideoEntranceInfo entraceInfo : entraceInfos) {
                                VOOVShortVideoEntranceInfo videoEntranceInfo = new VOOVShortVideoEntranceInfo(entraceInfo);
                                videoEntranceInfo.setPreloadSource(RoomSwitchPreloadSource.makeMusicSource(musicId));
                                videoEntranceInfo.setPosition2(5);
                                videoEntranceInfo.setPageKey("MUSICDETAILPAGE");
                                LoadOptions loadOptions = LoadOptions.createNone();
                                loadOptions.setShowLabel(false);
                                videoEntranceInfo.setExtraInfo(loadOptions);
                                result.add(videoEntranceInfo);
                            }
                            callback.onRequestMusicShortVideoSuccess(result,
                                    operation,
                                    rspParam,
                                    requestID);
                        } else if (callback != null) {
                            callback.onRequestMusicShortVideoFailure(pbRetInfo.err_info.get());
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // Unparsable bytes are reported as the string "1001".
                    if (callback != null) {
                        callback.onRequestMusicShortVideoFailure("" + 1001);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestMusicShortVideoFailure("" + errorCode);
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestMusicShortVideoTimeout();
                }
            }
        });
    }
}
