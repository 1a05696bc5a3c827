/*
 * Collects video and audio track formats, opens an MPEG-4 MediaMuxer with them in start, and
 * writes encoded samples to whichever tracks were added. State changes and writes share the
 * object's lock, so the two tracks can be written from different threads. Samples for a missing
 * track, or sent before start, are dropped. stop closes the file and forgets both formats and
 * track indexes, so the next start needs the tracks added again.
 */
package com.tencent.ibg.voov.shortvideo.generate.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.nio.ByteBuffer;

/**
 * Writes encoded tracks to an MP4 file with MediaMuxer. Tracks are added before start; samples
 * written before start are dropped. Video times are divided by the speed, so a speed of 2 plays
 * the video twice as fast.
 */
public class TXCMP4Muxer implements ITXCMP4Muxer {
    private static final String TAG = "TXCMP4Muxer";

    /**
     * Only logged; it does not change how the file is written.
     */
    private final int mMode;
    private String mTargetPath;
    private float mSpeed = 1.0f;
    private MediaFormat mVideoFormat;
    private MediaFormat mAudioFormat;
    private MediaMuxer mMuxer;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    private boolean mStarted;
    /**
     * Largest sample time written so far across both tracks, video counted after speed scaling.
     */
    private long mLastFramePtsUs;

    /**
     * mode 0 asks for the software muxer and 2 for the system one; MediaMuxer serves both.
     */
    public TXCMP4Muxer(int mode) {
        mMode = mode;
    }

    @Override
    public void setTargetPath(String targetFilePath) {
        mTargetPath = targetFilePath;
    }

    @Override
    public void setSpeed(float speed) {
        // Zero, negative or NaN speeds are ignored, and the last valid speed is kept.
        if (speed > 0) {
            mSpeed = speed;
        }
    }

    @Override
    public synchronized boolean hasAddVideoTrack() {
        return mVideoFormat != null;
    }

    @Override
    public synchronized void addVideoTrack(MediaFormat videoMediaFormat) {
        // Ignored after start, because MediaMuxer takes no new tracks once started.
        if (!mStarted) {
            mVideoFormat = videoMediaFormat;
        }
    }

    @Override
    public synchronized boolean hasAddAudioTrack() {
        return mAudioFormat != null;
    }

    @Override
    public synchronized void addAudioTrack(MediaFormat audioMediaFormat) {
        if (!mStarted) {
            mAudioFormat = audioMediaFormat;
        }
    }

    /**
     * Opens the file with the tracks added so far. 0 on success (or when already started), -1 on
     * failure.
     */
    @Override
    public synchronized int start() {
        if (mStarted) {
            return 0;
        }
        try {
            mMuxer = new MediaMuxer(mTargetPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (mVideoFormat != null) {
                // Tracks are added before mMuxer.start, as MediaMuxer requires; a missing format
                // leaves its index at -1.
                mVideoTrack = mMuxer.addTrack(mVideoFormat);
            }
            if (mAudioFormat != null) {
                mAudioTrack = mMuxer.addTrack(mAudioFormat);
            }
            mMuxer.start();
            mStarted = true;
            TLog.i(TAG, "start muxer mode " + mMode + " path " + mTargetPath);
            return 0;
        } catch (Exception e) {
            TLog.e(TAG, "start muxer failed: " + e);
            // On failure mStarted stays false, so start can be tried again.
            if (mMuxer != null) {
                mMuxer.release();
                mMuxer = null;
            }
            return -1;
        }
    }

    @Override
    public void writeVideoData(ByteBuffer encodedData, MediaCodec.BufferInfo info) {
        MediaCodec.BufferInfo scaled = new MediaCodec.BufferInfo();
        // Divides by speed and truncates: at speed 2, 1,000,000 µs becomes 500,000 and 33,333
        // becomes 16,666.
        scaled.set(info.offset, info.size, (long) (info.presentationTimeUs / mSpeed), info.flags);
        write(mVideoTrack, encodedData, scaled);
    }

    /**
     * pts is in µs.
     */
    @Override
    public void writeVideoData(byte[] encodedData, int offset, int size, long pts, int flags) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(offset, size, pts, flags);
        // The whole array is wrapped; the muxer reads from the offset and size held in info.
        writeVideoData(ByteBuffer.wrap(encodedData), info);
    }

    @Override
    public void writeAudioData(ByteBuffer encodedData, MediaCodec.BufferInfo info) {
        // Audio times are not scaled by speed.
        write(mAudioTrack, encodedData, info);
    }

    @Override
    public void writeAudioData(byte[] encodedData, int offset, int size, long pts, int flags) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(offset, size, pts, flags);
        writeAudioData(ByteBuffer.wrap(encodedData), info);
    }

    private synchronized void write(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (!mStarted || track < 0) {
            return;
        }
        try {
            mMuxer.writeSampleData(track, data, info);
            // Updated only after a successful write; a failed write is logged and skipped.
            mLastFramePtsUs = Math.max(mLastFramePtsUs, info.presentationTimeUs);
        } catch (Exception e) {
            TLog.e(TAG, "write sample failed: " + e);
        }
    }

    @Override
    public long getLastFramePtsUs() {
        return mLastFramePtsUs;
    }

    @Override
    public synchronized int stop() {
        int result = 0;
        if (mMuxer != null) {
            try {
                // A muxer that never started is only released.
                if (mStarted) {
                    mMuxer.stop();
                }
            } catch (Exception e) {
                TLog.e(TAG, "stop muxer failed: " + e);
                result = -1;
            }
            // Released even when stop fails, in which case the method returns -1.
            mMuxer.release();
            mMuxer = null;
        }
        mStarted = false;
        mVideoFormat = null;
        mAudioFormat = null;
        mVideoTrack = -1;
        mAudioTrack = -1;
        return result;
    }
}
