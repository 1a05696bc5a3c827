/*
 * Holds a short array of audio samples on top of PlaybackSource, storing and returning the
 * caller's array reference as given.
 */
package com.tencent.liteav.videoediter.audio;

import com.tencent.liteav.data.PlaybackSource;

/**
 * 携带已加载的短整形音频数据
 */
class AudioSamples extends PlaybackSource {

    /**
     * 加载的短整形
     */
    private short[] mLoadedShorts;

    public AudioSamples() {
    }

    public short[] getLoadedShorts() {
        return mLoadedShorts;
    }

    public void setLoadedShorts(short[] loadedShorts) {
        mLoadedShorts = loadedShorts;
    }
}
