/*
 * Receives one share outcome from FacebookShareManager; onShareFailed's error is always null.
 */
package com.tencent.ibg.tcbusiness.facebook.share;

public interface ShareListener {

    public void onShareSuccess();

    public void onShareFailed(String error);

    public void onShareCancel();

    public void onShareNotInstalled();

}
