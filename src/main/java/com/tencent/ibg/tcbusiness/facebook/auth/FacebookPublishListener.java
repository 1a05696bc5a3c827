/*
 * Receives one publish outcome, relayed by FacebookAuthManager's publish result handler.
 */
package com.tencent.ibg.tcbusiness.facebook.auth;

public interface FacebookPublishListener {
    void onPublishSuccess();
    void onPublishCancel();
    void onPublishError();
}
