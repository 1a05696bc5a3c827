/*
 * Sends the watch time for an anchor id over the tagged request channel and maps the reply onto
 * Callback2. A parsed reply with result 0 calls onSuccess with the server's summed time. A
 * non-zero result, a parse failure or a transport error calls onFailure with an empty message, and
 * a timeout calls onFinish.
 */
package com.tencent.livemaster.business.live.plugin.watchtime;

import com.tencent.ibg.livemaster.pb.PBRoomTask;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class WatchTimeSender extends TaggedRequestManager implements WatchTimeApi {
    @Override
    public void sendWatchTime(RequestTag tag, int aid, int time, final Callback2 callback) {
        PBRoomTask.sendWatchTimeReq req = new PBRoomTask.sendWatchTimeReq();
        req.anchor_id.set(aid);
        req.watch_time.set(time);
        sendRequest(req, 0xff12, 1, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBRoomTask.sendWatchTimeRsp rsp = new PBRoomTask.sendWatchTimeRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.result.get() == 0) {
                        // The callback may be null, as it is for periodic reports, so each branch
                        // checks it before calling.
                        if (callback != null) {
                            callback.onSuccess(rsp.sum_time.get());
                        }
                    }
                    else {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            // A timeout is reported as onFinish rather than as a failure.
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
