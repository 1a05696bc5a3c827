/*
 * Requester contract that adds cancellation by tag (through TaggedCanceller) to a detail lookup
 * that returns a request id. It also defines the callback shapes that list and detail results are
 * delivered through.
 */
package com.tencent.ibg.voov.livecore.shortvideo.manager.impl.request;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

import java.util.ArrayList;

public interface ShortVideoRequester extends TaggedCanceller {

    interface ListCallback<T extends SVBaseModel> {
        void onFailure(int id);

        /**
         * @param code    ERROR_CODE
         * @param message 错误消息
         */
        void onError(String message, int code);

        void onSuccess(ArrayList<T> playInfos, int id, BaseListTimeStampParams timeStampParams);
    }

    /**
     * In ShortVideoInfoRequester, onSuccess receives the parsed model, onError covers server,
     * parse and transport failures, and onNotFound is used for timeouts.
     */
    interface DetailCallback<T extends SVBaseModel> {
        void onSuccess(T playInfo);

        void onError(String videoId, int code, String message);

        void onNotFound(String videoId);
    }

    /**
     * In ShortVideoInfoRequester the result is the sent request's id, or -1 when the callback is
     * null and nothing is sent.
     */
    int getShortVideoInfo(RequestTag tag,
                          String videoId,
                          String anchorId,
                          int sequence,
                          DetailCallback callback);

}
