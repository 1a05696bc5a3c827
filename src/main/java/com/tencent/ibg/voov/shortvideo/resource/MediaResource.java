package com.tencent.ibg.voov.shortvideo.resource;

import com.tencent.ibg.voov.shortvideo.effect.TimeSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * A source of video frames and PCM audio placed on the output by its time and rect layouts.
 * Times asked for are µs on the output timeline; layouts and effect segments are in ms.
 */
public abstract class MediaResource {
    protected TimeLayout mTimeLayout;
    protected RectLayout mRectLayout;
    private List<TimeSegment> mEffectList;
    private boolean mEnableSound;
    private boolean mHasAudioTrack;
    private int mAudioSampleRate;
    private int mAudioChannelCount;
    private int mAudioBitRate;
    private int mFps = 25;

    /**
     * Called on the GL thread before the first getVideoSample.
     */
    public abstract void initVideoRender();

    public abstract void initAudio();

    public abstract List<VideoSample> getVideoSample(long timestampUs);

    public abstract List<AudioSample> getAudioSample(long requestTimeUs, int requestSize,
                                                     int requestSampleRate, int requestChannel);

    public abstract void release();

    /**
     * The effect segments whose window holds timeMs, bounds inclusive.
     */
    public List<TimeSegment> getActiveEffect(long timeMs) {
        List<TimeSegment> active = new ArrayList<>();
        if (mEffectList != null) {
            for (TimeSegment segment : mEffectList) {
                if (timeMs >= segment.startTime && timeMs <= segment.endTime) {
                    active.add(segment);
                }
            }
        }
        return active;
    }

    public void setEffectList(List<TimeSegment> effectList) {
        mEffectList = effectList;
    }

    public TimeLayout getTimeLayout() {
        return mTimeLayout;
    }

    public void setTimeLayout(TimeLayout timeLayout) {
        mTimeLayout = timeLayout;
    }

    public RectLayout getRectLayout() {
        return mRectLayout;
    }

    public void setRectLayout(RectLayout rectLayout) {
        mRectLayout = rectLayout;
    }

    public boolean isEnableSound() {
        return mEnableSound;
    }

    public void setEnableSound(boolean enableSound) {
        mEnableSound = enableSound;
    }

    public boolean hasAudioTrack() {
        return mHasAudioTrack;
    }

    public void setHasAudioTrack(boolean hasAudioTrack) {
        mHasAudioTrack = hasAudioTrack;
    }

    public int getAudioSampleRate() {
        return mAudioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        mAudioSampleRate = audioSampleRate;
    }

    public int getAudioChannelCount() {
        return mAudioChannelCount;
    }

    public void setAudioChannelCount(int audioChannelCount) {
        mAudioChannelCount = audioChannelCount;
    }

    public int getAudioBitRate() {
        return mAudioBitRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        mAudioBitRate = audioBitRate;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }
}
