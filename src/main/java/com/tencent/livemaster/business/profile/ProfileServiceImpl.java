package com.tencent.livemaster.business.profile;

import com.tencent.ibg.livemaster.pb.PBBirthRegion;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RoomRequesterImpl;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;

/**
 * Sends the profile requests through the room requester: the gift count is the user's gift charm,
 * the user info a one-uid full user list. The birth region requests go on command 0xff02, sub
 * commands 100 to 102.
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

    /**
     * Nothing to prepare: every request is sent when asked for.
     */
    @Override
    public void init() {
    }

    @Override
    public int queryBirthRegion(RequestTag tag, final BirthRegionCallback callback) {
        PBBirthRegion.GetBirthRegionReq req = new PBBirthRegion.GetBirthRegionReq();
        req.userid.set((int) ServiceLocator.getLoginService().getUid());
        return sendRequest(req, 0xff02, 100, tag, new RegionCallback(callback) {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBBirthRegion.GetBirthRegionRsp rsp = new PBBirthRegion.GetBirthRegionRsp();
                rsp.mergeFrom(data);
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

        abstract void handle(byte[] data) throws InvalidProtocolBufferMicroException;

        @Override
        public void onData(byte[] data) {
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
        public void onSuccess() {
            onData(new byte[0]);
        }

        @Override
        public void onError(int errCode) {
            if (callback != null) {
                callback.onRequestFailed(errCode, "");
            }
        }
    }
}
