// Stand-in for Tencent's LiteAV SDK MP4 muxer (com.tencent.liteav.muxer), not published: hands the
// tracks to android.media.MediaMuxer. Samples written before start() are dropped.
package com.tencent.liteav.muxer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;

public class VideoMuxer {
    private String targetPath;
    private MediaFormat audioFormat;
    private MediaFormat videoFormat;
    private MediaMuxer muxer;
    private int audioTrack = -1;
    private int videoTrack = -1;

    public VideoMuxer(Context context, int format) {
    }

    public void setTargetPath(String path) {
        targetPath = path;
    }

    public void setAudioFormat(MediaFormat format) {
        audioFormat = format;
    }

    public void setVideoFormat(MediaFormat format) {
        videoFormat = format;
    }

    public synchronized int start() {
        try {
            muxer = new MediaMuxer(targetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (videoFormat != null) {
                videoTrack = muxer.addTrack(videoFormat);
            }
            if (audioFormat != null) {
                audioTrack = muxer.addTrack(audioFormat);
            }
            muxer.start();
            return 0;
        } catch (Exception e) {
            Log.e("VideoMuxer", "start failed: " + e);
            muxer = null;
            return -1;
        }
    }

    public void writeAudioSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        write(audioTrack, buffer, info);
    }

    public void writeVideoSample(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        write(videoTrack, buffer, info);
    }

    private synchronized void write(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (muxer == null || track < 0 || buffer == null || info == null || info.size <= 0) {
            return;
        }
        try {
            muxer.writeSampleData(track, buffer, info);
        } catch (Exception e) {
            Log.e("VideoMuxer", "write failed: " + e);
        }
    }

    public synchronized int stop() {
        if (muxer == null) {
            return 0;
        }
        try {
            muxer.stop();
            muxer.release();
            return 0;
        } catch (Exception e) {
            Log.e("VideoMuxer", "stop failed: " + e);
            return -1;
        } finally {
            muxer = null;
        }
    }
}
