/*
 * Sends room requests for the current account: anchor and live details, batch live state, entering
 * and leaving a room, and starting and stopping an RTMP live stream. Each method fills a protobuf
 * request and passes it to sendRequest with a pair of numeric codes and an anonymous
 * ResponseCallback. Room ids and the session uid are narrowed to int on the way. That callback
 * parses the reply and routes success, server errors, timeouts and network errors to the caller's
 * callback, which is null-checked first, so a null callback drops the outcome. This class adds no
 * fields of its own.
 */
package com.tencent.ibg.voov.livecore.live.room;

import com.tencent.ibg.livemaster.pb.PBP2PMeta;
import com.tencent.ibg.livemaster.pb.PBRoomInfo;
import com.tencent.ibg.livemaster.pb.PBRoomProtocol;
import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.livemaster.pb.PBStartRtmpLive;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.live.room.member.RoomInfo;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.live.visitor.RoomLiveStateInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间管理类
 */
public class RoomApiImpl extends RequestManager implements RoomCallback {

    /**
     * A non-zero err_code is passed on together with the server's err_info. An unparseable
     * response is only logged, and the callback gets nothing. Network errors keep their code but
     * carry an empty message.
     */
    @Override
    public void fetchAnchorInfo(int roomId, final AnchorInfoCallback callback) {
        PBP2PMeta.GetRoomInfoReq getRoomInfoReq = new PBP2PMeta.GetRoomInfoReq();
        getRoomInfoReq.roomid.set(roomId);
        sendRequest(getRoomInfoReq, 0xfe11, 0x1, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBP2PMeta.GetRoomInfoRsp rsp = new PBP2PMeta.GetRoomInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    final int errorCode = rsp.ret.err_code.get();
                    if (errorCode == 0) {
                        if (callback != null) {
                            RoomInfo roomInfo = new RoomInfo(rsp);
                            callback.onAnchorInfo(roomInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed(errorCode, rsp.ret.err_info.get());
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestTimeOut();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestFailed(errorCode, "");
                }
            }
        });

    }

    /**
     * A null or empty id list sends nothing and never calls back. Each id is narrowed to int
     * before it is added to the request.
     */
    @Override
    public void batchQueryRoomState(final BatchStateCallback callback, ArrayList<Long> roomIdList) {
        if (!CollectionUtil.isNullOrEmpty(roomIdList)) {
            PBRoomProtocol.BatchQueryRoomStateReq req = new PBRoomProtocol.BatchQueryRoomStateReq();
            for (long roomId : roomIdList) {
                req.room_id.add((int) roomId);
            }
            sendRequest(req, 0xff11, 0x1, new ResponseCallback() {
                @Override
                public void onData(byte[] data) {
                    // The response is parsed only when there is a callback to receive it.
                    if(callback != null){
                        PBRoomProtocol.BatchQueryRoomStateRsp rsp = new PBRoomProtocol.BatchQueryRoomStateRsp();
                        try {
                            rsp.mergeFrom(data);
                            int errorCode = rsp.result.get();
                            if (errorCode != 0) {
                                callback.onRequestFailed(errorCode, "");
                                return;
                            }

                            // States are converted in the order the server returns them. No
                            // matching against roomIdList is done here.
                            ArrayList<RoomLiveStateInfo> roomStateList = new ArrayList<RoomLiveStateInfo>();
                            List<PBRoomInfo.RoomLiveState> stateList = rsp.live_state.get();
                            for (int i = 0; i < stateList.size(); i++) {
                                RoomLiveStateInfo stateInfo = new RoomLiveStateInfo(stateList.get(i));
                                roomStateList.add(stateInfo);
                            }

                            callback.onBatchQueryRoomState(roomStateList);
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onTimeout() {
                    if (callback != null) {
                        callback.onRequestTimeOut();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null) {
                        callback.onRequestFailed(errorCode, "");
                    }
                }
            });
        }
    }

    /**
     * Enters a room in the given role, using the session uid, and leaves the outcome to
     * handleEnterRoomRsp. A network error is reported as 0x835, the same code handleEnterRoomRsp
     * uses for a general server failure, so the caller cannot tell the two apart by code.
     */
    @Override
    public void enterProxyRoom(long proxyRoomId, int type, final RoomEnterCallback callback) {
        PBRoomSDK.EnterRoomReq req = new PBRoomSDK.EnterRoomReq();
        req.role.set(type);
        req.roomid.set((int) proxyRoomId);
        req.uin.set((int) AccountSessionImpl.getInstance().getUid());

        sendRequest(req, 0xfe0f, 0x1, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleEnterRoomRsp(data, callback);
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestTimeOut();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestFailed(0x835, "");
                }
            }
        });
    }

    /**
     * Any reply counts as success, because onData calls onRoomLeft without parsing it. Timeouts
     * and network errors give no callback, so a caller waiting on onRoomLeft hears nothing in
     * those cases.
     */
    @Override
    public void leaveRoom(long roomId, int type, final RoomTimeoutCallback callback) {
        PBRoomSDK.LeaveRoomReq req = new PBRoomSDK.LeaveRoomReq();
        req.role.set(type);
        req.roomid.set((int) roomId);
        req.uin.set((int) AccountSessionImpl.getInstance().getUid());

        sendRequest(req, 0xfe0f, 0x2, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                if (callback != null) {
                    callback.onRoomLeft();
                }
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * Logs the server result before branching on it. A timeout is reported through onRequestFailed
     * with code 999 and the text "time out", not through onRequestTimeOut. Network errors keep
     * their code and carry the text "network error".
     */
    @Override
    public void fetchRoomDetail(long roomId, final RoomLoadCallback callback) {
        PBRoomSDK.GetLiveInfoReq getLiveInfoReq = new PBRoomSDK.GetLiveInfoReq();
        getLiveInfoReq.roomid.set((int) roomId);

        sendRequest(getLiveInfoReq, 0xff07, 0x4, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBRoomSDK.GetLiveInfoRsp rsp = new PBRoomSDK.GetLiveInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    int errorCode = rsp.ret.err_code.get();
                    Logger.info("ROOM_MODULE", "getLiveInfo result:" + rsp.ret.err_code.get() + "," + rsp.ret.err_info.get());
                    if (errorCode == 0) {
                        LiveRoomInfo roomInfo = new LiveRoomInfo(rsp);
                        if (callback != null) {
                            callback.onRoomLoaded(roomInfo);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed(rsp.ret.err_code.get(), rsp.ret.err_info.get());
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestFailed(999, "time out");
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestFailed(errorCode, "network error");
                }
            }
        });
    }

    /**
     * Delegates with sid 0, which leaves liveType unset in the request.
     */
    @Override
    public void startRtmpLive(long roomId, long subRoomId, final RoomErrorCallback callback) {
        startRtmpLive(roomId,subRoomId,0,callback);
    }

    /**
     * A success hands videoId and pushUrl to callback.onLiveStarted. A server failure, an unparseable
     * response and the onError path all report the fixed code 0x899 with no message, so the
     * server's result code is not passed on.
     */
    @Override
    public void startRtmpLive(long roomId, long subRoomId, int sid, final RoomErrorCallback callback) {
        PBStartRtmpLive.StartRtmpLiveReq req = new PBStartRtmpLive.StartRtmpLiveReq();
        req.uin.set((int) AccountSessionImpl.getInstance().getUid());
        req.roomId.set((int) roomId);
        req.subRoomId.set((int) subRoomId);
        req.clientType.set(0x191);
        // liveType is written only for a non-zero sid, so passing 0 leaves the field unset instead
        // of sending 0.
        if (sid != 0) {
            req.liveType.set(sid);
        }

        sendRequest(req, 0xff07, 0x1, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBStartRtmpLive.StartRtmpLiveRsp rsp = new PBStartRtmpLive.StartRtmpLiveRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.result.get() == 0) {
                        int videoId = rsp.videoId.get();
                        String pushUrl = rsp.pushUrl.get();
                        if (callback != null) {
                            callback.onLiveStarted(videoId, pushUrl);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed(0x899, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onRequestFailed(0x899, "");
                    }
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestTimeOut();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestFailed(0x899, "");
                }
            }
        });
    }

    /**
     * A success calls onLiveStopped. A server failure or an unparseable response reports code 0 with no
     * message, while the onError path keeps its code.
     */
    @Override
    public void stopRtmpLive(long roomId, long subRoomId, final RoomEndCallback callback) {
        PBStartRtmpLive.StopRtmpLiveReq req = new PBStartRtmpLive.StopRtmpLiveReq();
        req.uin.set((int) AccountSessionImpl.getInstance().getUid());
        req.subRoomId.set((int) subRoomId);
        // Uses the same clientType as the start request in startRtmpLive.
        req.clientType.set(0x191);
        req.roomId.set((int) roomId);

        sendRequest(req, 0xff07, 0x2, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBStartRtmpLive.StopRtmpLiveRsp rsp = new PBStartRtmpLive.StopRtmpLiveRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.result.get() == 0) {
                        if (callback != null) {
                            callback.onLiveStopped();
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed(0, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onRequestFailed(0, "");
                    }
                }
            }

            // As in startRtmpLive, a timeout goes to onRequestTimeOut and not to onRequestFailed.
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onRequestTimeOut();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onRequestFailed(errorCode, "");
                }
            }
        });
    }

    /**
     * The method returns true on every path, so its result never signals failure. On err_code 0,
     * the server's roomid and subroomid go to onSuccess. Otherwise code 522 maps to
     * onFailed(0x837) and any other code to onFailed(0x835), and the server's code is then logged.
     * Example: err_code 522 gives onFailed(0x837), while err_code 1 gives onFailed(0x835).
     */
    private boolean handleEnterRoomRsp(byte[] data, RoomEnterCallback callback) {
        try {
            PBRoomSDK.EnterRoomRsp rsp = new PBRoomSDK.EnterRoomRsp();
            rsp.mergeFrom(data);

            int errorCode = rsp.ret_info.err_code.get();
            if (errorCode == 0) {
                int roomId = rsp.roomid.get();
                int subRoomId = rsp.subroomid.get();
                if (callback != null) {
                    callback.onSuccess(roomId, subRoomId);
                }
                return true;
            } else {
                if (callback != null) {
                    if (errorCode == 522) {
                        callback.onFailed(0x837);
                    } else {
                        callback.onFailed(0x835);
                    }
                }
                Logger.wtf("ROOM_MODULE", "Join Room failed for " + errorCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }
}
