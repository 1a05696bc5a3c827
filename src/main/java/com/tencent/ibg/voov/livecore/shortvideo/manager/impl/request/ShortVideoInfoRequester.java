/*
 * Sends one short-video detail request and turns the reply into an SVBaseModel for a
 * DetailCallback. The request carries the video id and, when it is non-null, the anchor id as
 * album_id. A reply with a null or nonzero ret_info goes to onError, and a good reply goes to
 * onSuccess. A timeout goes to onNotFound and a transport error goes to onError with code -1. The
 * method returns the id from sendRequest, or -1 when no callback is given and nothing is sent.
 */
package com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request;

import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBShortVideoDetail;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class ShortVideoInfoRequester extends TaggedRequestManager implements ShortVideoRequester {

    @Override
    public int getShortVideoInfo(RequestTag tag, String videoId, String anchorId, int sequence, DetailCallback callback) {
        // Stays -1 when callback is null, since no request is sent then.
        int id = -1;
        if (callback != null) {
            PBShortVideoDetail.GetShortVideoInfoReq getShortVideoInfoReq = new PBShortVideoDetail.GetShortVideoInfoReq();
            getShortVideoInfoReq.video_id.set(videoId);
            // The if covers only the album_id line; the sendRequest below runs whether or not
            // anchorId is null.
            if (anchorId != null)
                getShortVideoInfoReq.album_id.set(anchorId);

                // Sent under the caller's tag, so a later cancel by that tag can drop it.
                id = sendRequest(getShortVideoInfoReq, 65290, 182, tag, new ResponseCallback() {

                @Override
                public void onTimeout() {
                    if (callback != null) {
                        callback.onNotFound(videoId);
                    }
                }

                @Override
                public void onData(byte[] data) {
                    PBShortVideoDetail.GetShortVideoInfoRsp rsp = new PBShortVideoDetail.GetShortVideoInfoRsp();
                    try {
                        // Malformed bytes make mergeFrom throw, which the catch below reports as
                        // code -1 with "rsp parse failed".
                        rsp.mergeFrom(data);
                        PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                        // A missing ret_info is reported with code -1 rather than treated as
                        // success.
                        if (retInfo == null) {
                            callback.onError(videoId, -1, "retInfo is null");
                        } else if (retInfo.err_code.get() != 0) {
                            callback.onError(videoId, retInfo.err_code.get(), retInfo.err_info.get());
                        } else {
                            PBShortVideoElement.ShortVideoDetailInfo showInfo = rsp.video_info.get();
                            SVBaseModel playInfo = new SVBaseModel(showInfo);
                            // Copies the caller's sequence onto the model, where it would
                            // otherwise stay at its default of -1.
                            playInfo.setSequence(sequence);
                            callback.onSuccess(playInfo);
                            // Pushed only on success and after onSuccess returns, so the err_code
                            // recorded here is always 0.
                            new MonitorEvent("monitor_shortvideo_get_info_end").putAttr("video_id", videoId)
                                    .putAttr("err_code", retInfo.err_code.get())
                                    .putAttr("err_msg", retInfo.err_info.get()).push();
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        callback.onError(videoId, -1, "rsp parse failed");
                    }
                }

                @Override
                public void onError(int code) {
                    if (callback != null) {
                        // The transport code travels only as message text while the code argument
                        // is fixed, e.g. code 5 gives onError(videoId, -1, "5").
                        callback.onError(videoId, -1, "" + code);
                    }
                }
            });

        }
        return id;
    }
}
