/*
 * Single-method callback that receives a boolean loading-state flag.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

public interface LoadingListener {
    void onLoadingChanged(boolean loading);
}
