/*
 * Exposes a playable video's URL, width and height.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

public interface ShortVideoMediaSource {

    public String getVideoUrl();

    public int getVideoWidth();

    public int getVideoHeight();
}
