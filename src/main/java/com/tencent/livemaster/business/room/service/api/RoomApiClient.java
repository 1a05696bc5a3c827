/*
 * Sends room reports and feedback as protobuf requests through the inherited sendRequest, and
 * turns each outcome into a call on the caller's callback. Each method fills a request message and
 * hands it to sendRequest with the RequestTag and an anonymous ResponseCallback. It then returns
 * the int that sendRequest gives back. A response counts as success only if it parses and carries
 * a zero result. Timeouts, errors, parse failures and non-zero results all take the failure path.
 */
package com.tencent.livemaster.business.room.service.api;

import com.tencent.ibg.livemaster.pb.PBFeedBack;
import com.tencent.ibg.livemaster.pb.PBItcProxy;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class RoomApiClient extends TaggedRequestManager implements ReportApi {
    @Override
    public int reportRoom(RequestTag tag, long anchoruin, long roomid, long subroomid, long reporteruin,
                          long reporteduin, int reasonid, String reason, int reportType, final ReportCallback callback) {

        PBItcProxy.ReportReq req = new PBItcProxy.ReportReq();
        req.anchoruin.set(anchoruin);
        req.roomid.set((int) roomid);
        req.subroomid.set((int) subroomid);
        // The report time is sent in whole seconds since the epoch.
        req.reporttime.set((int) (System.currentTimeMillis() / 1000));
        req.reportoruin.set(reporteruin);
        req.reporteduin.set(reporteduin);
        req.reasonid.set(reasonid);
        // The reason text is encoded with the platform default charset by String.getBytes().
        req.reasonmsg.set(ByteStringMicro.copyFrom(reason.getBytes()));
        req.clienttype.set(401);
        req.reporttype.set(reportType);
        return sendRequest(req, 0x43B, 14, tag, new ResponseCallback() {
            @Override
            public void onTimeout() {
                // The report callback may be null, so every path checks it before calling it.
                if (callback != null) {
                    callback.onReportFailed();
                }
            }

            @Override
            public void onData(byte[] data) {
                PBItcProxy.ReportResp resp = new PBItcProxy.ReportResp();
                try {
                    resp.mergeFrom(data);
                    // Only a parsed response with result 0 succeeds and returns early. A non-zero
                    // result or a parse exception both fall through to onReportFailed below.
                    if (resp.result.get() == 0) {
                        if (callback != null) {
                            callback.onReportSuccess();
                        }
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onReportFailed();
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onReportFailed();
                }
            }
        });
    }

    /**
     * Unlike reportRoom, this method calls the callback with no null check on any path, so
     * callback must be non-null.
     */
    @Override
    public int sendFeedback(RequestTag tag, String content, String email, final FeedbackCallback callback) {
        PBFeedBack.FeedbackReq req = new PBFeedBack.FeedbackReq();
        req.content.set(content);
        // Email is optional, and a null email leaves the field unset.
        if (email != null) {
            req.email.set(email);
        }

        return sendRequest(req, 0xff01, 3, tag, new ResponseCallback() {
            @Override
            public void onTimeout() {
                // A timeout gets its own message, while every other failure uses the feedback
                // send-failure string.
                callback.onOperateFailure(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
            }

            @Override
            public void onData(byte[] data) {
                PBFeedBack.FeedbackRsp rsp = new PBFeedBack.FeedbackRsp();
                try {
                    // If the response cannot be parsed, the stack trace is printed and the
                    // failure callback runs.
                    rsp.mergeFrom(data);
                    if (rsp.ret.get() == 0) {
                        callback.onSendFeedbackSuccess();
                    } else {
                        callback.onOperateFailure(LanguageHelper.getString(R.string.ID_SETTING_FEEDBACK_SEND_FAILURE));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    callback.onOperateFailure(LanguageHelper.getString(R.string.ID_SETTING_FEEDBACK_SEND_FAILURE));
                }
            }

            @Override
            public void onError(int errorCode) {
                callback.onOperateFailure(LanguageHelper.getString(R.string.ID_SETTING_FEEDBACK_SEND_FAILURE));
            }
        });
    }
}
