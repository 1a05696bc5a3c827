/*
 * Handles a live room's user and admin operations. Each public request method builds a protobuf
 * message, sends it through the inherited sendRequest, and returns that call's int result. Its
 * response handler parses the reply bytes and reports to a caller-supplied callback. adminCache is
 * shared state: a map from a uin to a list of admin uins. queryRoomAdmins fills it, getRoomUinList
 * and requestAdminStatus read it, and type-254 pushes registered in the constructor patch it.
 * Those pushes also notify every UserStateListener registered under the "RoomUserManager" observer
 * key.
 */
package com.tencent.ibg.voov.livecore.live.room.admin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.tencent.ibg.livemaster.pb.PBFreeGift;
import com.tencent.ibg.livemaster.pb.PBGiftInfo;
import com.tencent.ibg.livemaster.pb.PBLiveAdmin;
import com.tencent.ibg.livemaster.pb.PBLiveChatCheck;
import com.tencent.ibg.livemaster.pb.PBLiveForbid;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.network.PushListener;
import com.tencent.ibg.voov.livecore.qtx.network.PushRegistry;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.binaryio.ByteStreamReader;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomUserManager extends TaggedRequestManager implements RoomOperations{

    /**
     * Keyed by the uin that was queried, not by room id. Only handleRoomAdminsRsp inserts entries
     * and only onError of queryRoomAdmins removes them. onAdminBroadcast edits only lists that are
     * already present.
     */
    private Map<Long, List<Long>> adminCache = new HashMap<>();


    public RoomUserManager(){

        // pushListener is a field initializer, and those run before the constructor body. The
        // listener is therefore non-null when it is registered here.
        PushRegistry.getInstance().addListener(254, pushListener);
    }

    private PushListener pushListener = new PushListener() {
        @Override
        public void onPush(int type, byte[] msg) {

            // Only type 254 is handled, matching the single type registered in the constructor.
            // Any other type is ignored.
            switch (type){
                case 254:
                    onAdminBroadcast(msg);
                    break;
            }
        }
    };

    /**
     * On success the count goes to onCountChanged and onFinished is not called. onFinished runs
     * when the charm field is absent, when parsing fails, or on error or timeout.
     */
    @Override
    public int requestGiftCharm(RequestTag tag, long anchorUin, final CountCallback callback) {

        PBGiftInfo.UserGiftCharmReq req = new PBGiftInfo.UserGiftCharmReq();
        req.uin.set(anchorUin);

        return sendRequest(req, 16392, 37, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {

                PBGiftInfo.UserGiftCharmRsp response = new PBGiftInfo.UserGiftCharmRsp();
                try {
                    response.mergeFrom(result);

                    if (response.charm.has()){
                        int count = response.charm.get();
                        if (callback != null){
                            callback.onCountChanged(count);
                            // This return skips the onFinished call at the end of onData, so a
                            // successful reply produces exactly one callback.
                            return;
                        }
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                if (callback != null)
                    callback.onFinished();
            }

            @Override
            public void onError(int error) {

                if (callback != null){
                    callback.onFinished();
                }
            }

            @Override
            public void onTimeout() {

                if (callback != null){
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * The varargs items become the idList in the order given, and an empty call sends no ids. On
     * result 0 the reply is turned into an id-to-count SparseIntArray. On a non-zero result, a
     * parse failure, an error or a timeout, onComplete is called instead.
     */
    @Override
    public int requestLikeCounts(RequestTag tag, int type, final DataCallback callback, int... items) {

        PBFreeGift.GetLikeCntReq req = new PBFreeGift.GetLikeCntReq();
        req.type.set(type);

        for (int i = 0; i < items.length; i++){
            req.idList.add(items[i]);
        }

        return sendRequest(req, 16393, 4, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {
                PBFreeGift.GetLikeCntResp response = new PBFreeGift.GetLikeCntResp();
                try {
                    response.mergeFrom(result);

                    if (response.result.get() == 0){
                        // If result is 0 but likeList is absent, neither onDataReceived nor
                        // onComplete is called.
                        if (response.likeList.has()){

                            List<PBFreeGift.GetLikeCntItem> items = response.likeList.get();
                            SparseIntArray array = new SparseIntArray();
                            for (PBFreeGift.GetLikeCntItem item : items){
                                // SparseIntArray.put overwrites, so a duplicated id keeps the
                                // count of its last item. For example, items (3,10) and (3,12)
                                // yield 3 -> 12.
                                array.put(item.id.get(), item.likeCnt.get());
                            }

                            if (callback != null){
                                callback.onDataReceived(array);
                            }

                        }

                    }else {
                        if (callback != null){
                            callback.onComplete();
                        }
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (callback != null){
                        callback.onComplete();
                    }
                }

            }

            @Override
            public void onError(int error) {

                if (callback != null){
                    callback.onComplete();
                }

            }

            @Override
            public void onTimeout() {

                if (callback != null){
                    callback.onComplete();
                }

            }
        });
    }

    /**
     * Sends the query as submcd 2 wrapped in a ChatCheckReqBody. setChatStatus uses the same outer
     * message type with submcd 1, so handleChatStatusRsp can tell the two replies apart by submcd.
     */
    @Override
    public int queryChatStatus(RequestTag tag, final long anchorUid, long roomId, final long subRoomId, final SwitchCallback callback) {

        PBLiveChatCheck.QueryChatStatusReq req = new PBLiveChatCheck.QueryChatStatusReq();
        req.uin.set(anchorUid);
        req.room_id.set(roomId);
        req.sub_room_id.set(subRoomId);

        PBLiveChatCheck.ChatCheckReqBody body = new PBLiveChatCheck.ChatCheckReqBody();
        body.submcd.set(2);
        body.query_req.set(req);

        return sendRequest(body, 16417, 2, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {
                // The callback is passed on without a null check, and handleChatStatusRsp calls it
                // directly. onError below calls onComplete; onSuccess calls nothing.
                handleChatStatusRsp(result, anchorUid, callback);
            }

            @Override
            public void onError(int error) {
                callback.onComplete();
            }

            // A timeout here reports nothing to the callback.
            @Override
            public void onTimeout() {

            }
        });
    }

    /**
     * The target is uin, and the operator recorded in admin_uin is the account currently signed
     * in. handleChatStatusRsp receives uin, not anchorUin, so the set reply is matched against the
     * target user.
     */
    @Override
    public int setChatStatus(RequestTag tag, final long uin, long anchorUin, long roomId, final long subRoomId, final boolean isOpen, final SwitchCallback callback) {

        PBLiveChatCheck.SetChatStatusReq req = new PBLiveChatCheck.SetChatStatusReq();
        req.uin.set(uin);
        req.allow_chat.set(isOpen);
        req.room_id.set(roomId);
        req.sub_room_id.set(subRoomId);
        req.anchor_uin.set(anchorUin);
        req.admin_uin.set(AccountSessionImpl.getInstance().getUid());

        PBLiveChatCheck.ChatCheckReqBody body = new PBLiveChatCheck.ChatCheckReqBody();
        body.submcd.set(1);
        body.set_req.set(req);

        return sendRequest(body, 16417, 1, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {
                if (callback != null)
                    handleChatStatusRsp(result, uin, callback);
            }

            @Override
            public void onError(int error) {
                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onTimeout() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * The callback is optional, and every use of it is guarded by a null check.
     */
    @Override
    public int queryRoomAdmins(RequestTag tag, final long anchorUin, final long roomId, long subRoomId, @Nullable final UserListCallback callback) {

        // The cached list is emptied now but stays in the map until the response replaces it or
        // a failed request removes it.
        // Until then getRoomUinList returns an empty list, and requestAdminStatus answers false from
        // the cache.
        List<Long> caches = adminCache.get(anchorUin);
        if (caches != null && !caches.isEmpty()){
            caches.clear();
        }

        PBLiveAdmin.GetRoomAdminReq req = new PBLiveAdmin.GetRoomAdminReq();
        req.uin.set(anchorUin);
        // The narrowing casts keep only the low 32 bits of roomId and subRoomId. queryAdminStatus,
        // setRoomAdmin and forbidUserInRoom cast the same way.
        req.roomid.set((int)roomId);
        req.subroomid.set((int)subRoomId);
        req.clienttype.set(401);

        return sendRequest(req, 1083, 12, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {
                handleRoomAdminsRsp(result, anchorUin, callback);
            }

            @Override
            public void onError(int error) {
                adminCache.remove(anchorUin);
                if (callback != null)
                    callback.onComplete();
            }

            // Unlike onError, a timeout leaves the emptied cache entry in the map.
            @Override
            public void onTimeout() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * When a cache entry exists, the live cached list is returned, so changes made by the caller
     * alter the cache. A miss returns a new empty list that is not stored. After a later
     * handleRoomAdminsRsp, a list obtained earlier no longer reflects the cache, because the entry
     * is replaced with a new list.
     */
    @Override
    public List<Long> getRoomUinList(long anchorUin) {
        List<Long> caches = adminCache.get(anchorUin);
        if (caches == null){
            caches = new ArrayList<>();
        }
        return  caches;
    }

    /**
     * Answers from adminCache when an entry exists under adminUin. In that case the callback fires
     * synchronously with whether anchorUin is in that list, and 0 is returned. Otherwise it falls
     * through to a network query and returns that request's result. The callback must be non-null
     * on both paths.
     */
    @Override
    public int requestAdminStatus(RequestTag tag, final long adminUin, final long anchorUin,long roomId, long subRoomId, final SpeakerStateCallback callback) {

        List<Long> caches = adminCache.get(adminUin);
        if (caches != null){
            if (caches.contains(anchorUin)){
                callback.onAdminStatus(anchorUin, true);
            }else {
                callback.onAdminStatus(anchorUin, false);
            }

        }else {

            return queryAdminStatus(tag, adminUin, anchorUin, roomId, subRoomId, callback);
        }

        return 0;
    }

    /**
     * Uses the same request type and the same 1083/12 pair as queryRoomAdmins. The reply goes to
     * handleAdminCheckRsp, which neither reads nor writes adminCache. A timeout calls nothing on
     * the callback.
     */
    private int queryAdminStatus(RequestTag tag, final long adminUin, final long anchorUin, long roomId, long subRoomId, final SpeakerStateCallback callback){

        PBLiveAdmin.GetRoomAdminReq req = new PBLiveAdmin.GetRoomAdminReq();
        req.uin.set(adminUin);
        req.roomid.set((int)roomId);
        req.subroomid.set((int)subRoomId);
        req.clienttype.set(401);

        return sendRequest(req, 1083, 12, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {
                handleAdminCheckRsp(result, anchorUin, callback);
            }

            @Override
            public void onError(int error) {
                callback.onComplete();
            }

            @Override
            public void onTimeout() {

            }
        });
    }

    @Override
    public int setRoomAdmin(RequestTag tag, final long targetUin, long anchorUin, long operatorRoomId, long operatorSubRoomId, boolean isOpen, @NonNull final VolumeCallback callback) {

        PBLiveAdmin.SetRoomAdminReq req = new PBLiveAdmin.SetRoomAdminReq();
        req.anchoruin.set(anchorUin);
        req.clienttype.set(401);
        req.roomid.set((int)operatorRoomId);
        req.subroomid.set((int)operatorSubRoomId);
        req.adminuin.set(targetUin);
        // Action 1 grants and 2 revokes. handleSetAdminRsp reports onAdminSet(true) only when
        // the response action is 1.
        req.action.set(isOpen ? 1 : 2);

        return sendRequest(req, 1083, 13, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {
                handleSetAdminRsp(result, callback);
            }

            @Override
            public void onError(int error) {
                callback.onComplete();
            }

            @Override
            public void onTimeout() {
                callback.onComplete();
            }
        });
    }

    /**
     * mainRoomName is required: getBytes() is called on it unconditionally, using the platform
     * default charset, before anything is sent. operatorRooNick is optional and is left unset when
     * null. The callback is optional.
     */
    @Override
    public int forbidUserInRoom(RequestTag tag, long targetUid, long anchorUin, long operatorRoomId, long operatorSubRoomId, String mainRoomName, ByteStringMicro operatorRooNick, final ActionCallback callback) {

        PBLiveForbid.ForbidUserInRoomReq req = new PBLiveForbid.ForbidUserInRoomReq();
        PBLiveForbid.RoomKey rk = new PBLiveForbid.RoomKey();
        rk.room_id.set((int)operatorRoomId);
        // Both room keys use room_type 0. Only the room ids differ, taken from the operator's main
        // and sub room.
        rk.room_type.set(0);

        PBLiveForbid.RoomKey srk = new PBLiveForbid.RoomKey();
        srk.room_id.set((int)operatorSubRoomId);
        srk.room_type.set(0);

        req.room_key.set(rk);
        req.forbided_uin.set(targetUid);
        req.forbided_reason.set(1);
        req.operation_type.set(1);
        req.sub_room_key.set(srk);
        req.main_room_name.set(ByteStringMicro.copyFrom(mainRoomName.getBytes()));

        if (operatorRooNick != null) {
            req.operator_room_nick.set(operatorRooNick);
        }
        req.client_type.set(2);

        // The operator recorded is the account currently signed in, not a parameter.
        req.operator_uin.set(AccountSessionImpl.getInstance().getUid());
        req.anchor_uin.set(anchorUin);

        return sendRequest(req, 13091, 56, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] result) {

                if (callback != null)
                    handleForbidRsp(result, callback);
            }

            @Override
            public void onError(int error) {

                if (callback != null)
                    callback.onComplete();
            }

            @Override
            public void onTimeout() {
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    /**
     * Dispatches on the submcd echoed in the reply. Any value other than 1 or 2 produces no
     * callback.
     */
    protected void handleChatStatusRsp(byte[] result, long anchorUin, SwitchCallback callback){

        PBLiveChatCheck.ChatCheckRspBody rspBody = new PBLiveChatCheck.ChatCheckRspBody();
        try {
            rspBody.mergeFrom(result);

            if (rspBody.submcd.get() == 2) {

                // For example, if the reply lists uins [A, B] and anchorUin is A, the result is
                // onChatStatusQueried(false). If the list is empty or absent, the result is true.
                PBLiveChatCheck.QueryChatStatusRsp rsp = rspBody.query_rsp.get();
                // The anchor's presence in the returned uin list means chat is off, so
                // onChatStatusQueried(false).
                if (rsp.uin.has() && rsp.uin.get().contains(anchorUin)) {
                    callback.onChatStatusQueried(false);
                } else {
                    callback.onChatStatusQueried(true);
                }
            }else if (rspBody.submcd.get() == 1){

                PBLiveChatCheck.SetChatStatusRsp rsp = rspBody.set_rsp.get();
                // A set reply reports onChatStatusSet only when result is 0 and the echoed uin
                // equals the requested uin. Any other reply produces no callback.
                if (rsp.result.get() == 0){
                    if (rsp.uin.get() == anchorUin)
                        callback.onChatStatusSet(rsp.allow_chat.get());

                }
            }

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();

            callback.onComplete();
        }
    }

    /**
     * On success the deduplicated list replaces any cached entry for anchorUin, including one
     * emptied earlier by queryRoomAdmins. That same list object is then passed to the callback.
     */
    protected void handleRoomAdminsRsp(byte[] result, long anchorUin, @Nullable UserListCallback callback){

        PBLiveAdmin.GetRoomAdminResList response = new PBLiveAdmin.GetRoomAdminResList();
        try {
            response.mergeFrom(result);

            List<PBLiveAdmin.RoomAdminItem> items = response.item.get();
            List<Long> adminUins = new ArrayList<>();
            for (int i = 0; i < items.size(); i++){

                PBLiveAdmin.RoomAdminItem item = items.get(i);
                // Deduplicates while preserving first-seen order. For example, item uins 5, 7, 5
                // give [5, 7].
                if (!adminUins.contains(item.uin.get()))
                    adminUins.add(item.uin.get());
            }

            adminCache.put(anchorUin, adminUins);

            if (callback != null)
                callback.onUserListReceived(adminUins);

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();

            if (callback != null)
                callback.onComplete();
        }
    }

    /**
     * The callback is invoked exactly once per call: onAdminSet, onSetAdminFailed, or onComplete
     * after a parse failure.
     */
    protected void handleSetAdminRsp(byte[] result, VolumeCallback callback){

        PBLiveAdmin.SetRoomAdminRes response = new PBLiveAdmin.SetRoomAdminRes();
        try {
            response.mergeFrom(result);

            if (response.result.get() == 0){

                // A zero result with any action other than 1 reports false.
                callback.onAdminSet(response.action.get() == 1);
            }else {

                // A non-zero server result code goes to onSetAdminFailed as-is.
                callback.onSetAdminFailed(response.result.get());
            }

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();

            callback.onComplete();
        }
    }

    /**
     * Scans every item without stopping early. An empty item list reports false, and the answer is
     * reported under anchorUin.
     */
    protected void handleAdminCheckRsp(byte[] result, long anchorUin, final SpeakerStateCallback callback){

        PBLiveAdmin.GetRoomAdminResList response = new PBLiveAdmin.GetRoomAdminResList();
        try {
            response.mergeFrom(result);

            boolean isAdmin = false;
            List<PBLiveAdmin.RoomAdminItem> items = response.item.get();
            for (int i = 0; i < items.size(); i++){

                PBLiveAdmin.RoomAdminItem item = items.get(i);

                if (item.uin.get() == anchorUin) {
                    isAdmin = true;
                }
            }

            callback.onAdminStatus(anchorUin, isAdmin);

        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();

            callback.onComplete();
        }
    }

    /**
     * The callback receives either onSuccess or onComplete, once per call.
     */
    protected void handleForbidRsp(byte[] result, ActionCallback callback){
        PBLiveForbid.ForbidUserInRoomRsp rsp = new PBLiveForbid.ForbidUserInRoomRsp();

        try {
            rsp.mergeFrom(result);
            if (rsp.result.get() == 0){
                callback.onSuccess();
            }else {
                // err_msg is logged only on a non-zero result, and that path ends with onComplete
                // instead of onSuccess.
                Logger.log("RoomUserManager", "handleForbidUserRsp, " + rsp.err_msg.get().toString());
                callback.onComplete();
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();

            callback.onComplete();
        }
    }

    /**
     * Payloads that cannot be unwrapped, which come back as null, are dropped silently.
     */
    private void onAdminBroadcast(byte[] msg){

        byte[] content = unwrapPayload(msg);
        if (content != null){

            PBLiveAdmin.SetRoomAdminBroadcastMsg response = new PBLiveAdmin.SetRoomAdminBroadcastMsg();
            try {
                response.mergeFrom(content);

                long adminUin = response.adminuin.get();
                long anchorUin = response.anchoruin.get();
                boolean isAdmin = response.allowadmin.get();

                // Listeners are told before the cache is touched, and they are told even when no
                // cache entry exists for anchorUin.
                notifyAdminChanged(adminUin, isAdmin);

                List<Long> caches = adminCache.get(anchorUin);
                // Only an existing entry is patched, so a broadcast for an anchor never queried
                // does not create an entry.
                if (caches != null){

                    if (isAdmin){
                        // The contains check keeps the list free of duplicates, as
                        // handleRoomAdminsRsp does.
                        if (!caches.contains(adminUin)) {
                            caches.add(adminUin);
                        }
                    }else {

                        if (caches.contains(adminUin)){
                            // adminUin is a primitive long, which cannot convert to int. This call
                            // therefore boxes it and resolves to remove(Object), removing by value
                            // rather than by index.
                            caches.remove(adminUin);
                        }
                    }

                    // The entry already holds this same list object, so this put leaves the map
                    // unchanged.
                    adminCache.put(anchorUin, caches);
                }

            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    }

    // Strips the two wrapping packet layers and returns the inner protobuf payload.
    private byte[] unwrapPayload(byte[] msg){

        // Reads two leading ints and discards them, then a short length followed by that many
        // bytes as the inner packet.
        ByteStreamReader reader = new ByteStreamReader(msg);
        byte[] protocolBuf = null;
        try {
            reader.readInt();
            reader.readInt();
            int length = reader.readShort();
            byte[] roomMsg = new byte[length];
            reader.readBytes(roomMsg);

            // The inner packet is read the same way: one leading byte is discarded, then a short
            // length gives the size of the protobuf payload.
            ByteStreamReader gReader = new ByteStreamReader(roomMsg);
            gReader.readByte();
            int dataLength = gReader.readShort();
            protocolBuf = new byte[dataLength];
            gReader.readBytes(protocolBuf);
        } catch (IOException e) {
            // If a read fails before protocolBuf is allocated, null is returned and
            // onAdminBroadcast ignores the message.
            e.printStackTrace();
        }

        return protocolBuf;
    }

    /**
     * The contains check keeps a listener from being registered twice under the shared key.
     */
    @Override
    public void addUserStateListener(UserStateListener listener){
        if (!getObservers("RoomUserManager").contains(listener)) {
            register("RoomUserManager", listener);
        }
    }

    /**
     * Only registered listeners are unregistered, so removing an unknown listener does nothing.
     */
    @Override
    public void removeUserStateListener(UserStateListener listener){
        if (getObservers("RoomUserManager").contains(listener)) {
            unregister("RoomUserManager", listener);
        }
    }

    /**
     * Every observer under the "RoomUserManager" key is cast to UserStateListener. The
     * addUserStateListener path only ever registers objects of that type.
     */
    private void notifyAdminChanged(long uin, boolean isAdmin){
        List<Object> listeners = getObservers("RoomUserManager");
        if (listeners != null) {

            for (Object listener : listeners) {
                ((UserStateListener)(listener)).onUserStateChanged(uin, isAdmin);
            }
        }
    }
}
