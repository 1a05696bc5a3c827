package com.tencent.livemaster.business.widget.dialog.action;

/**
 * <p>
 * web 请求回调
 */
public interface RequestResultCallback {
    /**
     * 请求结果返回
     */
    void onResponse(int cmd, int subcmd, String reqToken, byte[] data);
}
