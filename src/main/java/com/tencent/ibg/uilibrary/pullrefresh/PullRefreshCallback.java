package com.tencent.ibg.uilibrary.pullrefresh;

import android.view.View;

/**
 * A list item holder that sets its own span in a grid list when it is created.
 */
public interface PullRefreshCallback {
    void initItemSpanSize(View itemView);
}
