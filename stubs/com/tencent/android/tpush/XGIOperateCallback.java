package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's operation callback (the SDK is not published).
 */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
