/*
 * Holds the popup container activity so it can be finished from outside; after release,
 * finishContainer does nothing, and an activity that is already finishing is not finished again.
 */
package com.tencent.livemaster.business.popup.center;

import com.tencent.livemaster.business.popup.ui.PopupContainerActivity;

public class PopupContainerHolder {
    private PopupContainerActivity activity;

    public PopupContainerHolder(PopupContainerActivity activity) {
        this.activity = activity;
    }

    public void release() {
        this.activity = null;
    }

    public void finishContainer() {
        if (null != activity && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
