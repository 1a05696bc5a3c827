/*
 * Fetches a replay's video information over the request layer. It sends a get-replay request keyed
 * by live id, decodes the protobuf reply and copies each range into a
 * ReplayVideoInfo.RangeVideoInfo. When a callback is given, every path ends in exactly one call to
 * it: onSuccess only for a zero result with at least one range, and onFailure for everything else.
 */
package com.tencent.ibg.voov.livecore.live.replay;

import com.tencent.ibg.livemaster.pb.PBLiveReplay;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.List;

public class ReplayInfoFetcherImpl extends RequestManager implements ReplayInfoFetcher {
    @Override
    public void fetchVideoInfo(final int liveId, final FetchCallback callback) {
        PBLiveReplay.GetReplayVideoInfoReq req =  new PBLiveReplay.GetReplayVideoInfoReq();
        // The live id goes into the request's video_id field, and ReplayPlayer later compares the
        // reply's video id against it.
        req.video_id.set(liveId);
        // command 65284, sub command 13: get replay video info
        sendRequest(req,
                65284,
                13,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] bodyBytes) {
                        PBLiveReplay.GetReplayVideoInfoRsp rsp = new PBLiveReplay.GetReplayVideoInfoRsp();
                        try {
                            rsp.mergeFrom(bodyBytes);
                            // A result of 0 is the only usable reply; any other value falls
                            // through to the onFailure call below.
                            if (rsp.result.get() == 0) {
                                ReplayVideoInfo info = new ReplayVideoInfo();
                                info.setVideoId(rsp.video_id.get());
                                List<PBLiveReplay.RangeVideoInfo> rangeVideoInfoList = rsp.range_video_infos.get();
                                if (callback != null) {
                                    // A successful reply with no ranges is still reported as
                                    // failure, so callers never receive an info whose range list
                                    // is empty.
                                    if (rangeVideoInfoList != null && rangeVideoInfoList.size() > 0) {
                                        for (PBLiveReplay.RangeVideoInfo rangeVideoInfo : rangeVideoInfoList) {
                                            info.getRangeVideoInfos().add(new ReplayVideoInfo.RangeVideoInfo(rangeVideoInfo));
                                        }

                                        callback.onSuccess(info);
                                    }
                                    else {
                                        callback.onFailure();
                                    }
                                }
                                // Returning here stops the trailing onFailure from firing a second
                                // time after this branch has already called back.
                                return;
                            }
                        }
                        catch (InvalidProtocolBufferMicroException e) {
                            // A malformed body is only logged, then reported through the onFailure
                            // call below.
                            e.printStackTrace();
                        }

                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Transport errors and timeouts both become the same onFailure signal, and
                        // the error code is not passed on.
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
        );
    }
}
