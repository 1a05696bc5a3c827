/*
 * Declares reward claiming by task id, answered through Callback2 as success, a generic error or a
 * result code.
 */
package com.tencent.livemaster.business.freetask.award;

public interface TaskAwardService {

    void requestAward(String taskId, Callback2 callback);

    interface Callback2 {
        void onSuccess(String taskId);
        void onError();
        void onErrorCode(int errorCode);
    }
}
