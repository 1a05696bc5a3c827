/*
 * Lifecycle calls that ShortVideoViewHolder relays to its plugin and then to its player.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;

/**
 * @Description 单个短视频播放控制接口，主要用于单个短视频的播放状态控制
 */
public interface VideoLifecycle <T extends SVBaseModel> {
    void prepare(boolean autoPlay);

    void start();

    void pause();

    void resume();

    void stop();

    void destroy();

    void reload(T model);
}
