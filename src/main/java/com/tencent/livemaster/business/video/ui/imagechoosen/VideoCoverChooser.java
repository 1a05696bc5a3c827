package com.tencent.livemaster.business.video.ui.imagechoosen;

import android.content.Context;
import android.content.Intent;

import com.tencent.ibg.uilibrary.MultiChosenCallback;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenUIConfig;
import com.tencent.livemaster.business.video.ui.VideoEditorActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Singleton created on first use. It keeps the last request code and a weak reference to the host
 * callback, to which the cover picker reports what was chosen.
 */
public class VideoCoverChooser {

    private static VideoCoverChooser instance;

    private WeakReference<MultiChosenCallback> hostRef;

    private MultiChosenUIConfig uiConfig = new MultiChosenUIConfig.UIConfigBuilder().build();

    private int requestCode;

    public static VideoCoverChooser getInstance() {
        if (instance == null) {
            instance = new VideoCoverChooser();
        }
        return instance;
    }

    /**
     * 主模块调用ImageChosen组件的主要方法.
     * @param context 用于启动Activity的VideoEditorActivity
     * @param requestCodeToSet 启动Activity的RequestCode
     * @param functionConfig 业务功能配置
     * @param hostCallback 主模块的回调
     */
    public void open(Context context, int requestCodeToSet,
                     MultiChosenFunctionConfig functionConfig,
                     MultiChosenCallback hostCallback) {
        // 保存变量
        this.requestCode = requestCodeToSet;
        // A weak reference, so holding the callback does not keep the host alive.
        this.hostRef = new WeakReference<>(hostCallback);

        // 打开Activity
        Intent intent = new Intent(context, MultiVideoEditorCoverChosenActivity.class);
        intent.putExtra("EXTRA_FUNCTION_CONFIG", functionConfig);
        (((VideoEditorActivity) context)).startActivityForResult(intent, requestCode);
    }

    public void notifyChosenFinish(ArrayList<String> imagePathList) {
        MultiChosenCallback hostCallback = hostRef != null ? hostRef.get() : null;
        if (hostCallback != null) {
            hostCallback.onChosenFinish(requestCode, imagePathList);
        }
    }

}
