// Stand-in for Tencent's LiteAV SDK demuxer (com.tencent.liteav.decoder), not published: reads the
// first audio and video tracks with android.media.MediaExtractor. A sample read past the end comes
// back flagged end-of-stream. Times are in microseconds.
package com.tencent.liteav.decoder;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tencent.liteav.data.PlaybackSource;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaDemuxer {
    private MediaExtractor audioExtractor;
    private MediaExtractor videoExtractor;
    private MediaFormat audioFormat;
    private MediaFormat videoFormat;
    private ByteBuffer videoBuffer;

    public void setDataSource(String path) throws IOException {
        audioExtractor = new MediaExtractor();
        audioExtractor.setDataSource(path);
        videoExtractor = new MediaExtractor();
        videoExtractor.setDataSource(path);
        for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
            MediaFormat format = audioExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime == null) {
                continue;
            }
            if (audioFormat == null && mime.startsWith("audio/")) {
                audioFormat = format;
                audioExtractor.selectTrack(i);
            } else if (videoFormat == null && mime.startsWith("video/")) {
                videoFormat = format;
                videoExtractor.selectTrack(i);
            }
        }
        int maxInput = videoFormat != null && videoFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? videoFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
        videoBuffer = ByteBuffer.allocateDirect(maxInput);
    }

    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    public long getDuration() {
        long duration = 0;
        if (videoFormat != null && videoFormat.containsKey(MediaFormat.KEY_DURATION)) {
            duration = videoFormat.getLong(MediaFormat.KEY_DURATION);
        }
        if (audioFormat != null && audioFormat.containsKey(MediaFormat.KEY_DURATION)) {
            duration = Math.max(duration, audioFormat.getLong(MediaFormat.KEY_DURATION));
        }
        return duration;
    }

    public int getChannelCount() {
        return audioFormat != null && audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                ? audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
    }

    public int getSampleRate() {
        return audioFormat != null && audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)
                ? audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
    }

    public ByteBuffer getVideoBuffer() {
        return videoBuffer;
    }

    public PlaybackSource readAudioSample(PlaybackSource sample) {
        return read(audioExtractor, sample);
    }

    public PlaybackSource readVideoSample(PlaybackSource sample) {
        return read(videoExtractor, sample);
    }

    public boolean isAudioEnd(PlaybackSource sample) {
        return sample == null || sample.isEndOfStream();
    }

    public boolean isVideoEnd(PlaybackSource sample) {
        return sample == null || sample.isEndOfStream();
    }

    private PlaybackSource read(MediaExtractor extractor, PlaybackSource sample) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteBuffer buffer = sample.getBuffer();
        int size = extractor == null || buffer == null ? -1 : extractor.readSampleData(buffer, 0);
        if (size < 0) {
            info.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            info.set(0, size, extractor.getSampleTime(), flags);
            extractor.advance();
        }
        sample.setBufferInfo(info);
        return sample;
    }

    public void release() {
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        if (videoExtractor != null) {
            videoExtractor.release();
            videoExtractor = null;
        }
    }
}
