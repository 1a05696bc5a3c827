package com.tencent.livemaster.business.base;

/**
 * Implemented by BaseAppActivity, which shows and dismisses its one loading dialog through these
 * two calls.
 */
public interface LoadingDialogHost {
    void showLoadingDialog();
    void dismissDialog();
}
