/*
 * Every request method fills a protobuf request, sends it through sendRequest from
 * TaggedRequestManager with the shared command and its own sub command, and passes an anonymous
 * Handler that parses the reply, checks its ret info, updates local state and calls the caller's
 * callback. Shared state is the pending-message cache, guarded by this object's monitor in the
 * synchronized methods and in the handlers' synchronized blocks, and unreadCount, which handlers
 * write without that lock. The value each method returns is whatever sendRequest returns. The
 * cache methods only change local state and send nothing.
 */
package com.tencent.livemaster.business.messagepage.logic;

import android.util.SparseArray;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBPrivateMessage;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.business.messagepage.item.ChatListItem;
import com.tencent.livemaster.business.messagepage.item.PrivateMessage;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

/**
 * Private messages: the requests of PBPrivateMessage on command 0xff02 (sub commands 90 to 99),
 * and a per-peer cache of the messages still being sent. The cache keys each peer's messages by
 * the id of the message they follow: -1 before the first one, -2 after the last one.
 */
public class PrivateMessageServiceImpl extends TaggedRequestManager implements PrivateMessageService {

    /**
     * One command for all private-message requests; the sub command below picks the operation on
     * the server.
     */
    private static final int CMD = 0xff02;
    private static final int SUB_CHAT_LIST = 90;
    private static final int SUB_NEW_CONTENT = 91;
    private static final int SUB_HISTORY_CONTENT = 92;
    private static final int SUB_SEND = 93;
    private static final int SUB_PAY_AMOUNT = 94;
    private static final int SUB_DELETE_WITH_USER = 95;
    private static final int SUB_READ_ALL = 96;
    private static final int SUB_READ_WITH_USER = 97;
    private static final int SUB_DELETE_ALL = 98;

    /**
     * Page size of every list request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Outer key is the peer uid; inner key is the value addMessage reads from getSource(), so one
     * inner list holds the messages filed under the same source.
     */
    private final SparseArray<SparseArray<ArrayList<PrivateMessage>>> messageCache = new SparseArray<>();

    /**
     * Last total reported by the server: set from the first chat-list page, from the
     * delete-with-user and read-with-user replies, and set to 0 by read-all and delete-all.
     */
    private int unreadCount;

    @Override
    public synchronized void addMessage(int uid, PrivateMessage message) {
        SparseArray<ArrayList<PrivateMessage>> buckets = getOrCreate(uid);
        // Messages with the same source are appended in arrival order; nothing checks for
        // duplicates, so a message added twice is kept twice.
        ArrayList<PrivateMessage> list = buckets.get(message.getSource());
        if (list == null) {
            list = new ArrayList<>();
            buckets.put(message.getSource(), list);
        }
        list.add(message);
    }

    @Override
    public synchronized void removeMessage(int uid, int index) {
        // index is an inner key, not a list position, so the whole list under it goes; an unknown
        // peer or key changes nothing.
        SparseArray<ArrayList<PrivateMessage>> buckets = messageCache.get(uid);
        if (buckets != null) {
            buckets.remove(index);
        }
    }

    /**
     * A message that reached the server (status 2) leaves the cache; otherwise the cached copy with
     * the same key takes its new state.
     */
    @Override
    public synchronized void updateMessage(PrivateMessage privateMessage) {
        if (privateMessage == null) {
            return;
        }
        // dropMessage also removes any list it empties, so a delivered message leaves no empty
        // entry behind.
        if (privateMessage.getStatus() == 2) {
            dropMessage(privateMessage.getPeerUid(), privateMessage);
            return;
        }
        SparseArray<ArrayList<PrivateMessage>> buckets = messageCache.get(privateMessage.getPeerUid());
        if (buckets == null) {
            return;
        }
        // Every list is scanned and every match replaced, not only the first; a message with no
        // cached copy is not added.
        for (int i = 0; i < buckets.size(); i++) {
            ArrayList<PrivateMessage> list = buckets.valueAt(i);
            for (int j = 0; j < list.size(); j++) {
                if (sameMessage(list.get(j), privateMessage)) {
                    list.set(j, privateMessage);
                }
            }
        }
    }

    /**
     * The message was taken off the screen, so it leaves the peer's cache.
     */
    @Override
    public synchronized void replaceMessage(int uid, PrivateMessage privateMessage) {
        dropMessage(uid, privateMessage);
    }

    @Override
    public synchronized SparseArray<ArrayList<PrivateMessage>> getMessageList(int uid) {
        // Returns the cache's own inner array, not a copy, so changes made through it go straight
        // into the cache.
        return messageCache.get(uid);
    }

    @Override
    public synchronized void putMessages(int uid, int index, ArrayList<PrivateMessage> messages) {
        // Replaces any list already stored under this key for the peer.
        getOrCreate(uid).put(index, messages);
    }

    @Override
    public SparseArray<SparseArray<ArrayList<PrivateMessage>>> getMessageCache() {
        // Returned without taking the lock, unlike the other cache accessors.
        return messageCache;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * uid is the list operation (0 first page, 1 next page); pubkey and expire are the item id and
     * time of the previous page's tail.
     */
    @Override
    public int queryChatList(RequestTag requestTag, final int uid, String pubkey, int expire,
                             final ChatListCallback callback) {
        PBPrivateMessage.MyPrivateMsgChatListReq req = new PBPrivateMessage.MyPrivateMsgChatListReq();
        // For operation 0 the request carries no tail, so pubkey and expire are ignored; see
        // pageParam.
        req.page_param.set(pageParam(uid, pubkey, expire));
        return sendRequest(req, CMD, SUB_CHAT_LIST, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.MyPrivateMsgChatListRsp rsp = new PBPrivateMessage.MyPrivateMsgChatListRsp();
                rsp.mergeFrom(data);
                // The reply is parsed before this check, but with no callback the unread total
                // below is not updated either.
                if (callback == null) {
                    return;
                }
                if (!ok(rsp.retInfo)) {
                    callback.onChatListFail(rsp.retInfo.err_info.get());
                    return;
                }
                ArrayList<ChatListItem> items = new ArrayList<>();
                // Example: a first page whose chats have 2, 0 and 5 unread gives unreadCount 7;
                // later pages (uid not 0) leave it alone, since they cover only part of the list.
                int unread = 0;
                for (PBPrivateMessage.PrivateMsgChatItem chatItem : rsp.chatItem.get()) {
                    items.add(new ChatListItem(chatItem));
                    unread += chatItem.unread_count.get();
                }
                if (uid == 0) {
                    unreadCount = unread;
                }
                // The operation is passed back with the server's page info, which supplies the
                // tail for the next page request.
                callback.onChatListSuccess(items, uid, new BaseListTimeStampParams(rsp.page_info));
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onChatListFail(msg);
                }
            }
        });
    }

    /**
     * uid is the peer, peer_uid the list operation, time_stamp and type the tail item id and time.
     */
    @Override
    public int queryNewChatMsgList(RequestTag requestTag, int uid, final int peer_uid, String time_stamp, int type,
                                   final NewChatListCallback callback) {
        PBPrivateMessage.PrivateMsgNewContentWithUserReq req = new PBPrivateMessage.PrivateMsgNewContentWithUserReq();
        // The peer goes in chatter_uid, while peer_uid, despite its name, becomes the list
        // operation.
        req.chatter_uid.set(uid);
        req.page_param.set(pageParam(peer_uid, time_stamp, type));
        return sendRequest(req, CMD, SUB_NEW_CONTENT, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.PrivateMsgNewContentWithUserRsp rsp = new PBPrivateMessage.PrivateMsgNewContentWithUserRsp();
                rsp.mergeFrom(data);
                if (callback == null) {
                    return;
                }
                if (!ok(rsp.retInfo)) {
                    callback.onQueryNewChatMsgListFail(rsp.retInfo.err_info.get());
                    return;
                }
                // peer_uid here is the list operation echoed back, not a user id.
                callback.onQueryNewChatMsgListSuccess(toMessages(rsp.message.get()), peer_uid,
                        new BaseListTimeStampParams(rsp.page_info));
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onQueryNewChatMsgListFail(msg);
                }
            }
        });
    }

    /**
     * Same arguments as queryNewChatMsgList, for the older messages.
     */
    @Override
    public int queryPrivateMsgContentList(RequestTag requestTag, int uid, final int peer_uid, String time_stamp,
                                          int type, final ContentListCallback callback) {
        PBPrivateMessage.PrivateMsgHistoryContentWithUserReq req = new PBPrivateMessage.PrivateMsgHistoryContentWithUserReq();
        req.chatter_uid.set(uid);
        req.page_param.set(pageParam(peer_uid, time_stamp, type));
        return sendRequest(req, CMD, SUB_HISTORY_CONTENT, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.PrivateMsgHistoryContentWithUserRsp rsp = new PBPrivateMessage.PrivateMsgHistoryContentWithUserRsp();
                rsp.mergeFrom(data);
                if (callback == null) {
                    return;
                }
                if (!ok(rsp.retInfo)) {
                    callback.onQueryPrivateMsgContentListFail(rsp.retInfo.err_info.get());
                    return;
                }
                callback.onQueryPrivateMsgContentListSuccess(toMessages(rsp.message.get()), peer_uid,
                        new BaseListTimeStampParams(rsp.page_info));
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onQueryPrivateMsgContentListFail(msg);
                }
            }
        });
    }

    @Override
    public int sendMessage(RequestTag requestTag, int uid, final PrivateMessage message,
                           final SendMessageCallback callback) {
        PBPrivateMessage.SendPrivateMsgReq req = new PBPrivateMessage.SendPrivateMsgReq();
        req.receiver_uid.set(uid);
        PBPrivateMessage.MessageContent content = new PBPrivateMessage.MessageContent();
        // A message without content still sends an empty MessageContent; null text leaves
        // text_content unset.
        if (message.getContent() != null) {
            content.message_type.set(message.getContent().getType());
            if (message.getContent().getText() != null) {
                content.text_content.set(message.getContent().getText());
            }
        }
        req.content.set(content);
        return sendRequest(req, CMD, SUB_SEND, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.SendPrivateMsgRsp rsp = new PBPrivateMessage.SendPrivateMsgRsp();
                rsp.mergeFrom(data);
                if (callback == null) {
                    return;
                }
                // The raw error code is read here because the send callback receives it; a
                // transport or parse failure reports -1 instead.
                int code = rsp.retInfo.err_code.get();
                if (code != 0) {
                    callback.onSendPrivateMsgFail(message, code, rsp.retInfo.err_info.get());
                    return;
                }
                PBPrivateMessage.PrivateMsg sent = rsp.message.get();
                // The server's id, time and price are written into the caller's own message
                // object, so from now on sameMessage can also match it by id.
                message.setMessageId(sent.message_id.get());
                message.setTimestamp(sent.timestamp.get());
                message.setPayAmount(sent.pay_amount.get());
                // is_my_fans is sent as a number; any non-zero value counts as true.
                callback.onSendPrivateMsgSuccess(message, rsp.balance.get(), rsp.is_my_fans.get() != 0);
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onSendPrivateMsgFail(message, -1, msg);
                }
            }
        });
    }

    @Override
    public int queryPayAmount(RequestTag requestTag, int uid, final PayAmountCallback callback) {
        PBPrivateMessage.PrivateMsgPayAmountReq req = new PBPrivateMessage.PrivateMsgPayAmountReq();
        req.account_uid.set(uid);
        return sendRequest(req, CMD, SUB_PAY_AMOUNT, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.PrivateMsgPayAmountRsp rsp = new PBPrivateMessage.PrivateMsgPayAmountRsp();
                rsp.mergeFrom(data);
                if (callback == null) {
                    return;
                }
                if (ok(rsp.retInfo)) {
                    callback.onQueryPrivateMsgPayAmountSuccess(rsp.pay_amount.get());
                } else {
                    callback.onQueryPrivateMsgPayAmountFail(rsp.retInfo.err_info.get());
                }
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onQueryPrivateMsgPayAmountFail(msg);
                }
            }
        });
    }

    /**
     * Deletes the chat with the peer uid; the callback gets the unread count left.
     */
    @Override
    public int queryCount(RequestTag requestTag, final int uid, final CountCallback callback) {
        PBPrivateMessage.DeletePrivateMsgWithUserReq req = new PBPrivateMessage.DeletePrivateMsgWithUserReq();
        req.chatter_uid.set(uid);
        return sendRequest(req, CMD, SUB_DELETE_WITH_USER, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.DeletePrivateMsgWithUserRsp rsp = new PBPrivateMessage.DeletePrivateMsgWithUserRsp();
                rsp.mergeFrom(data);
                // Going through fail sends a server error to the same onError as a transport
                // error.
                if (!ok(rsp.retInfo)) {
                    fail(rsp.retInfo.err_info.get());
                    return;
                }
                // The handler locks this service, the same monitor the synchronized cache methods
                // use, before dropping every cached message of the peer.
                synchronized (PrivateMessageServiceImpl.this) {
                    messageCache.remove(uid);
                }
                // Unlike the handlers above, the state here changes even when callback is null.
                unreadCount = rsp.total_unread_count.get();
                if (callback != null) {
                    callback.onCount(unreadCount);
                }
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Marks every chat of the account uid read.
     */
    @Override
    public int requestDelete(RequestTag requestTag, int uid, final DeleteCallback callback) {
        PBPrivateMessage.ReadAllPrivateMsgReq req = new PBPrivateMessage.ReadAllPrivateMsgReq();
        req.account_uid.set(uid);
        return sendRequest(req, CMD, SUB_READ_ALL, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.ReadAllPrivateMsgRsp rsp = new PBPrivateMessage.ReadAllPrivateMsgRsp();
                rsp.mergeFrom(data);
                if (!ok(rsp.retInfo)) {
                    fail(rsp.retInfo.err_info.get());
                    return;
                }
                // Set to 0 locally; this reply supplies no new total.
                unreadCount = 0;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Marks the chat with the peer uid read; the callback gets the unread count left.
     */
    @Override
    public int queryStatus(RequestTag requestTag, int uid, final StatusCallback callback) {
        PBPrivateMessage.ReadPrivateMsgWithUserReq req = new PBPrivateMessage.ReadPrivateMsgWithUserReq();
        req.chatter_uid.set(uid);
        return sendRequest(req, CMD, SUB_READ_WITH_USER, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.ReadPrivateMsgWithUserRsp rsp = new PBPrivateMessage.ReadPrivateMsgWithUserRsp();
                rsp.mergeFrom(data);
                if (!ok(rsp.retInfo)) {
                    fail(rsp.retInfo.err_info.get());
                    return;
                }
                // The chat's own cache entries are kept; only the unread total changes.
                unreadCount = rsp.total_unread_count.get();
                if (callback != null) {
                    callback.onCount(unreadCount);
                }
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Deletes every chat of the account uid; on success the caller reloads its list (onRetry).
     */
    @Override
    public int requestResult(RequestTag requestTag, int uid, final ResultCallback callback) {
        PBPrivateMessage.DeleteAllPrivateMsgReq req = new PBPrivateMessage.DeleteAllPrivateMsgReq();
        req.account_uid.set(uid);
        return sendRequest(req, CMD, SUB_DELETE_ALL, requestTag, new Handler() {
            @Override
            void handle(byte[] data) throws InvalidProtocolBufferMicroException {
                PBPrivateMessage.DeleteAllPrivateMsgRsp rsp = new PBPrivateMessage.DeleteAllPrivateMsgRsp();
                rsp.mergeFrom(data);
                if (!ok(rsp.retInfo)) {
                    fail(rsp.retInfo.err_info.get());
                    return;
                }
                synchronized (PrivateMessageServiceImpl.this) {
                    // All peers' pending messages are dropped, matching the server-side delete of
                    // every chat.
                    messageCache.clear();
                }
                unreadCount = 0;
                if (callback != null) {
                    // onRetry is the success signal here; failures go to onFail.
                    callback.onRetry();
                }
            }

            @Override
            void fail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Not synchronized itself; both callers are synchronized methods, so the lock is held whenever
     * this runs.
     */
    private SparseArray<ArrayList<PrivateMessage>> getOrCreate(int uid) {
        SparseArray<ArrayList<PrivateMessage>> buckets = messageCache.get(uid);
        if (buckets == null) {
            buckets = new SparseArray<>();
            messageCache.put(uid, buckets);
        }
        return buckets;
    }

    /**
     * Reentrant when called from the synchronized updateMessage and replaceMessage. Both loops run
     * backwards so removals do not shift the indexes still to visit: removing index 3 of 5 leaves
     * 0 to 2 in place.
     */
    private synchronized void dropMessage(int uid, PrivateMessage message) {
        SparseArray<ArrayList<PrivateMessage>> buckets = messageCache.get(uid);
        if (buckets == null || message == null) {
            return;
        }
        for (int i = buckets.size() - 1; i >= 0; i--) {
            ArrayList<PrivateMessage> list = buckets.valueAt(i);
            for (int j = list.size() - 1; j >= 0; j--) {
                if (sameMessage(list.get(j), message)) {
                    list.remove(j);
                }
            }
            // Empty lists are removed so getMessageList never hands out a key with no messages.
            if (list.isEmpty()) {
                buckets.removeAt(i);
            }
        }
    }

    /**
     * Local messages share a key until the server gives them an id.
     */
    private static boolean sameMessage(PrivateMessage a, PrivateMessage b) {
        // Matching goes identity, then shared key, then server id; a null key in a skips the key
        // test.
        if (a == b) {
            return true;
        }
        if (a.getKey() != null && a.getKey().equals(b.getKey())) {
            return true;
        }
        // An id of 0 means not yet assigned by the server, so two unsent messages never match by
        // id alone.
        return a.getMessageId() != 0 && a.getMessageId() == b.getMessageId();
    }

    /**
     * Builds the paging part of every list request: operation, PAGE_SIZE items, and for any
     * operation other than 0 the tail item of the previous page.
     */
    private static PBList.ListOperationParam pageParam(int operation, String itemId, int itemTs) {
        PBList.ListOperationParam param = new PBList.ListOperationParam();
        param.operation.set(operation);
        param.num.set(PAGE_SIZE);
        if (operation != 0) {
            PBList.ListPageInfo last = new PBList.ListPageInfo();
            // A null item id is sent as an empty string; the time is sent as given.
            last.item_id.set(itemId == null ? "" : itemId);
            last.item_ts.set(itemTs);
            param.last_page_info.set(last);
        }
        return param;
    }

    private static ArrayList<PrivateMessage> toMessages(List<PBPrivateMessage.PrivateMsg> msgs) {
        ArrayList<PrivateMessage> list = new ArrayList<>();
        for (PBPrivateMessage.PrivateMsg msg : msgs) {
            list.add(new PrivateMessage(msg));
        }
        return list;
    }

    private static boolean ok(PBRetCommon.RetInfo retInfo) {
        // An err_code of 0 means success; otherwise err_info holds the text passed to the failure
        // callbacks.
        return retInfo.err_code.get() == 0;
    }

    /**
     * One outcome per request: a completion without data is read as an empty answer.
     */
    private abstract static class Handler implements ResponseCallback {

        /**
         * Parses the reply and calls the callback; a parse error thrown here is turned into fail
         * by onData.
         */
        abstract void handle(byte[] data) throws InvalidProtocolBufferMicroException;

        /**
         * Called for transport errors and parse errors, and by the handlers of sub commands 95 to
         * 98 for a non-zero err_code.
         */
        abstract void fail(String msg);

        @Override
        public void onData(byte[] data) {
            try {
                // Only protobuf parse errors are caught; any other exception from handle or the
                // callback reaches the caller of onData.
                handle(data);
            } catch (InvalidProtocolBufferMicroException e) {
                fail(e.getMessage());
            }
        }

        @Override
        public void onTimeout() {
            // A timeout therefore never reaches fail: the reply class parses zero bytes, and the
            // ret info of that empty message decides which callback runs.
            onData(new byte[0]);
        }

        @Override
        public void onError(int errCode) {
            // The numeric error code reaches the callback as text, the same form as a server's
            // err_info.
            fail(String.valueOf(errCode));
        }
    }
}
