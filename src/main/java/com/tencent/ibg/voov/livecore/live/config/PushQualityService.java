/*
 * Declares push-side configuration. It covers stored feature flags, the list of server push
 * presets with the one chosen for the current push, and two asynchronous requests: one for the
 * push preset list and one for an anchor's multi-channel list.
 */
package com.tencent.ibg.voov.livecore.live.config;

import com.tencent.ibg.voov.livecore.base.RequestListener2;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

import java.util.ArrayList;

/**
 * 推流配置服务
 */
public interface PushQualityService extends TaggedCanceller {

    boolean isBeautyEnabled();

    /**
     * 是否开启贴纸功能
     */
    boolean isStickerEnabled();

    /**
     * 是否使用硬件编码
     */
    boolean isHardwareCodecEnabled();

    /**
     * Whether the last push config reply asked for the server presets to be used.
     */
    boolean isUseServerConfig();

    /**
     * Returns the preset list cached from the last successful push config request.
     */
    ArrayList<PushStreamConfig> getPushConfigList();

    /**
     * Sets the preset that getPushConfig returns.
     */
    void setPushConfig(PushStreamConfig config);

    /**
     * 获取本次推流使用的码率配置
     */
    PushStreamConfig getPushConfig();

    /**
     * 获取本次推流码率配置name
     */
    String getPushConfigName();

    /**
     * 请求多配置推流信息
     * @param requestTag            请求tag
     * @param latitude              纬度
     * @param longitude             经度
     * @param listener              回调
     */
    int requestPushConfig(RequestTag requestTag, double latitude, double longitude, PushConfigListener listener);

    /**
     * 获取多码率直播服务器下发的码率列表信息
     */
    int requestMultiChannel(RequestTag requestTag, int anchorId, double latitude,
                            double longitude, MultiChannelListener listener);

    /**
     * Failures arrive through onRequestFailed from RequestListener2.
     */
    interface PushConfigListener extends RequestListener2 {

        /**
         * 请求推流配置结果
         */
        void onRequestPushConfig(ArrayList<PushStreamConfig> pushConfigList);
    }

    interface MultiChannelListener extends RequestListener2 {

        /**
         *
         * @param useServer     是否是采用后台的配置策略
         * @param channelList   码率列表，useServer = true 有意义
         */
        void onMultiChannelResult(boolean useServer,
                                  ArrayList<MultiChannelItem> channelList);
    }
}
