/*
 * Implements the speed test service on top of the request manager. requestRtmpUrl sends a protobuf
 * request and decodes the reply. uploadRoomCover builds picture metadata and hands the file to the
 * uploader. Both report back only through the supplied callback, and each use of the callback is
 * skipped when it is null.
 */
package com.tencent.livemaster.business.live.anchor;

import com.tencent.ibg.livemaster.pb.PBPicUpload;
import com.tencent.ibg.livemaster.pb.PBSpeedTest;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.Md5Util;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.protocol.upload.Uploader;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.util.ImageSizeUtils;

import java.io.File;

public class SpeedTestServiceImpl extends RequestManager implements SpeedTestService {
    @Override
    public boolean uploadRoomCover(final String filePath, long roomId, final RtmpUrlCallback callback) {
        // Returns false and shows an error toast without uploading when the room id is 0 or no
        // user is logged in; true means the upload was started, not that it succeeded.
        boolean ret = false;
        if (roomId == 0) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_NO_ROOM_ID)).show();
        }
        else if (!ServiceLocator.getLoginService().isLoggedIn()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_FAIL_NO_ROOM_ID)).show();
        } else {
            long uid = AccountSessionImpl.getInstance().getUid();
            // wh is read as width then height; the MD5 and the name come from the same file path.
            int[] wh = ImageSizeUtils.getImageSize(filePath);
            PBPicUpload.UploadRoomCoverReq req = new PBPicUpload.UploadRoomCoverReq();
            PBPicUpload.PicInfo picInfo = new PBPicUpload.PicInfo();
            File f = new File(filePath);
            picInfo.md5.set(Md5Util.md5File(f));
            picInfo.name.set(f.getName());
            picInfo.width.set(wh[0]);
            picInfo.height.set(wh[1]);
            req.pic.set(picInfo);
            // The request fields take int, so uid and roomId are narrowed and values outside the
            // int range wrap.
            req.uin.set((int) uid);
            req.room_id.set((int) roomId);
            LiveServiceLocator.getUploader().upload(57370, 2, f, req, new Uploader.Callback2() {
                @Override
                public void onSuccess(String resProto) {
                    if (callback != null) {
                        // On success the callback receives the local file path that was uploaded,
                        // not a server URL.
                        callback.onRtmpUrl(filePath);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    if (callback != null) {
                        // Upload errors are reported under a fixed code with the uploader's
                        // message, and the uploader's own error code is dropped.
                        callback.onRequestFailed(3104, msg);
                    }
                }
            });
            ret = true;
        }
        return ret;
    }

    @Override
    public void requestRtmpUrl(final SpeedTestCallback callback) {
        final PBSpeedTest.GetSpeedTestRtmpUrlReq req = new PBSpeedTest.GetSpeedTestRtmpUrlReq();
        sendRequest(req, 65287, 3, new ResponseCallback() {
            @Override
            public void onTimeout() {
                // Timeouts and transport errors are forwarded separately; errors carry an empty
                // message.
                if (callback != null) {
                    callback.onRequestTimeOut();
                }
            }

            @Override
            public void onError(int code) {
                if (callback != null) {
                    callback.onRequestFailed(code, "");
                }
            }

            @Override
            public void onData(byte[] data) {
                PBSpeedTest.GetSpeedTestRtmpUrlRsp rsp = new PBSpeedTest.GetSpeedTestRtmpUrlRsp();
                try {
                    rsp.mergeFrom(data);
                    // Only result 0 with a non-empty URL counts as success; any other case,
                    // including result 0 with an empty URL, goes to onRequestFailed with the
                    // result code.
                    if (rsp.result.get() == 0 && !StringUtil.isEmpty(rsp.url.get())) {
                        if (callback != null) {
                            callback.onUrlReady(rsp.url.get());
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed(rsp.result.get(), "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // On a parse failure, the code reported is whatever rsp.result holds at
                        // that point.
                        callback.onRequestFailed(rsp.result.get(), "");
                    }
                }
            }
        });
    }
}
