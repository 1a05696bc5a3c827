/*
 * Copies a time range of one audio track from a media source into a new MPEG-4 file without
 * re-encoding, reading compressed samples with MediaExtractor and writing them with MediaMuxer.
 * The asynchronous clipAudio stores its arguments in fields and queues mRunnable on a TaskThread,
 * and that runnable calls the synchronous clipAudio with those fields. The outcome is both
 * returned as a code and passed to the listener. stop releases the muxer and extractor and clears
 * the stored arguments; the synchronous path calls it after a successful copy. Arguments and codec
 * objects live in instance fields, so a second request before the first finishes overwrites them.
 */
package com.tencent.liteav.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.generate.TaskThread;

import java.nio.ByteBuffer;

public class AudioClipManager {
    private static final String TAG = "AudioClipManager";
    private String mime = null;
    private int sampleRate;
    private MediaMuxer mMediaMuxer;
    private MediaFormat mMediaFormat;
    private MediaExtractor mMediaExtractor;
    private long pts = 0;
    private String outPath;
    private String path;
    private long clipPoint;
    private long clipDuration;
    /**
     * Worker thread named after TAG; the asynchronous clipAudio hands mRunnable to it.
     */
    private TaskThread mAudioThread;

    /**
     * Result codes, both returned and passed to the listener: 0 success, -1 API level below
     * JELLY_BEAN_MR2, -2 no audio track was added to the muxer, -3 empty source url.
     */
    private static final int CLIP_SUCCESS = 0;

    private static final int VERSION_FAIL = -1;

    private static final int NO_AUDIO_FAIL = -2;

    private static final int CLIP_FAIL = -3;

    public AudioClipManager() {
        mAudioThread = new TaskThread(TAG);
    }

    public interface AudioAxtractingListener {
        void onClipAudioComplete(int result);
    }

    private AudioAxtractingListener mAudioAxtractingListener;

    /**
     * Reads path, clipPoint, clipDuration and outPath when it runs, not when it is queued, so it
     * uses the values of the latest asynchronous request.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            clipAudio(path, clipPoint, clipDuration, outPath);
        }
    };

    /**
     * Stores the request and listener in fields and returns at once; the result arrives through
     * onClipAudioComplete from the worker thread.
     */
    public void clipAudio(String path, long clipPoint, long clipDuration, String outPath,
                          AudioAxtractingListener listener) {
        this.path = path;
        this.outPath = outPath;
        this.clipPoint = clipPoint;
        this.clipDuration = clipDuration;
        this.mAudioAxtractingListener = listener;
        mAudioThread.runTask(mRunnable);
    }

    /**
     * startMs and extractMs go to MediaExtractor.seekTo and are compared with getSampleTime, so
     * they are taken in microseconds; an extractMs of 0 copies to the end of the track.
     */
    public int clipAudio(String url, long startMs, long extractMs, String mAudioFile) {
        // MediaMuxer needs API 18, so older devices fail before anything is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mAudioAxtractingListener != null) {
                mAudioAxtractingListener.onClipAudioComplete(VERSION_FAIL);
            }
            return VERSION_FAIL;

        }
        if (TextUtils.isEmpty(url)) {
            if (mAudioAxtractingListener != null) {
                mAudioAxtractingListener.onClipAudioComplete(CLIP_FAIL);
            }
            TXCLog.d(TAG, "url : null");
            return CLIP_FAIL;
        }
        TXCLog.d(TAG, ">>\u3000url : " + url);

        int audioMaxInputSize = 0;
        mMediaExtractor = new MediaExtractor();
        int audioTrackIndex = -1;
        int audioTrack = -1;
        // Failures here are only logged. If the muxer was not created, addTrack below throws
        // inside the loop's catch, audioTrack stays -1 and the call ends with NO_AUDIO_FAIL.
        try {
            mMediaExtractor.setDataSource(url);
            mMediaMuxer = new MediaMuxer(mAudioFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        } catch (Exception e) {
            TXCLog.e(TAG, "error path" + e.getMessage());
        }

        // Every audio track is added to the muxer, but audioTrackIndex and audioTrack keep the
        // last one, so that is the track read and written. A track missing one of the keys read
        // here throws, is logged and is skipped before addTrack.
        for (int i = 0; i < mMediaExtractor.getTrackCount(); i++) {
            try {
                mMediaFormat = mMediaExtractor.getTrackFormat(i);
                mime = mMediaFormat.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("audio/")) {
                    audioTrackIndex = i;
                    sampleRate = mMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    int channelCount = mMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    audioMaxInputSize = mMediaFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    long audioDuration = mMediaFormat.getLong(MediaFormat.KEY_DURATION);
                    TXCLog.d(TAG, "sampleRate is " + sampleRate + ";channelCount is "
                            + channelCount + ";audioMaxInputSize is " + audioMaxInputSize
                            + ";audioDuration is " + audioDuration);
                    audioTrack = mMediaMuxer.addTrack(mMediaFormat);
                }
                TXCLog.d(TAG, "file mime is " + mime);
            } catch (Exception e) {
                TXCLog.e(TAG, " read error " + e.getMessage());
            }
        }
        // The muxer was never started, so it is released without stop.
        if (audioTrack == -1) {
            TXCLog.e(TAG, "no audio Track");
            if (mMediaMuxer != null) {
                mMediaMuxer.release();
                mMediaMuxer = null;
            }
            mMediaExtractor.release();
            mMediaExtractor = null;
            if (mAudioAxtractingListener != null) {
                mAudioAxtractingListener.onClipAudioComplete(NO_AUDIO_FAIL);
            }
            return NO_AUDIO_FAIL;
        }

        // Sized to the track's max input size so each sample fits in one read.
        ByteBuffer byteBuffer = ByteBuffer.allocate(audioMaxInputSize);
        // The muxer must start after all addTrack calls and before any writeSampleData.
        mMediaMuxer.start();
        mMediaExtractor.selectTrack(audioTrackIndex);

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        bufferInfo.presentationTimeUs = 0;
        pts = 0;
        // Seeks to the closest sync sample, which may lie before or after startMs, so the first
        // copied sample need not be at startMs.
        mMediaExtractor.seekTo(startMs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        while (true) {
            int readSampleSize = mMediaExtractor.readSampleData(byteBuffer, 0);
            if (readSampleSize < 0) {
                mMediaExtractor.unselectTrack(audioTrackIndex);
                break;
            }
            long currentTime = mMediaExtractor.getSampleTime();
            // Example: startMs 1000000 and extractMs 2000000 stop at the first sample timed after
            // 3000000.
            if (extractMs != 0 && currentTime > startMs + extractMs) {
                mMediaExtractor.unselectTrack(audioTrackIndex);
                break;
            }

            // advance only moves the read position; the sample just read stays in byteBuffer for
            // the write below.
            mMediaExtractor.advance();

            bufferInfo.offset = 0;
            bufferInfo.size = readSampleSize;

            // A whole-file copy keeps the source timestamps. A clip restarts timing from zero,
            // assuming 1024 samples per frame: at 44100 Hz each step is 1024000000 / 44100 = 23219
            // us by integer division, so the first written sample gets 23219.
            if (startMs == 0 && extractMs == 0) {
                bufferInfo.presentationTimeUs = currentTime;
            } else {
                // duration of 1024 samples in microseconds
                pts += (long) (1024000000 / sampleRate);
                bufferInfo.presentationTimeUs = pts;
            }

            mMediaMuxer.writeSampleData(audioTrack, byteBuffer, bufferInfo);
        }

        // Stops and releases the muxer and extractor, which finalizes the output file, and clears
        // the stored request fields.
        stop();
        if (mAudioAxtractingListener != null) {
            mAudioAxtractingListener.onClipAudioComplete(CLIP_SUCCESS);
            TXCLog.i(TAG, "===== onClipAudioComplete =====");
        }

        return CLIP_SUCCESS;
    }

    /**
     * The synchronous clipAudio reports to whichever listener was last set, here or by the
     * asynchronous call.
     */
    public void setAudioAxtractingListener(AudioAxtractingListener audioAxtractingListener) {
        mAudioAxtractingListener = audioAxtractingListener;
    }

    /**
     * MediaMuxer.stop throws unless the muxer was started. Below API 18 clipAudio creates nothing,
     * so this returns at once.
     */
    public void stop (){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }

        if (mMediaMuxer != null) {
            mMediaMuxer.stop();
            mMediaMuxer.release();
            mMediaMuxer = null;
        }

        if (mMediaExtractor != null) {
            mMediaExtractor.release();
            mMediaExtractor = null;
        }

        path = null;
        outPath = null;
        clipPoint = 0;
        clipDuration = 0;
    }
}
