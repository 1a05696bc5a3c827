/*
 * Turns the system-message calls into protobuf requests and converts each reply into the matching
 * callback. All five requests go through the tagged request manager under the same command value,
 * with a different sub-command for each operation. Every reply handler decodes the reply and
 * treats ret 0 as success; any other value is an error with an empty message. Listing fetches 20
 * items per page and keeps the tail cursor of the last successful page in lastTimeStampParams,
 * which getLastTimeStampParams returns.
 */
package com.tencent.livemaster.business.sysmsg;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBSysMsg;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.sysmsg.model.SysMsgInfo;
import com.tencent.livemaster.service.simple.systemmessage.SimpleSystemMessageService;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class SysMsgApiImpl extends TaggedRequestManager implements SimpleSystemMessageService {

    /**
     * Written only by a successful list reply, so it is null before the first one and is not
     * cleared by errors.
     */
    private BaseListTimeStampParams lastTimeStampParams;

    @Override
    public int getMsgList(RequestTag tag, final int op, BaseListTimeStampParams params, final GetMsgListCallback callback) {
        PBSysMsg.GetInAppMsgReq req = new PBSysMsg.GetInAppMsgReq();

        PBList.ListOperationParam pageInfo = new PBList.ListOperationParam();
        // op is sent as given; only op 1 attaches a cursor.
        pageInfo.operation.set(op);
        pageInfo.num.set(20);
        // operation 1 continues after the last item of the previous page
        if (op == 1) {
            PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
            // params must be non-null when op is 1, because it is read here without a check.
            lastPageInfo.item_id.set(params.getItemId());
            lastPageInfo.item_ts.set(params.getItemTs());
            pageInfo.last_page_info.set(lastPageInfo);
        }
        req.pageInfo.set(pageInfo);

        // The int from sendRequest is returned to the caller unchanged.
        return sendRequest(req, 65282, 38, tag, new ResponseCallback() {

            @Override
            public void onError(int retCode) {
                if (callback != null) {
                    callback.onServerError();
                }
            }

            @Override
            public void onData(byte[] data) {
                // Decoding happens in parseMsgListResponse, which also updates the stored cursor.
                parseMsgListResponse(data, op, callback);
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onNetworkError();
                }
            }
        });
    }

    private void parseMsgListResponse(byte[] data, int op, GetMsgListCallback callback) {
        PBSysMsg.GetInAppMsgRsp resp = new PBSysMsg.GetInAppMsgRsp();
        try {
            resp.mergeFrom(data);
            // A non-zero ret leaves lastTimeStampParams untouched.
            if (resp.ret.get() != 0) {
                callback.onServerError();
            } else {
                List<PBSysMsg.InAppMsg> rawList = resp.msgList.get();
                ArrayList<SysMsgInfo> list = new ArrayList<>();
                for (int i = 0; i < rawList.size(); ++i) {
                    list.add(new SysMsgInfo(rawList.get(i)));
                }

                PBList.ListReturnDataInfo listReturnDataInfo = resp.pageInfo.get();
                // A data_state of 1 means more pages remain and any other value marks the end.
                // Example: data_state 0 gives setDataEnd(true).
                boolean hasMore = (listReturnDataInfo.data_state.get() == 1);
                BaseListTimeStampParams mParams = new BaseListTimeStampParams();
                mParams.setDataEnd(!(hasMore));
                // The tail item of this page becomes the cursor that a following op 1 request
                // sends back.
                PBList.ListPageInfo lastPageInfo = listReturnDataInfo.tail_page_info.get();
                mParams.setItemId(lastPageInfo.item_id.get());
                mParams.setItemTs(lastPageInfo.item_ts.get());
                // Stored before the callback, so getLastTimeStampParams called inside onSuccess
                // already returns this page's cursor.
                lastTimeStampParams = mParams;

                if (callback != null) {
                    // op is passed back unchanged, so the caller can choose between replacing and
                    // appending.
                    callback.onSuccess(op, mParams, list);
                }
            }
        } catch (InvalidProtocolBufferMicroException e2) {
            // A reply that fails to decode only prints the trace; no callback runs, so the caller
            // never hears back.
            e2.printStackTrace();
        }
    }
    @Override
    public int deleteAllMsg(RequestTag tag, final DeleteAllMsgCallback callback) {
        PBSysMsg.DeleteAllMsgReq req = new PBSysMsg.DeleteAllMsgReq();
        // The login uid is cast to int to fill the request field.
        req.user_id.set((int) ServiceLocator.getLoginService().getUid());

        return sendRequest(req, 65282, 40, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBSysMsg.DeleteAllMsgRsp resp = new PBSysMsg.DeleteAllMsgRsp();
                try {
                    resp.mergeFrom(data);
                    if (callback != null) {
                        if (resp.ret.get() == 0) {
                            callback.onDeleteAllSuccess();
                        } else {
                            callback.onDeleteAllError("");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
               // An error and a timeout both report the same error with an empty message.
               callback.onDeleteAllError("");
            }

            @Override
            public void onTimeout() {
               callback.onDeleteAllError("");
            }
        });
    }

    @Override
    public int deleteSingleMsg(RequestTag tag, final int msgId, final DeleteSingleMsgCallback callback) {
        PBSysMsg.DeleteSingleMsgReq req = new PBSysMsg.DeleteSingleMsgReq();
        req.msgId.set(msgId);
        // msgId is captured here and echoed back in onSingleMsgSuccess.
        return sendRequest(req, 65282, 39, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBSysMsg.DeleteSingleMsgRsp resp = new PBSysMsg.DeleteSingleMsgRsp();
                try {
                    resp.mergeFrom(data);
                    if (callback != null) {
                        if (resp.ret.get() == 0) {
                            callback.onSingleMsgSuccess(msgId);
                        } else {
                            callback.onSingleMsgError("");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onSingleMsgError("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onSingleMsgError("");
                }
            }
        });
    }

    @Override
    public int maskAllMsgRead(RequestTag tag, final MaskAllMsgCallback callback) {
        PBSysMsg.MaskAllMsgReadReq req = new PBSysMsg.MaskAllMsgReadReq();
        // Sends the login uid cast to int, as deleteAllMsg does.
        req.user_id.set((int) ServiceLocator.getLoginService().getUid());

        return sendRequest(req, 65282, 48, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBSysMsg.MaskAllMsgReadRsp resp = new PBSysMsg.MaskAllMsgReadRsp();
                try {
                    resp.mergeFrom(data);
                    if (callback != null) {
                        if (resp.ret.get() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onError("");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onError("");
            }

            @Override
            public void onTimeout() {
                callback.onError("");
            }
        });
    }

    @Override
    public int maskSingleMsgRead(RequestTag tag, final int msgId, final MaskSingleMsgCallback callback) {
        PBSysMsg.MaskSingleMsgReadReq req = new PBSysMsg.MaskSingleMsgReadReq();
        req.msgId.set(msgId);
        return sendRequest(req, 65282, 41, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // The reply is decoded with the delete-single response type, and only its ret
                // field is read.
                PBSysMsg.DeleteSingleMsgRsp resp = new PBSysMsg.DeleteSingleMsgRsp();
                try {
                    resp.mergeFrom(data);
                    if (callback != null) {
                        if (resp.ret.get() == 0) {
                            callback.onSingleMsgSuccess(msgId);
                        } else {
                            callback.onSingleMsgError("");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (callback != null) {
                    callback.onSingleMsgError("");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onSingleMsgError("");
                }
            }
        });
    }

    @Override
    public BaseListTimeStampParams getLastTimeStampParams() {
        return lastTimeStampParams;
    }
}
