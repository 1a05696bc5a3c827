/*
 * Callback for reporting an integer progress value and signalling completion.
 */
package com.tencent.livemaster.business.widget;

public interface ProgressListener {

    void onProgress(int value);

    void onComplete();

}
