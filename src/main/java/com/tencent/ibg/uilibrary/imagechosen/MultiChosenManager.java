/*
 * Shared entry point that launches the image chooser and passes its result back to the caller.
 * startChosen stores the request code and a weak reference to the callback, then starts the
 * permission-checking activity with the function config. The notify methods later read that stored
 * state to report a failure, a list of paths or a list of files. Call initInstance before the
 * first getInstance call, or the default UI config is used.
 */
package com.tencent.ibg.uilibrary.imagechosen;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.uilibrary.MultiChosenCallback;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenUIConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.ui.MultiChosenPermissionChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MultiChosenManager {

    /**
     * initInstance replaces this outright, which also drops any callback and request code held by
     * the previous instance.
     */
    private static MultiChosenManager instance;
    /**
     * Held weakly so the manager does not keep the caller alive; once the callback is collected,
     * the notify methods do nothing.
     */
    private WeakReference<MultiChosenCallback> callbackRef;
    private MultiChosenUIConfig uiConfig;
    private int requestCode;

    public static void initInstance(MultiChosenUIConfig uiConfig) {
        instance = new MultiChosenManager(uiConfig);
    }

    public MultiChosenManager(MultiChosenUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public MultiChosenManager() {
        uiConfig = new MultiChosenUIConfig.UIConfigBuilder().build();
    }

    public static MultiChosenManager getInstance() {
        // Builds a manager with the default UI config when initInstance has not been called.
        if (instance == null) {
            instance = new MultiChosenManager();
        }
        return instance;
    }

    public void startChosen(Context context, int requestCode, MultiChosenFunctionConfig functionConfig, MultiChosenCallback callback) {

        this.requestCode = requestCode;
        // Each call overwrites the previous callback and code, so only the most recent chooser
        // session is notified.
        this.callbackRef = new WeakReference<MultiChosenCallback>(callback);

        Intent intent = new Intent(context, MultiChosenPermissionChecker.class);
        // Needed when context is not an Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_FUNCTION_CONFIG", functionConfig);
        intent.putExtra("EXTRA_SELECT_TYPE", 0);
        context.startActivity(intent);
    }

    public void notifyChosenFailed(String message) {
        MultiChosenCallback callback = getCallback();
        if (callback != null) {
            callback.onChosenFailed(getRequestCode(), message);
        }
    }

    public void notifyChosenFinish(ArrayList<String> imagePathList) {
        MultiChosenCallback callback = getCallback();
        if (callback != null) {
            callback.onChosenFinish(getRequestCode(), imagePathList);
        }
    }

    public void notifyFileFinish(ArrayList<ImageFile> selectFileList) {
        MultiChosenCallback callback = getCallback();
        if (callback != null) {
            callback.onChosenFileFinish(getRequestCode(), selectFileList);
        }
    }

    public MultiChosenCallback getCallback() {
        // Returns null both before the first startChosen and after the callback has been
        // garbage-collected.
        return callbackRef != null ? callbackRef.get() : null;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public MultiChosenUIConfig getUIConfig() {
        return uiConfig;
    }


}
