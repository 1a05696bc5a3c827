/*
 * Declares play-configuration access: an asynchronous request per play type that answers through
 * PlayConfigListener, and a synchronous read of the last cached configuration for a type.
 */
package com.tencent.ibg.voov.livecore.live.config;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

/**
 * 播放配置服务
 */
public interface PlayQualityService extends TaggedCanceller {


    /**
     * 请求播放配置
     */
    int requestPlayConfig(RequestTag tag, int playType,
                          double latitude, double longitude, PlayConfigListener listener);

    /**
     * 获取缓存的播放配置
     */
    PlayConfig getPlayConfig(int playType);

    /**
     * Failures are reported through onRequestFailed from RequestListener2.
     */
    interface PlayConfigListener extends RequestListener2 {

        /**
         * 播放配置
         * @param playConfig        播放配置
         */
        void onPlayConfig(PlayConfig playConfig);
    }
}
