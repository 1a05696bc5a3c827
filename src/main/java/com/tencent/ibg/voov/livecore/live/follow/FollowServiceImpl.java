/*
 * Sends follow, follow-status, relationship-list and subscription requests through the inherited
 * sendRequest, all under command 536 with a different subcommand for each operation. Follow and
 * status payloads are integer streams written by hand with IOUtils, while list and subscribe
 * requests use PBAnchorFollow protobuf messages. Each anonymous ResponseCallback passes onData
 * bytes to a private handler and sends onError and onTimeout to the same handler with null, so
 * every handler treats null data as its failure path. The subscribed field is state shared by the
 * subscribe reply and listen-list replies, and isSubscribed reads it.
 */
package com.tencent.ibg.voov.livecore.live.follow;

import com.tencent.ibg.livemaster.pb.PBAnchorFollow;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.model.FollowEvent;
import com.tencent.ibg.voov.livecore.live.model.anchor.FollowedUser;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FollowServiceImpl extends TaggedRequestManager implements FollowService {
    /**
     * Starts false and keeps whatever the subscribe handler or the listen-list handler wrote last.
     */
    private boolean subscribed = false;

    @Override
    public int followUser(RequestTag tag, final boolean follow, final long uid, final FollowCallback callback) {
        // Stays 0 when writing the payload throws, and that 0 is what the caller gets back.
        int requestId = 0;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {
            // The payload is the session uid, then the target uid, then one zero byte; the
            // subcommand is 1 to follow and 2 to unfollow.
            IOUtils.writeInt(bout, AccountSessionImpl.getInstance().getUid(), true);
            IOUtils.writeInt(bout, uid, true);
            bout.write(0);

            requestId = sendRequest(bout.toByteArray(), 536, follow ? 1 : 2, tag,
                    new ResponseCallback() {
                        @Override
                        public void onData(byte[] data) {
                            // The reply is handled before the monitor event is sent, and any reply
                            // that arrives produces the success event, whatever result code
                            // handleFollowResponse finds in it.
                            handleFollowResponse(follow, data, callback, uid);
                            new MonitorEvent(follow ? "subscribe_success" : "unsubscribe_success")
                                    .putAttr("target_uid", uid)
                                    .sendNow();
                        }

                        @Override
                        public void onError(int error) {
                            // An error or timeout takes the null-data path, which reports a
                            // failure code but posts no FollowEvent.
                            handleFollowResponse(follow, null, callback, uid);
                            new MonitorEvent(follow? "subscribe_failed" : "unsubscribe_failed")
                                    .putAttr("target_uid", uid)
                                    .sendNow();
                        }

                        @Override
                        public void onTimeout() {
                            handleFollowResponse(follow, null, callback, uid);
                            new MonitorEvent(follow? "subscribe_failed" : "unsubscribe_failed")
                                    .putAttr("target_uid", uid)
                                    .sendNow();
                        }

                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    @Override
    public int followUserExtended(RequestTag tag, final boolean follow, final long uid,
                                  final long needlogin, final long channel, final FollowCallback callback) {
        int requestId = 0;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {
            // Same layout as followUser, but three more integers follow the target uid before the
            // closing zero byte: a constant 1, then needlogin, then channel.
            IOUtils.writeInt(bout, AccountSessionImpl.getInstance().getUid(), true);
            IOUtils.writeInt(bout, uid, true);
            IOUtils.writeInt(bout, 1L, true);
            IOUtils.writeInt(bout, needlogin, true);
            IOUtils.writeInt(bout, channel, true);
            bout.write(0);

            // Uses the same command, subcommands, reply handler and monitor events as followUser,
            // so the two methods differ only in payload.
            requestId = sendRequest(bout.toByteArray(), 536, follow ? 1 : 2, tag,
                    new ResponseCallback() {
                        @Override
                        public void onData(byte[] data) {
                            handleFollowResponse(follow, data, callback, uid);
                            new MonitorEvent(follow ? "subscribe_success" : "unsubscribe_success")
                                    .putAttr("target_uid", uid)
                                    .sendNow();
                        }

                        @Override
                        public void onError(int error) {
                            handleFollowResponse(follow, null, callback, uid);
                            new MonitorEvent(follow? "subscribe_failed" : "unsubscribe_failed")
                                    .putAttr("target_uid", uid)
                                    .sendNow();
                        }

                        @Override
                        public void onTimeout() {
                            handleFollowResponse(follow, null, callback, uid);
                            new MonitorEvent(follow? "subscribe_failed" : "unsubscribe_failed")
                                    .putAttr("target_uid", uid)
                                    .sendNow();
                        }

                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    @Override
    public int queryFollowStatus(RequestTag tag, final long uid, final FollowCallback callback) {
        int requestId = 0;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {
            // The payload is the session uid, the target uid, an integer 0 and a zero byte.
            IOUtils.writeInt(bout, AccountSessionImpl.getInstance().getUid(), true);
            IOUtils.writeInt(bout, uid, true);
            IOUtils.writeInt(bout, 0L, true);
            bout.write(0);

            // The subcommand is 4 when LiveSdk.hasFlag() is true and 3 otherwise;
            // queryFollowStatusWithUin always uses 3.
            requestId = sendRequest(bout.toByteArray(), 536,
                LiveSdk.hasFlag() ? 4 : 3,
                tag,
                    new ResponseCallback() {
                        @Override
                        public void onData(byte[] data) {
                            handleQueryStatusResponse(data, callback, uid);
                        }

                        @Override
                        public void onError(int error) {
                            handleQueryStatusResponse(null, callback, uid);
                        }

                        @Override
                        public void onTimeout() {
                            handleQueryStatusResponse(null, callback, uid);
                        }

                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return requestId;
    }

    @Override
    public int queryFollowStatusWithUin(RequestTag tag, final long uin, final long uid,
        final FollowCallback callback) {
        int requestId = 0;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();

        try {
            // Same layout as queryFollowStatus, except that the first integer is the given uin
            // instead of the session uid.
            IOUtils.writeInt(bout, uin, true);
            IOUtils.writeInt(bout, uid, true);
            IOUtils.writeInt(bout, 0L, true);
            bout.write(0);

            requestId = sendRequest(bout.toByteArray(), 536, 3, tag,
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] data) {
                        handleQueryStatusResponse(data, callback, uid);
                    }

                    @Override
                    public void onError(int error) {
                        handleQueryStatusResponse(null, callback, uid);
                    }

                    @Override
                    public void onTimeout() {
                        handleQueryStatusResponse(null, callback, uid);
                    }

                });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return requestId;
    }

    @Override
    public int requestFansList(RequestTag tag, final long uin, final int start, final int size,
                               final RelationShipCallback callback) {
        PBAnchorFollow.UserFansListReq req = new PBAnchorFollow.UserFansListReq();
        req.uin.set(uin);
        req.start.set(start);
        req.size.set(20);
        // Subcommand 49 carries the fan-list protobuf request; the start offset is captured so the
        // handler can pass it back to the callback.
        return sendRequest(req, 536, 49, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleFansListResponse(data, start, callback);
            }

            @Override
            public void onError(int error) {
                handleListenListResponse(null, size, start, callback);
            }

            @Override
            public void onTimeout() {
                handleListenListResponse(null, size, start, callback);
            }
        });

    }

    /**
     * A null callback ends the method silently, and null data reports 4003. When err_code is 0 the
     * entries become FollowedUser objects and are reported as a success; any other code, or a
     * parse failure, reports 1001.
     */
    private void handleFansListResponse(byte[] data, int start, final RelationShipCallback callback) {
        if(callback == null){
            return;
        }
        if (data == null) {
            callback.onRequestFailed(4003, "");
            return;
        }
        PBAnchorFollow.UserFansListRsp rsp = new PBAnchorFollow.UserFansListRsp();
        try {
            rsp.mergeFrom(data);
            int resultCode = rsp.ret_info.err_code.get();
            if (resultCode == 0) {
                List<PBAnchorFollow.FanListItem> infos = rsp.fan_item.get();
                ArrayList<FollowedUser> usersList = new ArrayList<>();
                for (PBAnchorFollow.FanListItem it : infos) {
                    // An is_new_fan value of exactly 1 marks the entry as a new fan, and every
                    // entry gets the page key FOLLOWPAGE.
                    FollowedUser follow = new FollowedUser(it.user_info.get(), it.is_new_fan.get() == 1);
                    follow.setPageKey("FOLLOWPAGE");
                    usersList.add(follow);
                }
                // A fixed value passed in the callback's type slot, where the listen-list path
                // passes the request's type.
                int pageStyle = 16843169;
                callback.onRequestRelationShipSuccess(usersList, pageStyle, start);
            } else {
                callback.onRequestFailed(1001, "");
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            callback.onRequestFailed(1001, e.getMessage());
        }
    }

    @Override
    public int requestListenList(RequestTag tag, final long uin, final int start, final int type,
                                 RelationShipCallback callback) {
        // Type 2 is sent through the follow service from LiveServiceLocator to requestFansList,
        // with 2 as the size argument, so that case uses the fan-list request and reply format.
        if (type == 2) {
            return LiveServiceLocator.getFollowService().requestFansList(tag, uin, start, 2,
                    callback);
        }
        // Final copy of the non-final parameter, so the anonymous callback below can capture it.
        final RelationShipCallback finalCallback = callback;
        PBAnchorFollow.UserListenListReq req = new PBAnchorFollow.UserListenListReq();
        req.uin.set(uin);
        req.start.set(start);
        req.type.set(type);
        // The page size is fixed at 20 and the request uses subcommand 23; type is also passed to
        // the handler, which chooses the error code and fills the callback's type argument from
        // it.
        req.size.set(20);
        return sendRequest(req, 536, 23, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleListenListResponse(data, type, start, finalCallback);
            }

            @Override
            public void onError(int error) {
                handleListenListResponse(null, type, start, finalCallback);
            }

            @Override
            public void onTimeout() {
                handleListenListResponse(null, type, start, finalCallback);
            }
        });
    }

    @Override
    public boolean isSubscribed() {
        return subscribed;
    }

    @Override
    public int subscribeAnchor(RequestTag tag, int mode, final boolean subscribe, final long anchorUid, final SubscribeCallback callback) {
        // flag1 is 0 to subscribe and 1 to unsubscribe, and flag2 carries mode unchanged.
        PBAnchorFollow.UserSubscribeReq req = new PBAnchorFollow.UserSubscribeReq();
        req.uin.set(AccountSessionImpl.getInstance().getUid());
        req.flag1.set(subscribe ? 0 : 1);
        req.flag2.set(mode);
        // Only mode 0 names the single anchor in anchor_uin_list; any other mode sends no list.
        if (mode == 0) {
            List<Long> uids = new ArrayList<>();
            uids.add(anchorUid);
            req.anchor_uin_list.set(uids);
        }

        return sendRequest(req, 536, 36, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                if (callback != null) {
                    PBAnchorFollow.UserSubscribeRes rsp = new PBAnchorFollow.UserSubscribeRes();
                    try {
                        rsp.mergeFrom(data);
                        // Success needs a result that is present and equal to 0; only then does
                        // subscribed take the requested state, before the callback runs.
                        if (rsp.result.has() && rsp.result.get() == 0) {
                            subscribed = subscribe;
                            callback.onSubscribeSuccess(anchorUid, subscribe);
                        } else {
                            callback.onSubscribeFailed(anchorUid, subscribe, "");
                        }
                    } catch (InvalidProtocolBufferMicroException e) {
                        // A reply that does not parse is reported like a server failure, with an
                        // empty message.
                        callback.onSubscribeFailed(anchorUid, subscribe, "");
                    }
                }
            }

            @Override
            public void onError(int error) {
                if (callback != null) {
                    callback.onSubscribeFailed(anchorUid, subscribe, "");
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onSubscribeFailed(anchorUid, subscribe, "");
                }
            }
        });
    }

    /**
     * With null data it only reports the failure code: 4001 for a follow, 4000 for an unfollow.
     * Otherwise it reads a result code, fills a FollowEvent and calls back. Result 0 reads the new
     * follower count and reports success; any other result, or a read failure, reports a failure
     * code.
     */
    private void handleFollowResponse(boolean follow, byte[] data, FollowCallback callback, long uid) {
        if (data == null) {
            if (callback != null) {
                callback.onRequestFailed(follow ? 4001 : 4000, "");
            }
        } else {
            ByteArrayInputStream bin = new ByteArrayInputStream(data);
            FollowEvent event = new FollowEvent();

            try {
                int resultCode = (int) IOUtils.readInt(bin, true);
                event.resultCode = resultCode;
                event.subscribed = follow;
                event.anchorUid = uid;
                if (resultCode == 0) {
                    int count = (int) IOUtils.readInt(bin, true);
                    event.followCount = count;
                    if (callback != null) {
                        callback.onFollowSuccess(uid, follow, count);
                    }
                } else if (resultCode == 3) {
                    if (callback != null)
                        callback.onRequestFailed(follow ? 4006 : 4000, "");
                } else {
                    if (callback != null)
                        callback.onRequestFailed(follow ? 4001 : 4000,
                                "");
                }
            } catch (IOException e) {
                event.resultCode = -1;
                e.printStackTrace();
                if (callback != null) {
                    callback.onRequestFailed(follow ? 4001 : 4000, "");
                }
            }
            // Posted after the callback for every non-null reply, even when callback is null or
            // the read failed; in the failed case resultCode is -1.
            EventBus.getInstance().post(event);
        }

    }

    /**
     * A successful reply is laid out as a result code, the anchor uid, one integer that is
     * ignored, then one byte whose non-zero value means followed. Null data, a non-zero result and
     * a read failure all report 4002.
     */
    private void handleQueryStatusResponse(byte[] data, FollowCallback callback, long uid) {
        if (data == null) {
            if (callback != null) {
                callback.onRequestFailed(4002, "");
            }
            return;
        }
        ByteArrayInputStream bin = new ByteArrayInputStream(data);

        try {
            int resultCode = (int) IOUtils.readInt(bin, true);
            if (resultCode == 0) {
                // The uid given to the callback is read from the reply, not taken from the uid
                // argument.
                long anchorUid = IOUtils.readInt(bin, true);
                // Read and discarded only to reach the flag byte that follows.
                IOUtils.readInt(bin, true);
                boolean followed = bin.read() != 0;
                if (callback != null) {
                    callback.queryFollowStatusSuccess(anchorUid, followed);
                }
            } else {
                if (callback != null) {
                    callback.onRequestFailed(4002, "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onRequestFailed(4002, "");
            }
        }
    }

    /**
     * A null callback ends the method silently, and null data reports 4003 for type 2 and 4004
     * otherwise. A parsed reply is always reported as a success, because no result code is checked
     * here.
     */
    private void handleListenListResponse(byte[] data, int type, int start, RelationShipCallback callback) {
        if (callback == null) {
            return;
        }
        if (data == null) {
            callback.onRequestFailed(type == 2 ? 4003
                    : 4004, "");
            return;
        }
        PBAnchorFollow.UserListenListRsp rsp = new PBAnchorFollow.UserListenListRsp();
        try {
            rsp.mergeFrom(data);
            // Updates subscribed only when the field is present, with 0 meaning subscribed, the
            // same encoding subscribeAnchor writes into flag1.
            if (rsp.is_subscribe.has()) {
                subscribed = rsp.is_subscribe.get() == 0;
            }
            List<PBAnchorFollow.UserInfo> listenList = rsp.userInfoList.get();
            ArrayList<FollowedUser> usersList = new ArrayList<>();
            for (PBAnchorFollow.UserInfo user : listenList) {
                FollowedUser followedUser = new FollowedUser(user);
                followedUser.setPageKey("FOLLOWPAGE");
                usersList.add(followedUser);
            }
            // Passes back the type and start given to the request, so the caller can tell which
            // list and page this is.
            callback.onRequestRelationShipSuccess(usersList, type, start);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            callback.onRequestFailed(1001, e.getMessage());
        }
    }

}
