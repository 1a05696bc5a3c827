package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

import java.util.Map;

/**
 * Hears the config check results per module and the outcome of each module task, and keeps the
 * module paths and signatures.
 */
public interface ConfigUpdateObserver {

    void registerModule(String bid, ConfigCenter module);

    /**
     * Carries a download URL and signature, whereas onConfigUpdateDataSuccess carries the data
     * itself as JSON.
     */
    void onConfigUpdate(String bid, String moduleKey, String moudleVersionNum, String downloadUrl, String finalSignature);

    void onConfigUpdateDataSuccess(String bid, String moduleKey, String moudleVersionNum, String json);

    void onConfigUpdateError(String moduleKey);

    void onConfigUpdateCompleted(String moduleKey);

    void removeRunningTask(String bid);

    String getSignatureDir(int moduleType, String bid, String signature);

    String getLatestResourcePath(int moduleType, String bid);

    String getLatestSignature(int moduleType, String bid);

    void onValidateSuccess(int moduleType, String bid, String signature);

    /**
     * Differs from onValidateSuccess only by also passing a data string.
     */
    void onValidateSuccessWithData(int moduleType, String bid, String signature, String data);

    void onValidateFailed(int moduleType, String bid, String signature);

    Map<String, ConfigCenter> getCallbacks();

    void startUpdate();

    void triggerUpdate(String bid);
}
