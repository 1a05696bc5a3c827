/*
 * Receives the outcome of a feedback send, with a message on failure.
 */
package com.tencent.livemaster.business.room.service.api;

public interface FeedbackCallback {
    void onSendFeedbackSuccess();
    void onOperateFailure(String msg);

}
