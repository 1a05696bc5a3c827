/*
 * Supplies the resource id ShortVideoPlayer uses as its thumbnail placeholder.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

public interface PlaceholderProvider {
    int getPlaceholderResId();
}
