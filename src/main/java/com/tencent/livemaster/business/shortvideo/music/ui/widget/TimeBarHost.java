package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.content.Context;

/**
 * The view a time bar processor draws into: it gives the context and is redrawn on changes.
 */
public interface TimeBarHost {
    Context getContext();

    void invalidate();
}
