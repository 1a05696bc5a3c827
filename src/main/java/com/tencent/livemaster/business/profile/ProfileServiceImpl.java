/*
 * Each profile change builds a PBNewUserInfo.UserBase with one field set and hands it to
 * sendUserBase, together with its own failure code and a success runnable; sendUserBase holds the
 * reply handling they share. The three birth region requests each subclass RegionCallback, which
 * owns the null check, parse failures, timeouts and transport errors, and leaves only decoding and
 * the result check to handle. Gift count and user info forward to inherited room requests.
 */
package com.tencent.livemaster.business.profile;

import com.tencent.ibg.livemaster.pb.PBBirthRegion;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RoomRequesterImpl;
import com.tencent.ibg.voov.livecore.protocol.upload.Uploader;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends the profile requests through the room requester: the gift count is the user's gift charm,
 * the user info a one-uid full user list. The birth region requests go on command 0xff02, sub
 * commands 100 to 102; a profile change sends the changed fields of the user's base info on sub
 * command 104, answered with a RetInfo, and a head image is uploaded on sub command 105.
 */
public class ProfileServiceImpl extends RoomRequesterImpl implements ProfileService {

    @Override
    public int requestGiftCount(RequestTag tag, long uin, GiftCountListener listener) {
        return requestGiftCharm(tag, uin, listener);
    }

    @Override
    public int requestUserInfo(RequestTag tag, FullUserListCallback callback, int maskBit, long uin) {
        return requestFullUserList(tag, callback, maskBit, uin);
    }

    @Override
    public int modifyGender(final Gender gender, final GenderModifyCallback callback) {
        PBNewUserInfo.UserBase base = new PBNewUserInfo.UserBase();
        base.sex.set(gender.value());
        // 3101 is the code every failure of this change reports, whether it is a parse error, a
        // nonzero err_code or a transport error. The runnable runs only after sendUserBase has
        // seen a non-null callback and err_code 0.
        return sendUserBase(base, 3101, callback, new Runnable() {
            @Override
            public void run() {
                callback.onModifyGenderSuccess(gender);
            }
        });
    }

    @Override
    public int modifyNick(final String nick, final NickModifyCallback callback) {
        PBNewUserInfo.UserBase base = new PBNewUserInfo.UserBase();
        base.nickname.set(nick);
        // Takes the same path as modifyGender, with failure code 3102; on success the nick passed
        // in, not a value from the server, is reported back.
        return sendUserBase(base, 3102, callback, new Runnable() {
            @Override
            public void run() {
                callback.onModifyNickSuccess(nick);
            }
        });
    }

    @Override
    public int modifySign(final String sign, final SignModifyCallback callback) {
        PBNewUserInfo.UserBase base = new PBNewUserInfo.UserBase();
        base.signature.set(sign);
        // Failure code 3103; on success the sign as sent is reported.
        return sendUserBase(base, 3103, callback, new Runnable() {
            @Override
            public void run() {
                callback.onModifySignSuccess(sign);
            }
        });
    }

    /**
     * The uploader answers with the stored picture's url, which becomes the new head key.
     */
    @Override
    public void modifyHeader(String path, final HeaderModifyCallback callback) {
        // Sent on the same command with sub command 105 and an empty UserBase. Unlike the other
        // changes this returns no value, and on error the uploader's own code what is not passed
        // on; the callback gets 3104 with the message instead.
        LiveServiceLocator.getUploader().upload(0xff02, 105, new File(path), new PBNewUserInfo.UserBase(),
                new Uploader.Callback2() {
                    @Override
                    public void onSuccess(String url) {
                        if (callback != null) {
                            callback.onModifyHeaderSuccess(url);
                        }
                    }

                    @Override
                    public void onError(int what, String message) {
                        if (callback != null) {
                            callback.onRequestFailed(3104, message);
                        }
                    }
                });
    }

    /**
     * Shared sender for the base info changes. It returns what sendRequest returns and maps every
     * outcome to either onSuccess or onRequestFailed with failCode.
     */
    private int sendUserBase(PBNewUserInfo.UserBase base, final int failCode, final RequestListener2 callback,
                             final Runnable onSuccess) {
        return sendRequest(base, 0xff02, 104, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // With no callback the answer is not parsed at all. This early return also lets
                // the onSuccess runnables call their callback without a null check.
                if (callback == null) {
                    return;
                }
                PBRetCommon.RetInfo ret = new PBRetCommon.RetInfo();
                try {
                    ret.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    callback.onRequestFailed(failCode, e.getMessage());
                    return;
                }
                if (ret.err_code.get() != 0) {
                    // For a nonzero err_code, the server's err_info text becomes the failure
                    // message.
                    callback.onRequestFailed(failCode, ret.err_info.get());
                } else {
                    onSuccess.run();
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is handled as an empty reply. An empty buffer merges into a RetInfo
                // whose err_code is unset and reads 0, so a timed out change reaches onSuccess.
                onData(new byte[0]);
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    // The transport error number becomes the message text, with failCode as the
                    // code; for example, errCode 7 gives onRequestFailed(failCode, "7").
                    callback.onRequestFailed(failCode, String.valueOf(errCode));
                }
            }
        });
    }

    /**
     * Nothing to prepare: every request is sent when asked for.
     */
    @Override
    public void init() {
    }

    @Override
    public int queryBirthRegion(RequestTag tag, final BirthRegionCallback callback) {
        PBBirthRegion.GetBirthRegionReq req = new PBBirthRegion.GetBirthRegionReq();
        // The uid is cast to int, so only its low 32 bits reach the request; the other two region
        // requests use the same cast.
        req.userid.set((int) ServiceLocator.getLoginService().getUid());
        return sendRequest(req, 0xff02, 100, tag, new RegionCallback(callback) {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBBirthRegion.GetBirthRegionRsp rsp = new PBBirthRegion.GetBirthRegionRsp();
                rsp.mergeFrom(data);
                // A nonzero result becomes the failure code itself, with an empty message; 0 means
                // success, and the region is read.
                if (rsp.result.get() != 0) {
                    callback.onRequestFailed(rsp.result.get(), "");
                } else {
                    callback.onGetBirthRegionSuccess(rsp.region.get());
                }
            }
        });
    }

    @Override
    public int queryRegionList(final BirthRegionCallback callback) {
        PBBirthRegion.GetBirthRegionOptionalListReq req = new PBBirthRegion.GetBirthRegionOptionalListReq();
        req.userid.set((int) ServiceLocator.getLoginService().getUid());
        return sendRequest(req, 0xff02, 101, new RegionCallback(callback) {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBBirthRegion.GetBirthRegionOptionalListRsp rsp = new PBBirthRegion.GetBirthRegionOptionalListRsp();
                rsp.mergeFrom(data);
                if (rsp.result.get() != 0) {
                    callback.onRequestFailed(rsp.result.get(), "");
                } else {
                    callback.onQueryRegionListSuccess(new ArrayList<>(rsp.regionlist.get()));
                }
            }
        });
    }

    @Override
    public int setBirthRegion(RequestTag tag, String region, final BirthRegionCallback callback) {
        PBBirthRegion.SetBirthRegionReq req = new PBBirthRegion.SetBirthRegionReq();
        req.userid.set((int) ServiceLocator.getLoginService().getUid());
        req.region.set(region);
        return sendRequest(req, 0xff02, 102, tag, new RegionCallback(callback) {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBBirthRegion.SetBirthRegionRsp rsp = new PBBirthRegion.SetBirthRegionRsp();
                rsp.mergeFrom(data);
                if (rsp.result.get() != 0) {
                    callback.onRequestFailed(rsp.result.get(), "");
                } else {
                    callback.onSetBirthRegionSuccess();
                }
            }
        });
    }

    /**
     * Reports failures to the callback; a completion without data is read as an empty answer.
     */
    private abstract static class RegionCallback implements ResponseCallback {
        private final BirthRegionCallback callback;

        RegionCallback(BirthRegionCallback callback) {
            this.callback = callback;
        }

        /**
         * Subclasses parse data and call the callback. They may throw the parse exception, which
         * onData turns into failure code -1.
         */
        abstract void handle(byte[] data) throws InvalidProtocolBufferMicroException;

        @Override
        public void onData(byte[] data) {
            // A null callback skips handle entirely, which is why the handle bodies use the
            // callback without checking it.
            if (callback == null) {
                return;
            }
            try {
                handle(data);
            } catch (InvalidProtocolBufferMicroException e) {
                callback.onRequestFailed(-1, e.getMessage());
            }
        }

        @Override
        public void onTimeout() {
            // An empty buffer parses to a response whose result reads 0, so a timeout is reported
            // as success: the default region, an empty list, or onSetBirthRegionSuccess.
            onData(new byte[0]);
        }

        @Override
        public void onError(int errCode) {
            // Unlike sendUserBase, here the transport error number itself is the failure code, and
            // the message is empty.
            if (callback != null) {
                callback.onRequestFailed(errCode, "");
            }
        }
    }
}
