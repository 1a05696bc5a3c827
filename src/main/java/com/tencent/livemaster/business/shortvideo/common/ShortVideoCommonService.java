package com.tencent.livemaster.business.shortvideo.common;

/**
 * The short video requests as a service of the ServiceLocator, with whether this device can
 * record and edit short videos.
 */
public interface ShortVideoCommonService extends ShortVideoRequestApi {

    /** Works out once, at start, whether short videos can be made on this device. */
    void init();

    boolean isShortVideoSupported();

    /** Reports a tag the user typed (without '#'). */
    void reportTag(String tag);
}
