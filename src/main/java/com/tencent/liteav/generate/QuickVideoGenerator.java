/*
 * Produces a new video file by copying the source's video samples straight into a muxer, while the
 * audio is decoded, passed through an AudioProcessor, re-encoded and muxed. setDataSource builds
 * the demuxer, audio decoder, processor, encoder and muxer. start then runs three loops: a video
 * copy loop, an audio decode loop that feeds processed frames into pendingFrames, and a write loop
 * that drains those frames into the encoder, whose callback writes the muxer and reports progress.
 * A watchdog restarts the whole run after five seconds with no written sample. Video end of stream
 * and audio encode completion each call checkIsFinish, and the second call reports success; that
 * path and the two exception-driven failures share the lock and stopped flag, so only the first of
 * them is reported.
 */
package com.tencent.liteav.generate;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.Message;

import com.tencent.liteav.audioprocess.AudioProcessor;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.config.EditConfig;
import com.tencent.liteav.data.PlaybackSource;
import com.tencent.liteav.decoder.AudioDecoder;
import com.tencent.liteav.decoder.MediaDemuxer;
import com.tencent.liteav.encoder.AudioEncoderParam;
import com.tencent.liteav.encoder.AudioFrameListener;
import com.tencent.liteav.encoder.EncodeListener;
import com.tencent.liteav.muxer.VideoMuxer;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.UGCHandler;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuickVideoGenerator {
    private final String logTag = "QuickGenerateManager";

    private TaskThread videoDecodeThread;
    private TaskThread audioDecodeThread;
    private TaskThread audioWriteThread;
    private TaskThread retryThread;

    /**
     * Set once the demuxer has handed the decoder its last audio sample; feedAudioDecoder reads
     * nothing after that.
     */
    private AtomicBoolean audioEof;
    /**
     * Ends the audio decode loop. It is set when the decoder emits end of stream, or when a
     * failure or retry forces the loop to stop.
     */
    private AtomicBoolean audioDecodeEnded;
    /**
     * Ends the video loop. It is set by readVideoFrame at the end of the file and by the failure
     * and retry paths.
     */
    private AtomicBoolean videoEof;
    private TXVideoEditer.TXVideoGenerateListener generateListener;

    protected VideoMuxer muxer;
    private MediaDemuxer demuxer;
    private AudioDecoder audioDecoder;
    private AudioEncoder audioEncoder;
    protected AudioProcessor audioProcessor;

    protected EditConfig config;

    protected boolean audioEnabled = true;
    private Context context;

    /**
     * Hands processed audio frames from the decode thread to the write thread.
     */
    private LinkedBlockingQueue<PlaybackSource> pendingFrames;

    private String inputPath;
    private String outputPath;
    /**
     * Volatile so the watchdog sees writes from the encoder callback and the video thread. start()
     * resets it, so each run gets a fresh five seconds.
     */
    private volatile long lastActivityTime;
    private long startTime;
    private long duration;
    private int lastProgress;
    /**
     * True after the first of the two completion signals has arrived. release() clears it.
     */
    private volatile boolean finishedOnce;
    /**
     * Ends the write loop and the watchdog, and marks that a final result has been claimed.
     * Neither setDataSource nor release clears it.
     */
    private volatile boolean stopped;
    /**
     * Guards the check-and-set of stopped and finishedOnce across the main looper, the worker
     * threads and the encoder callback.
     */
    private final Object lock = new Object();

    /**
     * Last stage of the audio path: it receives encoded audio from audioEncoder and writes it into
     * the muxer.
     */
    private EncodeListener audioEncodeListener = new EncodeListener() {
        @Override
        public void onEncodeFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
            if (muxer != null) {
                muxer.writeAudioSample(byteBuffer, bufferInfo);
            }
            // lastActivityTime also moves when a video sample is written, so the watchdog treats
            // a run with neither as a stall.
            lastActivityTime = System.currentTimeMillis();
            if (generateListener != null) {
                // If duration is in microseconds like the timestamp, this is the percentage done:
                // pts 5,000,000 over duration 10,000,000 gives 5,000,000/1000/10,000,000*100,000 =
                // 50. A zero duration yields infinity or NaN, which the checks below drop.
                int progress = (int) (bufferInfo.presentationTimeUs / 1000.0f / duration * (float) Math.pow(10, 5));
                // Zero and values over 100 are dropped. lastProgress is set one above the value
                // sent, so after 50 is reported the next report must be at least 52.
                if (progress != 0 && progress <= 100 && progress > lastProgress) {
                    generateListener.onGenerateProgress(progress);
                    lastProgress = progress + 1;
                }
            }
        }

        @Override
        public void onEncodeFormat(MediaFormat mediaFormat) {
            TXCLog.v(logTag, "Audio onEncodeFormat format:" + mediaFormat);
        }

        @Override
        public void onEncodeComplete() {
            TXCLog.i(logTag, "===Audio onEncodeComplete===");
            checkIsFinish();
        }
    };

    /**
     * Receives frames from the AudioProcessor and queues them for the write loop; a failed put
     * reports -4.
     */
    private final AudioFrameListener bufferSink = new AudioFrameListener() {
        @Override
        public void onAudioFrame(PlaybackSource playbackSource) {
            if (playbackSource != null) {
                try {
                    // The queue is unbounded, so put never waits for space, but it can still throw
                    // if interrupted.
                    pendingFrames.put(playbackSource);
                } catch (Exception e) {
                    TXCLog.e(logTag, "-4" + e.getMessage());
                    reportResult(-4, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Threads are created here only once. retryGenerate replaces just the two decode threads and
     * reuses the write and watchdog threads.
     */
    public QuickVideoGenerator(Context context, TXVideoEditer.TXVideoGenerateListener txVideoGenerateListener) {
        this.context = context;
        this.generateListener = txVideoGenerateListener;
        config = EditConfig.getInstance();
        audioEnabled = true;
        audioEof = new AtomicBoolean(false);
        audioDecodeEnded = new AtomicBoolean(false);
        videoEof = new AtomicBoolean(false);
        pendingFrames = new LinkedBlockingQueue<>();

        audioWriteThread = new TaskThread(logTag);
        videoDecodeThread = new TaskThread("mVideoDecoderThread");
        audioDecodeThread = new TaskThread("mAudioDecoderThread");
        retryThread = new TaskThread("retryThread");
    }

    /**
     * Must complete without error before start(), which uses the muxer and demuxer built here. A
     * repeat call first releases the previous pipeline and clears the end flags, which is how the
     * retry path rebuilds. Any exception during setup reports -2.
     */
    public void setDataSource(String videoPath, String outPath) {
        try {
            release();
            TXCLog.i(logTag, "==== setDataSource ==== videoPath: " + videoPath + " outPath = " + outPath);
            inputPath = videoPath;
            outputPath = outPath;
            audioEof.getAndSet(false);
            audioDecodeEnded.getAndSet(false);
            videoEof.getAndSet(false);
            demuxer = new MediaDemuxer();
            audioDecoder = new AudioDecoder();
            audioEncoder = new AudioEncoder();
            audioProcessor = new AudioProcessor();
            // AudioProcessor failures arrive through this handler as messages whose obj describes
            // the cause.
            audioProcessor.setErrorHandler(new UGCHandler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Runs on the main looper, so this failure result is delivered on the main
                    // thread. The run is stopped first, and only the first result is reported.
                    synchronized (lock) {
                        if (stopped) {
                            return;
                        }
                        stopped = true;
                    }
                    // Forcing both end flags lets the video and audio decode loops exit, while
                    // stopped ends the write loop and the watchdog.
                    videoEof.getAndSet(true);
                    audioDecodeEnded.getAndSet(true);
                    reportResult(-1, "Generate Fail,Cause Exception :" + msg.obj.toString());
                }
            });
            // The source must be set first, because the decoder, encoder and processor setup read
            // its format, channel count and sample rate.
            demuxer.setDataSource(videoPath);
            configureAudioDecoder();
            configureAudioEncoder();
            startAudioProcessor();
            duration = demuxer.getDuration();
            config.outputPath = outPath;

            int format = audioEnabled ? 0 : 2;
            muxer = new VideoMuxer(context, format);
            muxer.setTargetPath(config.outputPath);
            TXCLog.v(logTag, "duration = " + duration);
        } catch (Exception e) {
            reportResult(-2, "Generate Fail,setDataSource path error");
            e.printStackTrace();
        }
    }

    /**
     * Requires a successful setDataSource; otherwise muxer is null and this throws. The muxer is
     * given both track formats before it starts.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        lastActivityTime = startTime;
        muxer.setAudioFormat(demuxer.getAudioFormat());
        muxer.setVideoFormat(demuxer.getVideoFormat());
        muxer.start();
        // The watchdog's first check comes after 200 ms, then once a second.
        startRetryWatchdog();
        startDecodeLoops();
        startAudioWriteLoop();
    }

    /**
     * Runs until stopped is set, so it outlives the end of the audio stream and any retries.
     * Because this loop is the only consumer, the isEmpty check means take() does not block. An
     * empty queue is polled every 50 ms.
     */
    private void startAudioWriteLoop() {
        audioWriteThread.runTask(new Runnable() {
            @Override
            public void run() {
                if (muxer == null) {
                    return;
                }
                while (!stopped) {
                    if (!pendingFrames.isEmpty()) {
                        try {
                            PlaybackSource playbackSource = pendingFrames.take();
                            if (playbackSource != null) {
                                audioEncoder.encodeFrame(playbackSource);
                            }
                        } catch (Exception e) {
                            // An encode failure is logged and the frame dropped; the loop keeps
                            // going.
                            TXCLog.e(logTag, "-1" + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void startDecodeLoops() {
        audioDecodeThread.runTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass feeds at most one demuxed sample in and takes at most one decoded
                    // frame out, so input and output alternate on this thread.
                    while (!audioDecodeEnded.get()) {
                        feedAudioDecoder();
                        PlaybackSource playbackSource = pollAudioFrame();
                        if (playbackSource != null) {
                            audioProcessor.processFrame(playbackSource);
                        }
                    }
                } catch (Exception e) {
                    TXCLog.e(logTag, "-3" + e.getMessage());
                    e.printStackTrace();
                    // Stops the run and reports it as the processor's error handler does; only the
                    // first result is reported.
                    synchronized (lock) {
                        if (stopped) {
                            return;
                        }
                        stopped = true;
                    }
                    // Only the video flag is forced here, since the audio loop has already been
                    // left through the exception.
                    videoEof.getAndSet(true);
                    reportResult(-3, "Generate Fail,Cause Exception :" + e.getMessage());
                }
            }
        });

        videoDecodeThread.runTask(new Runnable() {
            @Override
            public void run() {
                // Video samples go from the demuxer to the muxer without decoding, and each
                // written sample refreshes lastActivityTime for the watchdog.
                while (!videoEof.get()) {
                    try {
                        PlaybackSource playbackSource = readVideoFrame();
                        if (playbackSource != null) {
                            // The end sample completes the video side and is one of the two
                            // signals checkIsFinish needs.
                            if (playbackSource.isEndOfStream()) {
                                TXCLog.i(logTag, "===Video onEncodeComplete===");
                                checkIsFinish();
                            } else if (muxer != null) {
                                muxer.writeVideoSample(playbackSource.getBuffer(), playbackSource.getBufferInfo());
                                lastActivityTime = System.currentTimeMillis();
                            }
                        }
                    } catch (Exception e) {
                        // A failed read or write is logged and the loop moves on to the next
                        // sample.
                        TXCLog.e(logTag, "-2" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void startRetryWatchdog() {
        retryThread.runTaskDelayed(new Runnable() {
            @Override
            public void run() {
                // retryGenerate runs inline on this thread, and the start() it calls posts another
                // watchdog task to this same thread.
                while (!stopped) {
                    // Restart generation when no encoded audio or video sample has arrived for 5 seconds
                    if (System.currentTimeMillis() - lastActivityTime > 5000 && inputPath != null && outputPath != null) {
                        retryGenerate();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200);
    }

    /**
     * Runs on the watchdog thread. Any exception, including an interrupt while waiting on the
     * latch, reports -5.
     */
    private void retryGenerate() {
        try {
            TXCLog.w(logTag, "=================== retryStartGenerateVideo ================");
            // The running loops are told to end and a task queued behind each shows when it has
            // left. The idle old threads are then quit, fresh decode threads are made for the new
            // loops, and setDataSource() then releases and rebuilds the whole pipeline.
            videoEof.getAndSet(true);
            audioDecodeEnded.getAndSet(true);
            final CountDownLatch loopsDone = new CountDownLatch(2);
            Runnable markDone = new Runnable() {
                @Override
                public void run() {
                    loopsDone.countDown();
                }
            };
            videoDecodeThread.runTask(markDone);
            audioDecodeThread.runTask(markDone);
            // Blocks the watchdog until both decode threads have run markDone.
            loopsDone.await();
            quitThread(videoDecodeThread);
            quitThread(audioDecodeThread);
            videoDecodeThread = new TaskThread("mVideoDecoderThread");
            audioDecodeThread = new TaskThread("mAudioDecoderThread");
            setDataSource(inputPath, outputPath);
            start();
        } catch (Exception e) {
            TXCLog.e(logTag, "-5" + e.getMessage());
            reportResult(-5, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Calls the thread's finalize() directly. Any Throwable is printed and swallowed, so
     * retryGenerate goes on to build the new threads.
     */
    private void quitThread(TaskThread thread) {
        try {
            thread.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Moves one compressed audio sample from the demuxer into a free decoder input buffer; if none
     * is free, nothing happens this pass. The end sample is still queued so the decoder receives
     * it, and audioEof then stops further reads.
     */
    private void feedAudioDecoder() throws InterruptedException {
        if (!audioEof.get()) {
            PlaybackSource srcSample = audioDecoder.getInputFrame();
            if (srcSample != null) {
                srcSample = demuxer.readAudioSample(srcSample);
                if (demuxer.isAudioEnd(srcSample)) {
                    audioEof.getAndSet(true);
                    TXCLog.d(logTag, "read audio endOfFile:" + audioEof.get());
                }
                audioDecoder.queueInputFrame(srcSample);
            }
        }
    }

    /**
     * Returns the next decoded frame. It returns null when none is ready, when the frame has no
     * buffer info, or once decoding has ended.
     */
    private PlaybackSource pollAudioFrame() {
        PlaybackSource result = null;
        if (!audioDecodeEnded.get()) {
            PlaybackSource playbackSource = audioDecoder.getOutputFrame();
            if (playbackSource != null) {
                if (playbackSource.getBufferInfo() != null) {
                    result = playbackSource;
                    // The end frame itself is still returned and processed.
                    if ((playbackSource.getBufferInfo().flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        TXCLog.d(logTag, "==================generate decode Audio END==========================");
                        audioDecodeEnded.getAndSet(true);
                    }
                }
            }
        }
        return result;
    }

    protected void configureAudioDecoder() {
        MediaFormat format = demuxer.getAudioFormat();
        audioDecoder.setFormat(format);
        audioDecoder.configure(format, null);
        audioDecoder.start();
    }

    /**
     * Encodes at the source's channel count and sample rate, with the bitrate taken from
     * EditConfig.
     */
    private void configureAudioEncoder() {
        audioEncoder.setListener(audioEncodeListener);
        AudioEncoderParam param = new AudioEncoderParam();
        param.channelCount = demuxer.getChannelCount();
        param.sampleRate = demuxer.getSampleRate();
        param.audioBitrate = config.getAudioBitrate();
        audioEncoder.start(param);
    }

    private void startAudioProcessor() {
        audioProcessor.initialize();
        // bufferSink becomes the processor's output, so processed frames flow into pendingFrames.
        audioProcessor.setListener(bufferSink);
        audioProcessor.setEnabled(true);
        audioProcessor.setAudioFormat(demuxer.getAudioFormat());
        audioProcessor.start();
    }

    /**
     * Reads the next video sample into the demuxer's shared buffer, using that buffer's full
     * capacity as the size. The end sample is still returned so the caller can act on it. Once
     * videoEof is set, this returns null.
     */
    private PlaybackSource readVideoFrame() throws InterruptedException {
        PlaybackSource playbackSource = null;
        if (!videoEof.get()) {
            playbackSource = new PlaybackSource();
            playbackSource.setBuffer(demuxer.getVideoBuffer());
            playbackSource.setBufferSize(demuxer.getVideoBuffer().capacity());
            playbackSource = demuxer.readVideoSample(playbackSource);
            if (demuxer.isVideoEnd(playbackSource)) {
                videoEof.getAndSet(true);
                TXCLog.d(logTag, "readVideoFrame endOfFile:" + videoEof.get());
            }
        }
        return playbackSource;
    }

    /**
     * Audio encode completion and the video end sample each call this. The first call only sets
     * finishedOnce. The second call, if nothing has stopped the run, releases the pipeline,
     * reports 0 and finalizes all four threads. A run already stopped by a failure reports nothing
     * here.
     */
    private void checkIsFinish() {
        TXCLog.i(logTag, "=== checkIsFinish ===time = " + (System.currentTimeMillis() - startTime));
        synchronized (lock) {
            if (finishedOnce && !stopped) {
                stopped = true;
                // The muxer is stopped before the success result goes out.
                release();
                reportResult(0, "success finish");
                releaseThreads();
            } else {
                finishedOnce = true;
            }
        }
    }

    /**
     * The listener is called on the caller's thread: the main looper for processor errors and
     * worker threads otherwise. Codes used: 0 success, -1 processor error, -2 setup failure, -3
     * audio decode failure, -4 queue failure, -5 retry failure.
     */
    private void reportResult(int retCode, String descMsg) {
        if (generateListener != null) {
            TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
            result.retCode = retCode;
            result.descMsg = descMsg;
            generateListener.onGenerateComplete(result);
        }
    }

    /**
     * Stops and drops every pipeline component, each one null-checked so a repeat call skips what
     * is already gone; the threads and the stopped flag are left alone. Clearing finishedOnce
     * means a rebuilt run again needs both completion signals. Clearing pendingFrames keeps frames
     * from the old run out of the new encoder.
     */
    public void release() {
        TXCLog.i(logTag, "===release===");
        finishedOnce = false;
        if (muxer != null) {
            muxer.stop();
            muxer = null;
        }
        if (audioDecoder != null) {
            audioDecoder.release();
            audioDecoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.release();
            audioEncoder = null;
        }
        if (audioProcessor != null) {
            audioProcessor.stop();
            audioProcessor.setListener((AudioFrameListener) null);
            audioProcessor.release();
            audioProcessor = null;
        }
        releaseDemuxer();
        if (pendingFrames != null) {
            pendingFrames.clear();
        }
    }

    private void releaseDemuxer() {
        if (demuxer != null) {
            demuxer.release();
            demuxer = null;
        }
    }

    /**
     * Calls finalize() on each of the four worker threads and drops its reference. One try covers
     * them all, so a Throwable from one finalize() skips the threads after it.
     */
    private void releaseThreads() {
        try {
            if (videoDecodeThread != null) {
                videoDecodeThread.finalize();
                videoDecodeThread = null;
            }
            if (audioDecodeThread != null) {
                audioDecodeThread.finalize();
                audioDecodeThread = null;
            }
            if (audioWriteThread != null) {
                audioWriteThread.finalize();
                audioWriteThread = null;
            }
            if (retryThread != null) {
                retryThread.finalize();
                retryThread = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
