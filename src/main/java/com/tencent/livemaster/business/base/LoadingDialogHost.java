package com.tencent.livemaster.business.base;

/**
 * Implemented by BaseAppActivity, which shows and dismisses its one loading dialog through these
 * two calls.
 */
public interface LoadingDialogHost {
    void showLoadingDialog();
    void dismissDialog();

    boolean isLoadingDialogShowing();

    /**
     * Lets a showing loading dialog take the back press: it is dismissed and true returned. With
     * none showing this returns false and the caller handles back itself.
     */
    static boolean handleBackPressed(LoadingDialogHost host) {
        if (host != null && host.isLoadingDialogShowing()) {
            host.dismissDialog();
            return true;
        }
        return false;
    }
}
