/*
 * Declares per-page callbacks for a short-video pager. They cover selection, unselection, release,
 * loading, destruction and player events with their Bundle, and each one is tied to the page's
 * model.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.callback;

import android.os.Bundle;

import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

public interface ShortVideoCallback {
    void onPageSelected(SVBaseModel currModel);
    void onPageUnselected(SVBaseModel currModel);
    void onPageReleased(SVBaseModel currModel);
    void onPageLoaded(SVBaseModel currModel);
    void onPageDestroyed(SVBaseModel currModel);
    void onPlayEvent(int event, Bundle param, SVBaseModel currModel);
}
