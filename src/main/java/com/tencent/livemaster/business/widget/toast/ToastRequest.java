/*
 * What ToastQueue reads from a queued toast to add, time and remove its window.
 */
package com.tencent.livemaster.business.widget.toast;

import android.view.View;
import android.view.WindowManager;

public interface ToastRequest {
    boolean isShown();

    long getDuration();

    View getView();

    WindowManager getWindowManager();

    WindowManager.LayoutParams getLayoutParams();
}
