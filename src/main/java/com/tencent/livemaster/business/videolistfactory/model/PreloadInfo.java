/*
 * A plain mutable record pairing a view with its preload state, identifying strings and preload
 * source. It has no behavior, so callers read and write the public fields directly.
 */
package com.tencent.livemaster.business.videolistfactory.model;

import android.view.View;

import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;

public class PreloadInfo {
    public View view;
    public boolean preloaded;
    public String key;
    public java.lang.String tag;
    public RoomSwitchPreloadSource source;
}
