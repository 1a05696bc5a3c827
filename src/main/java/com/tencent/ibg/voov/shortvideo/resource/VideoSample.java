/*
 * Holds one rendered video frame for the timeline: the texture it was drawn into, its timeline
 * timestamp, the layout used to place it, and the effect segments active at that moment.
 * VideoResource fills it through the setters.
 */
package com.tencent.ibg.voov.shortvideo.resource;

import com.tencent.ibg.voov.shortvideo.effect.TimeSegment;

import java.util.List;

public class VideoSample {
    /**
     * 视频帧的显示参数
     * */
    private RectLayout rectLayout;

    /**
     * 视频帧的纹理.
     * */
    private int textureId;
    /**
     * 视频帧的时间搓。单位us
     * */
    private long timestamp;

    /**
     * 视频采样帧对应的特效列表
     * */
    private List<TimeSegment> audioSamples;

    public RectLayout getRectLayout() {
        return rectLayout;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setRectLayout(RectLayout rectLayout) {
        this.rectLayout = rectLayout;
    }

    /**
     * Stores the list reference as given; VideoResource passes the result of getActiveEffect.
     */
    public void setAudioSamples(List<TimeSegment> audioSamples) {
        this.audioSamples = audioSamples;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTextureId() {
        return textureId;
    }

    public List<TimeSegment> getAudioSamples() {
        return audioSamples;
    }
}
