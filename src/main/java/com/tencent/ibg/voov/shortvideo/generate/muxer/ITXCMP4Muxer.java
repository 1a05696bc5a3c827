/*
 * Interface for a muxer: it takes a target path and a speed, adds video and audio tracks from
 * MediaFormat, starts, receives encoded samples for each track and stops, with start and stop
 * returning an int.
 */
package com.tencent.ibg.voov.shortvideo.generate.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface ITXCMP4Muxer {

    void setTargetPath(String targetFilePath);

    void setSpeed(float speed);

    boolean hasAddVideoTrack();

    void addVideoTrack(MediaFormat videoMediaFormat);

    boolean hasAddAudioTrack();

    void addAudioTrack(MediaFormat audioMediaFormat);

    int start();

    void writeVideoData(ByteBuffer encodedData, MediaCodec.BufferInfo info);

    /**
     * This overload passes the BufferInfo fields as separate arguments: offset, size, pts and
     * flags.
     */
    void writeVideoData(byte[] encodedData, int offset, int size, long pts, int flags);

    void writeAudioData(ByteBuffer encodedData, MediaCodec.BufferInfo info);

    void writeAudioData(byte[] encodedData, int offset, int size, long pts, int flags);

    long getLastFramePtsUs();

    int stop();
}
