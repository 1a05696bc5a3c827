/*
 * Declares the private-message service: a local message cache plus nine asynchronous requests.
 * Each request takes a RequestTag and its own callback and returns an int. The service extends
 * TaggedCanceller, so callers can use the same tags to cancel requests through that interface.
 * Results reach callers only through the nested callback interfaces, each with a success method
 * and a failure method carrying a String message.
 */
package com.tencent.livemaster.business.messagepage.privatemsg;

import android.util.SparseArray;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.messagepage.item.ChatListItem;
import com.tencent.livemaster.business.messagepage.item.PrivateMessage;

import java.util.ArrayList;

public interface PrivateMessageService extends TaggedCanceller {

    class EmptyResult {
    }

    class IndexHolder {
        public int value;
    }

    class CountHolder {
        public int count;
    }

    class ReceiverMessageHolder {
        public PrivateMessage message;
    }

    class SenderMessageHolder {
        public PrivateMessage message;
    }

    /**
     * Cache operations are keyed by uid. removeMessage and putMessages also take an index, and
     * updateMessage takes only the message.
     */
    void addMessage(int uid,PrivateMessage message);

    void removeMessage(int uid,int index);

    void updateMessage(PrivateMessage privateMessage);

    void replaceMessage(int uid,PrivateMessage privateMessage);

    /**
     * Returns one SparseArray of message lists; getMessageCache returns a SparseArray of these.
     */
    SparseArray<ArrayList<PrivateMessage>> getMessageList(int uid);

    void putMessages(int uid,int index,ArrayList<PrivateMessage> messages);

    SparseArray<SparseArray<ArrayList<PrivateMessage>>> getMessageCache();

    int getUnreadCount();

    // 获取聊天列表
    int queryChatList(RequestTag requestTag,
                          int uid,
                          String pubkey,
                          int expire,
                          ChatListCallback callback);
    /**
     * Success delivers ChatListItem entries with a code and BaseListTimeStampParams; failure
     * delivers only a message string.
     */
    interface ChatListCallback {

        void onChatListSuccess(ArrayList<ChatListItem> items, int code,
                               BaseListTimeStampParams params);

        void onChatListFail(String msg);
    }

    //获取指定用户聊天列表刷新
    int queryNewChatMsgList(RequestTag requestTag,
                             int uid,
                             int peer_uid,
                             String time_stamp,
                             int type,
                             NewChatListCallback callback);

    /**
     * Same shape as ChatListCallback, but it delivers PrivateMessage objects for one peer.
     */
    interface NewChatListCallback {

        void onQueryNewChatMsgListSuccess(ArrayList<PrivateMessage> privateMsgChatItems, int code,
                                          BaseListTimeStampParams params);

        void onQueryNewChatMsgListFail(String msg);
    }

    //获取私信内容列表
    int queryPrivateMsgContentList(RequestTag requestTag,
                             int uid,
                             int peer_uid,
                             String time_stamp,
                             int type,
                             ContentListCallback callback);

    /**
     * Delivers one peer's PrivateMessage list with a code and timestamp params, like
     * NewChatListCallback but for a separate request.
     */
    interface ContentListCallback {

        void onQueryPrivateMsgContentListSuccess(ArrayList<PrivateMessage> privateMsgs, int code,
                                                 BaseListTimeStampParams params);

        void onQueryPrivateMsgContentListFail(String msg);
    }

    //请求发送消息
    int sendMessage(RequestTag requestTag,
                             int uid,
                             PrivateMessage message,
                             SendMessageCallback callback);

    /**
     * Both outcomes carry a PrivateMessage and a code; success also carries send_result, so a
     * success callback can still report a false result.
     */
    interface SendMessageCallback {
        void onSendPrivateMsgSuccess(PrivateMessage message, int code,
                                     boolean send_result);

        void onSendPrivateMsgFail(PrivateMessage message, int code, String msg);
    }

    int queryPayAmount(RequestTag requestTag,
                                int uid,
                                PayAmountCallback callback);


    /**
     * Success yields the pay amount as a plain int.
     */
    interface PayAmountCallback {

        void onQueryPrivateMsgPayAmountSuccess(final int pay_amount);

        void onQueryPrivateMsgPayAmountFail(String msg);
    }

    int queryCount(RequestTag requestTag,
                            final int uid,
                            CountCallback callback);

    /**
     * Returns a count through onCount, or an error message through onError.
     */
    interface CountCallback {

        void onCount(int count);

        void onError(final String msg);

    }


    int requestDelete(RequestTag requestTag,
                                final int uid,
                                DeleteCallback callback);

    /**
     * Success carries no payload; a caller only learns that the delete completed.
     */
    interface DeleteCallback {

        void onSuccess();

        void onError(final String msg);

    }

    int queryStatus(RequestTag requestTag,
                                 final int uid,
                                 StatusCallback callback);

    /**
     * Has the same methods as CountCallback but is a separate type, so one object can implement
     * both.
     */
    interface StatusCallback {

        void onCount(int count);

        void onError(final String msg);

    }

    int requestResult(RequestTag requestTag,
                                      final int uid,
                                      ResultCallback callback);

    /**
     * Has two outcomes: onRetry without data, or onFail with a message.
     */
    interface ResultCallback {

        void onRetry();

        void onFail(final String msg);
    }
}
