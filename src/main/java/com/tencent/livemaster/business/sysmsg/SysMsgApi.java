/*
 * Declares the system-message operations: a paged message list, plus marking read and deleting one
 * message or all of them. Each call takes a RequestTag, so the TaggedCanceller side can cancel it
 * by tag, and reports its result through one of the nested callback interfaces.
 * getLastTimeStampParams exposes the cursor kept from a list page.
 */
package com.tencent.livemaster.business.sysmsg;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.sysmsg.model.SysMsgInfo;

import java.util.ArrayList;

public interface SysMsgApi extends TaggedCanceller {
    public int getMsgList(RequestTag tag, int op, BaseListTimeStampParams params, GetMsgListCallback callback);
    public int maskSingleMsgRead(RequestTag tag, int msgId, MaskSingleMsgCallback callback);
    public int deleteSingleMsg(RequestTag tag, int msgId, DeleteSingleMsgCallback callback);
    public int deleteAllMsg(RequestTag tag, DeleteAllMsgCallback callback);
    public int maskAllMsgRead(RequestTag tag, MaskAllMsgCallback callback);
    public BaseListTimeStampParams getLastTimeStampParams();

    public interface GetMsgListCallback {
        /**
         * op is handed back with the page, so one callback can tell a first page from a following
         * one.
         */
        void onSuccess(int op, BaseListTimeStampParams params, ArrayList<SysMsgInfo> list);

        /**
         * onServerError covers a failure the server reports, and onNetworkError a request that got
         * no answer.
         */
        void onServerError();

        void onNetworkError();
    }

    public interface DeleteAllMsgCallback {
        public void onDeleteAllSuccess();
        public void onDeleteAllError(String errorMsg);
    }

    public interface DeleteSingleMsgCallback {
        /**
         * The msgId is passed back so the caller can find the affected message.
         */
        public void onSingleMsgSuccess(int msgId);
        public void onSingleMsgError(String errorMsg);
    }

    public interface MaskAllMsgCallback {
        public void onSuccess();
        public void onError(String errorMsg);
    }

    public interface MaskSingleMsgCallback {
        /**
         * Same shape as DeleteSingleMsgCallback, but for marking one message read.
         */
        public void onSingleMsgSuccess(int msgId);
        public void onSingleMsgError(String errorMsg);
    }
}
