package com.tencent.ibg.voov.shortvideo.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a composition: hands out the samples of all its resources for one time, in the
 * order they were added.
 */
public class CompositeResource extends MediaResource {
    private final List<MediaResource> mResources = new ArrayList<>();

    public void addResource(MediaResource resource) {
        mResources.add(resource);
    }

    public List<MediaResource> getResources() {
        return mResources;
    }

    @Override
    public void initVideoRender() {
        for (MediaResource resource : mResources) {
            resource.initVideoRender();
        }
    }

    @Override
    public void initAudio() {
        for (MediaResource resource : mResources) {
            resource.initAudio();
        }
    }

    @Override
    public List<VideoSample> getVideoSample(long timestampUs) {
        List<VideoSample> samples = new ArrayList<>();
        for (MediaResource resource : mResources) {
            List<VideoSample> part = resource.getVideoSample(timestampUs);
            if (part != null) {
                samples.addAll(part);
            }
        }
        return samples;
    }

    @Override
    public List<AudioSample> getAudioSample(long requestTimeUs, int requestSize, int requestSampleRate, int requestChannel) {
        List<AudioSample> samples = new ArrayList<>();
        for (MediaResource resource : mResources) {
            List<AudioSample> part = resource.getAudioSample(requestTimeUs, requestSize, requestSampleRate, requestChannel);
            if (part != null) {
                samples.addAll(part);
            }
        }
        return samples;
    }

    @Override
    public void release() {
        for (MediaResource resource : mResources) {
            resource.release();
        }
    }
}
