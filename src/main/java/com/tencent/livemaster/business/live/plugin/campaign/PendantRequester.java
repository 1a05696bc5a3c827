/*
 * Sends the two pendant requests over the tagged request channel and turns their protobuf replies
 * into callbacks. requestPendantList fetches the room's list of rotating pendants together with a
 * change interval. subscribePendant fetches a single dynamic pendant and reports it as loaded,
 * failed or cleared. The tag sent with each request lets callers cancel it later through the
 * inherited cancel-by-tag support.
 */
package com.tencent.livemaster.business.live.plugin.campaign;

import com.tencent.ibg.livemaster.pb.PBRoomDynamicPendant;
import com.tencent.ibg.livemaster.pb.PBRoomPendant;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class PendantRequester extends TaggedRequestManager implements PendantService {

    /**
     * Returns whatever sendRequest returns for the request it sent.
     */
    @Override
    public int requestPendantList(RequestTag tag, int anchorUid, int roomId, String roomTitle, final PendantListCallback callback) {
        PBRoomPendant.GetRoomPendantInfoReq req = new PBRoomPendant.GetRoomPendantInfoReq();
        req.anchor_id.set(anchorUid);
        req.room_id.set(roomId);
        req.room_title.set(roomTitle);

        // Only a reply that parses and carries result 0 reaches the callback. Timeouts, transport
        // errors, non-zero results and parse failures all leave it uncalled.
        return sendRequest(req, 0xff0a, 162, tag, new ResponseCallback() {
            @Override
            public void onTimeout() {

            }

            @Override
            public void onData(byte[] data) {
                PBRoomPendant.GetRoomPendantInfoResp resp = new PBRoomPendant.GetRoomPendantInfoResp();
                try {
                    resp.mergeFrom(data);
                    if (resp.result.get() == 0) {
                        // Passes on the server's interval value and the pendant info list as
                        // received.
                        callback.onPendantListLoaded(resp.time_interval.get(), resp.info_list.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode) {

            }
        });
    }

    @Override
    public void subscribePendant(RequestTag tag, int anchorId, int roomId, final PendantListener listener) {
        PBRoomDynamicPendant.GetRoomDynamicPendantInfoReq req = new PBRoomDynamicPendant.GetRoomDynamicPendantInfoReq();
        req.anchor_id.set(anchorId);
        req.room_id.set(roomId);

        sendRequest(req, 0xff0a, 164, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBRoomDynamicPendant.GetRoomDynamicPendantInfoResp resp = new PBRoomDynamicPendant.GetRoomDynamicPendantInfoResp();
                try {
                    resp.mergeFrom(data);
                    // A zero error code yields the pendant wrapped in PendantInfo; any other code
                    // is handed to the listener unchanged.
                    if (resp.ret_info.err_code.get() == 0) {
                        if (listener != null) {
                            listener.onPendantLoaded(new PendantInfo(resp.info.get()));
                        }
                    }
                    else {
                        if (listener != null) {
                            listener.onPendantError(resp.ret_info.err_code.get());
                        }
                    }
                }
                catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A reply that cannot be parsed is reported with the fixed code 1001
                        // instead of a server code.
                        listener.onPendantError(1001);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                if (listener != null) {
                    listener.onPendantError(errCode);
                }
            }

            // A timeout is reported as the pendant being cleared, not as an error.
            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onPendantCleared();
                }
            }
        });
    }
}
