/*
 * Renders a MediaResource into an MP4 file by compositing video frames on a GL render thread,
 * encoding them and mixed PCM audio, and writing both streams to a muxer. A render thread sets up
 * EGL, the encoders and a VideoProcessor, then hands off to a video-decode thread that steps
 * through fixed-interval timestamps and to an audio-decode thread that walks the timeline in PCM
 * chunks. A one-permit semaphore paces the video loop: a permit is taken before each frame and
 * given back when the encoder reports the texture processed or the frame is skipped. Encoded NAL
 * packets and AAC buffers go to the muxer, which starts once the track formats it needs have
 * arrived. The video and audio sides each report completion once through checkIsFinish, and the
 * second report stops everything and notifies the listener.
 */
package com.tencent.ibg.voov.shortvideo.generate;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.tencent.ibg.voov.shortvideo.MediaSdkConfigHelper;
import com.tencent.ibg.voov.shortvideo.filter.VideoProcessor;
import com.tencent.ibg.voov.shortvideo.filter.egl.EGLHelper;
import com.tencent.ibg.voov.shortvideo.generate.encoder.AudioMediaCodecEncoder;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXCVideoEncoder;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXHAudioEncoderParam;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXIAudioEncoderListener;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXIVideoEncoder;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXIVideoEncoderListener;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXSVideoEncoderParam;
import com.tencent.ibg.voov.shortvideo.generate.encoder.VideoOutputConfig;
import com.tencent.ibg.voov.shortvideo.generate.encoder.structs.TXSNALPacket;
import com.tencent.ibg.voov.shortvideo.generate.muxer.TXCMP4Muxer;
import com.tencent.ibg.voov.shortvideo.log.TLog;
import com.tencent.ibg.voov.shortvideo.resource.AudioSample;
import com.tencent.ibg.voov.shortvideo.resource.MediaResource;
import com.tencent.ibg.voov.shortvideo.resource.VideoSample;
import com.tencent.ibg.voov.shortvideo.util.MediaUtils;
import com.tencent.ibg.voov.shortvideo.util.NalUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

public class MediaFormater {
    private static final String TAG = "MediaFormater";
    private VideoOutputConfig mVideoOutputConfig;
    private HandlerThread mVideoDecodeThread;
    private Handler mVideoDecodeHandler;
    private HandlerThread mAudioDecodeThread;
    private Handler mAudioDecodeHandler;
    /**
     * Volatile because the decode loops on other threads poll it to stop early; only stop clears
     * it.
     */
    private volatile boolean mIsRunning;
    private MediaResource mMediaResource;
    private TXCVideoEncoder mVideoEncoder;
    private AudioMediaCodecEncoder mAudioEncoder;
    private TXCMP4Muxer mMP4Muxer;
    private long mDurationMs;
    private int mFps;
    private long mAudioEncodedSize;
    private boolean mMuxerStart = false;
    /**
     * Fair semaphore with one permit that the video loop acquires per frame; returned by the
     * encoder's texture callback, by every skip path and by stop.
     */
    private final Semaphore mSurfaceAvailable = new Semaphore(1, true);
    private final Object mDecodeHalfCompleteLock = new Object();
    /**
     * Set by the first of the video and audio completion reports; the second report sees it true
     * and finishes the job.
     */
    private boolean mDecodeHalfComplete;
    private float mSpeedLevel = 1.0f;//格式工厂下的变速
    private VideoProcessor mMediaProcessor;
    private FormatProcessListener mFormatProcessListener;
    private long mVideoFrameCount;
    private EGLHelper mEGLHelper;
    private HandlerThread mRenderThread;
    private Handler mRenderHandler;
    private int mWidth;
    private int mHeight;
    /**
     * Frames in the order they were pushed to the encoder; each encoded-packet callback polls one
     * entry, so pushes and callbacks pair first-in first-out to give each packet its presentation
     * time.
     */
    private ConcurrentLinkedQueue<VideoSample> mVideoPtsUsQueue = new ConcurrentLinkedQueue<>();
    private long mVideoFrameEncodedCount;
    private long mVideoFrameDecodedCount;
    private long mVideoJoinStartTime;
    /**
     * Counts frames reaching the slow-motion branch so every ratio-th one is kept; reset on each
     * start.
     */
    private int encodeIndex = 0;
    /**
     * Bumped on each start and captured by the video loop, so a loop left over from an earlier job
     * can tell it is stale.
     */
    private int mJobId;

    public void setFormatProcessListener(FormatProcessListener formatProcessListener) {
        mFormatProcessListener = formatProcessListener;
    }

    /**
     * Non-positive values are ignored; the value is read when a job starts (muxer speed, processor
     * tempo), so changes apply to the next job.
     */
    public void setSpeedLevel(float speedLevel) {
        if (speedLevel <= 0) {
            return;
        }
        mSpeedLevel = speedLevel;
    }

    /**
     * @param outputPath    输出路径
     * @Description :  开始根据mediaResource编码生成视频
     */
    public void startJoinVideo(MediaResource mediaResource, String outputPath) {
        startJoinVideo(mediaResource, outputPath, null);
    }

    /**
     * @param outputPath    输出路径
     * @Description :  开始根据mediaResource编码生成视频
     */
    public void startJoinVideo(MediaResource mediaResource, String outputPath, VideoOutputConfig videoOutputConfig) {
        TLog.i(TAG, "startJoinVideo!");
        // Ends any running job first; stop does nothing when no job is running.
        stop();
        mVideoJoinStartTime = System.currentTimeMillis();
        encodeIndex = 0;
        // Incremented before the argument check, so even a rejected call marks an old job's loop
        // as stale.
        mJobId++;
        mMediaResource = mediaResource;
        // A null resource or empty path returns without starting anything, leaving mIsRunning
        // false.
        if (mMediaResource == null
                || TextUtils.isEmpty(outputPath)) {
            return;
        }
        if (videoOutputConfig != null) {
            mVideoOutputConfig = videoOutputConfig;
        } else {
            mVideoOutputConfig = new VideoOutputConfig();
        }
        initEncodeParam(mediaResource);
        //创建混合器
        boolean softwareEnable = MediaSdkConfigHelper.isSoftWareCodecEnable();
        // The muxer and the video encoder take constructor arguments that switch together with the
        // software-codec setting.
        mMP4Muxer = new TXCMP4Muxer(softwareEnable ? 0 : 2);
        //创建视频编码器
        mVideoEncoder = new TXCVideoEncoder(softwareEnable ? 2 : 1);
        mMP4Muxer.setSpeed(mSpeedLevel);
        mMP4Muxer.setTargetPath(outputPath);
        // Set before any thread starts so the decode loops see a running job.
        mIsRunning = true;
        initThreadThenStart();
    }

    /**
     * Called from several threads; the lock makes the first caller only set the flag and the
     * second call finish. Example: the video encoder completes first and sets the flag, then audio
     * onEncodeComplete arrives and runs finish.
     */
    private void checkIsFinish() {
        synchronized (mDecodeHalfCompleteLock) {
            if (mDecodeHalfComplete) {
                finish();
            } else {
                mDecodeHalfComplete = true;
            }
        }
    }

    public void stop(){
        stop(false);
    }

    /**
     * Runs on the thread that made the second completion report; the listener's onComplete is
     * called only after everything is stopped.
     */
    private void finish() {
        stop(true);
        if (mFormatProcessListener != null) {
            mFormatProcessListener.onComplete();
        }
        TLog.i(TAG, "Format Finish! Time cost Ms = " + (System.currentTimeMillis() - mVideoJoinStartTime));
    }

    private void destroyEGL() {
        if (mEGLHelper != null) {
            mEGLHelper.release();
            mEGLHelper = null;
        }
    }

    /**
     * Offscreen EGL at the output size; it must exist before initEncoder, which passes its context
     * to the encoder.
     */
    private void initEGL(){
        mEGLHelper = EGLHelper.create(null, null,
                null,  mWidth, mHeight);
    }

    /**
     * Duration in milliseconds, output size and fps; these set the encoder size and the number of
     * video frames.
     */
    private void initEncodeParam(MediaResource mediaResource) {
        mDurationMs = mediaResource.getTimeLayout().getDuration();
        mWidth = mediaResource.getRectLayout().getRect().width();
        mHeight = mediaResource.getRectLayout().getRect().height();
        mFps = mediaResource.getFps();
    }

    /**
     * Runs on the render thread after initEGL; builds the encoder parameters, wires the encoder
     * callbacks to the muxer and the pacing semaphore, then starts the audio encoder when sound is
     * enabled.
     */
    private void initEncoder() {
        TXSVideoEncoderParam txsVideoEncoderParam = new TXSVideoEncoderParam();
        txsVideoEncoderParam.width = mWidth;
        txsVideoEncoderParam.height = mHeight;
        txsVideoEncoderParam.fps = mFps;
        txsVideoEncoderParam.glContext = mEGLHelper.getContext();
        txsVideoEncoderParam.enableEGL14 = true;
        txsVideoEncoderParam.enableBlackList = false;
        txsVideoEncoderParam.appendSpsPps = false;
        txsVideoEncoderParam.annexb = true;
        txsVideoEncoderParam.fullIFrame = mVideoOutputConfig.isFullIFrame();
        txsVideoEncoderParam.gop = mVideoOutputConfig.getGop();
        if (MediaSdkConfigHelper.isSoftWareCodecEnable()) {
            txsVideoEncoderParam.encoderMode = 1;
            txsVideoEncoderParam.encoderProfile = 3;
        } else {
            txsVideoEncoderParam.encoderMode = 3;
            txsVideoEncoderParam.encoderProfile = 1;
        }

        // A configured bitrate is used only if positive; otherwise one is estimated from fps and
        // frame size.
        if (mVideoOutputConfig.getVideoBitrate() <= 0) {
            mVideoEncoder.setBitrate(MediaUtils.estimateBufferSizeKb(mFps, mWidth, mHeight));
        } else {
            mVideoEncoder.setBitrate(mVideoOutputConfig.getVideoBitrate());
        }
        mVideoEncoder.setTextureProcessListener(new TXIVideoEncoder.TextureProcessListener() {
            @Override
            public void onTextureProcessed() {
                // Giving the permit back lets the video loop fetch the next frame.
                mSurfaceAvailable.release();
            }
        });
        mVideoEncoder.setListener(new TXIVideoEncoderListener() {
            @Override
            public void onEncodeFormat(MediaFormat mediaFormat) {
                // With sound enabled the muxer starts only if the audio track is already added;
                // otherwise the audio format callback starts it, so whichever format arrives
                // second starts it.
                if (null != mMP4Muxer) {
                    mMP4Muxer.addVideoTrack(mediaFormat);
                    if (mMediaResource.isEnableSound()) {
                        if (mMP4Muxer.hasAddAudioTrack()) {
                            mMP4Muxer.start();
                            mMuxerStart = true;
                        }
                    } else {
                        mMP4Muxer.start();
                        mMuxerStart = true;
                    }
                }
            }

            @Override
            public void onEncodeNAL(TXSNALPacket txsnalPacket, int nalCount) {
                // A packet with no queued frame is dropped.
                if (mVideoPtsUsQueue.size() == 0){
                    return;
                }
                // The queue entry is polled for every packet, whatever its nalCount; its timestamp
                // in microseconds becomes the packet's presentation time.
                long poll = mVideoPtsUsQueue.poll().getTimestamp();
                if (nalCount == 0) {
                    mVideoFrameEncodedCount++;
                    // Locks the anonymous listener object, so it only serializes this callback
                    // with itself.
                    synchronized (this) {
                        if (mMP4Muxer != null && txsnalPacket != null && txsnalPacket.nalData != null) {
                            if (mMuxerStart) {
                                recordVideoData(txsnalPacket, poll);
                            } else {
                                if (txsnalPacket.nalType == 0) {//找到第一个I帧作为起点
                                    // Until the muxer has started, packets before the first key
                                    // frame are dropped and the track format is built from that
                                    // key frame's data.
                                    MediaFormat videoFormat = NalUtil.createVideoFormat(txsnalPacket.nalData, mWidth, mHeight);
                                    if (null != videoFormat) {
                                        mMP4Muxer.addVideoTrack(videoFormat);
                                        mMP4Muxer.start();
                                        mMuxerStart = true;
                                    }
                                    recordVideoData(txsnalPacket, poll);
                                }
                            }
                        }
                    }
                    if (poll >= 0 && mFormatProcessListener != null) {
                        // Microseconds to milliseconds, divided by the duration in milliseconds.
                        // Example: pts 2,500,000 us with a 10,000 ms duration gives 0.25.
                        float progress = poll / 1000.0f / mMediaResource.getTimeLayout().getDuration();
                        mFormatProcessListener.onProcess(progress);
                    }
                }
            }

            @Override
            public void onEncodeComplete() {
                //视频帧编码完成
                mRenderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        checkIsFinish();
                    }
                });

            }
        });
        mVideoEncoder.start(txsVideoEncoderParam);
        if (mMediaResource.isEnableSound()) {
            mAudioEncoder = new AudioMediaCodecEncoder();
            mAudioEncoder.setListener(new TXIAudioEncoderListener() {
                @Override
                public void onEncodeAAC(ByteBuffer bb, MediaCodec.BufferInfo info) {
                    if (bb == null || info == null) {
                        return;
                    }
                    long pts = info.presentationTimeUs;
                    // Running byte total, only logged by stop.
                    mAudioEncodedSize += info.size;
                    if (null != mMP4Muxer) {
                        mMP4Muxer.writeAudioData(bb, info);
                    }
                }

                @Override
                public void onEncodeFormat(MediaFormat mediaFormat) {
                    if (null != mMP4Muxer) {
                        mMP4Muxer.addAudioTrack(mediaFormat);
                        // Unlike the video side, this checks whether the resource has an audio
                        // track before starting the muxer, and starts it only if the video track
                        // is already added.
                        if (mMediaResource.hasAudioTrack()) {
                            if (mMP4Muxer.hasAddVideoTrack()) {
                                mMP4Muxer.start();
                                mMuxerStart = true;
                            }
                        }
                    }
                }

                @Override
                public void onEncodeComplete() {
                    checkIsFinish();
                }
            });
            TXHAudioEncoderParam audioParam = new TXHAudioEncoderParam();
            // Same clamps as processMixAudioFrames so the encoder matches the PCM it receives: at
            // least one channel and at least 44100 Hz.
            audioParam.channelCount = mMediaResource.getAudioChannelCount() > 0 ? mMediaResource.getAudioChannelCount() : 1;
            audioParam.sampleRate = mMediaResource.getAudioSampleRate() < 44100 ? 44100 : mMediaResource.getAudioSampleRate();
            // Bitrates below 122880 are replaced with 245760; for example a 96000 source is
            // encoded at 245760.
            audioParam.audioBitrate = mMediaResource.getAudioBitRate() < 122880 ? 245760 : mMediaResource.getAudioBitRate();
            mAudioEncoder.start(audioParam);
        }
    }

    /**
     * Two decode threads plus a render thread; the render thread's setup task is what posts the
     * decode work.
     */
    private void initThreadThenStart() {
        mVideoDecodeThread = new HandlerThread("VideoDecode");
        mVideoDecodeThread.start();
        mVideoDecodeHandler = new Handler(mVideoDecodeThread.getLooper());

        mAudioDecodeThread = new HandlerThread("audioDecode");
        mAudioDecodeThread.start();
        mAudioDecodeHandler = new Handler(mAudioDecodeThread.getLooper());
        initRenderThreadThenStart();
    }

    private void initRenderThreadThenStart() {
        mRenderThread = new HandlerThread("VideoRender");
        mRenderThread.start();
        mRenderHandler = new Handler(mRenderThread.getLooper());
        // Order matters: EGL first, then the encoder that needs its context, then the processor,
        // and decoding last, all on this one render thread.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                initEGL();
                long startTime = System.currentTimeMillis();
                TLog.d(TAG, "initDecoder time cost = " + (System.currentTimeMillis() - startTime));
                initEncoder();
                mMediaProcessor = new VideoProcessor();
                mMediaProcessor.initialize(MediaSdkConfigHelper.getGlobalContext(),
                        mMediaResource.getRectLayout().getRect().width(),
                        mMediaResource.getRectLayout().getRect().height(),
                        mMediaResource.getRectLayout().getRect().width(),
                        mMediaResource.getRectLayout().getRect().height(),
                        mMediaResource.getRectLayout().getLayouts());

                mMediaProcessor.setTempo(mSpeedLevel);
                startDecodeVideo();
            }
        });

    }

    private void startDecodeVideo() {
        // Prepared on the render thread before either decode loop is posted.
        mMediaResource.initVideoRender();
        // Captured so the loop can notice that a newer job has replaced this one.
        final int jobId = mJobId;
        //全部编码完成的回调在onEncodeComplete处
        mVideoDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                long frameTime;
                // Frame interval in microseconds. Example: 30 fps gives 33333 us; a 10,000 ms
                // duration gives 1 + 10,000,000 / 33333 = 301 frames.
                frameTime = ((long) 1000 * 1000) / mFps;
                mVideoFrameCount = 1 + mDurationMs * 1000 / frameTime;
                TLog.i(TAG, "startDecodeVideo: frame count = " + mVideoFrameCount);
                for (long i = 0; i < mVideoFrameCount; i++) {
                    if (!mIsRunning) {
                        break;
                    }
                    try {
                        // Blocks until the previous frame's texture has been processed or the
                        // frame was skipped.
                        mSurfaceAvailable.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    // stop() hands out a fresh permit. A loop of a stopped job that wakes with it
                    // gives it back and ends.
                    if (!mIsRunning || jobId != mJobId) {
                        mSurfaceAvailable.release();
                        break;
                    }
                    // Frames sit on a fixed grid: frame i is at i times the interval.
                    long videoPtsUs = i * frameTime;
                    long startTime = System.currentTimeMillis();
                    List<VideoSample> videoFrames = mMediaResource.getVideoSample(videoPtsUs);
                    TLog.d(TAG, "decodeVideoFrames time cost = " + (System.currentTimeMillis() - startTime));
                    // Frames with samples go to processing or skipping; frames without samples
                    // only return the permit.
                    if (videoFrames != null && videoFrames.size() > 0) {
                        TLog.d(TAG, "startDecodeVideo i  = " + i);
                        mVideoFrameDecodedCount++;
                        // At speed 1 or more every frame is encoded; below 1 the ratio is the
                        // integer part of 1/speed. Example: 0.5 keeps every 2nd frame, 0.3 every
                        // 3rd, 0.75 gives ratio 1 and keeps all.
                        if (mSpeedLevel >= 1){
                            processVideoFrames(videoFrames, videoPtsUs, i == mVideoFrameCount - 1);
                        } else {
                            int ratio = (int)(100 / (mSpeedLevel*100));
                            if (ratio > 1){
                                if (encodeIndex % ratio == 0){
                                    processVideoFrames(videoFrames, videoPtsUs, i == mVideoFrameCount - 1);
                                }else {
                                    // A skipped frame returns the permit itself; if it is the last
                                    // frame no EOS reaches the encoder, so video completion is
                                    // reported here directly.
                                    mSurfaceAvailable.release();
                                    if (i == mVideoFrameCount - 1) {
                                        checkIsFinish();
                                    }
                                }
                                encodeIndex++;
                            } else {
                                processVideoFrames(videoFrames, videoPtsUs, i == mVideoFrameCount - 1);
                            }
                        }
                    } else {
                        // Same rule for an empty sample list: return the permit, and report video
                        // completion if this was the last index.
                        mSurfaceAvailable.release();
                        if (i == mVideoFrameCount - 1) {
                            checkIsFinish();
                        }
                    }
                }
            }
        });
        mAudioDecodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without sound the audio side reports its half at once, so finishing waits only
                // on video.
                if (mMediaResource.isEnableSound()) {
                    mMediaResource.initAudio();
                    processMixAudioFrames(mMediaResource);
                } else {
                    checkIsFinish();
                }
            }
        });

    }

    private void processMixAudioFrames(MediaResource mediaResource) {
        if (mediaResource == null){
            return;
        }
        int sampleRate = mediaResource.getAudioSampleRate() < 44100 ? 44100 : mediaResource.getAudioSampleRate();
        int channelCount = mediaResource.getAudioChannelCount() > 0 ? mediaResource.getAudioChannelCount() : 1;
        //总数据的长度
        long totalAudioSize = 2 * sampleRate * mediaResource.getTimeLayout().getDuration() / 1000 * channelCount;
        // 2048 bytes per channel, that is 1024 16-bit samples per channel in each chunk.
        int chunkCount = channelCount * 2048;
        long i;
        for (i = 0; i < totalAudioSize / chunkCount; i++) {
            if (!mIsRunning) {
                return;
            }
            // Byte offset to microseconds. Example: chunk 1 at 44100 Hz stereo is 4096 × 1,000,000
            // / 176,400 = 23219 us.
            long audioPtsUs = i * chunkCount * 1000 * 1000 / (sampleRate * 2 * channelCount);
            List<AudioSample> audioFrames = mediaResource.getAudioSample(audioPtsUs, chunkCount, sampleRate, channelCount);
            // Missing audio becomes a zero-filled chunk so the audio timeline keeps advancing
            // without gaps.
            if (audioFrames == null || audioFrames.size() == 0) {
                audioFrames = new ArrayList<>();
                AudioSample audioFrameEmpty = new AudioSample();
                audioFrameEmpty.setTimestamp(audioPtsUs);
                audioFrameEmpty.setData(new byte[chunkCount]);
                audioFrameEmpty.setSize(chunkCount);
                audioFrames.add(audioFrameEmpty);
                TLog.d(TAG, "processMixAudioFrames: insert empty audio");
            }
            if (audioFrames.size() > 0) {
                // The last chunk index is flagged as end of stream.
                processAudioFrames(audioFrames, audioPtsUs, i == totalAudioSize / chunkCount - 1, channelCount, sampleRate);
            } else {
                if (i == totalAudioSize / chunkCount - 1) {
                    checkIsFinish();
                }
            }
        }
    }

    /**
     * Compositing runs on the render thread where the GL objects live; the video loop only posts
     * here and waits on the semaphore.
     */
    private void processVideoFrames(final List<VideoSample> videoFrames, final long videoPtsUs, final boolean endOfStream) {

        if (videoFrames.size() > 0) {
        }
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                VideoSample videoFrame = mMediaProcessor.processVideo(videoFrames, videoPtsUs);
                // No composited frame: return the permit and, for the last frame, report video
                // completion since no EOS will be signalled.
                if (videoFrame == null) {
                    mSurfaceAvailable.release();
                    if (endOfStream) {
                        checkIsFinish();
                    }
                    return;
                }
                if (mVideoEncoder == null) {
                    return;
                }
                // Queued before the push so the encoded-packet callback finds the entry when it
                // fires.
                mVideoPtsUsQueue.offer(videoFrame);
                mVideoEncoder.pushVideoFrameSync(videoFrame.getTextureId(), mWidth, mHeight,
                        videoFrame.getTimestamp() / 1000);
                if (endOfStream) {
                    // Flushing on the last frame leads to the encoder's onEncodeComplete, which
                    // reports video completion.
                    mVideoEncoder.signalEOSAndFlush();
                }
            }
        });

    }

    /**
     * Runs synchronously on the audio-decode thread; mixes the samples and pushes them, and the
     * end-of-stream flag reaches the encoder so its completion callback reports the audio half.
     */
    private void processAudioFrames(final List<AudioSample> audioFrames, final long audioPtsUs,
                                    final boolean endOfStream, int channelCount, int sampleRate) {
        AudioSample audioFrame = mMediaProcessor.mixAudioTracks(audioFrames, audioPtsUs, endOfStream, channelCount, sampleRate);
        if (audioFrame != null) {
            mAudioEncoder.pushAudioFrameSync(audioFrame.getData(), audioFrame.getTimestamp(), endOfStream);
        } else {
            // If mixing yields nothing on the last chunk, the encoder gets no end-of-stream, so
            // audio completion is reported here.
            if (endOfStream && audioFrame == null) {
                checkIsFinish();
            }
        }
    }


    private void recordVideoData(TXSNALPacket txsnalPacket, long videoPts) {
        // Uses the codec's own flags when the packet carries buffer info; otherwise nalType 0 is
        // marked as a key frame.
        int flags = txsnalPacket.info == null ?
                ((txsnalPacket.nalType == 0) ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0)
                : txsnalPacket.info.flags;

        if (null != mMP4Muxer) {
            mMP4Muxer.writeVideoData(txsnalPacket.nalData, 0, txsnalPacket.nalData.length, videoPts, flags);
        }
    }

    /**
     * Acts only while a job is running, so repeated calls do nothing; clearing mIsRunning first
     * makes both decode loops stop at their next check.
     */
    private void stop(final boolean isNormal) {
        if (mIsRunning) {
            mIsRunning = false;
            if (null != mVideoEncoder) {
                mVideoEncoder.stop();
            }
            if (null != mAudioEncoder) {
                mAudioEncoder.stop();
            }
            if (null != mMP4Muxer) {
                mMP4Muxer.stop();
            }
            if (mVideoDecodeThread != null) {
                mVideoDecodeThread.quit();
            }
            if (mAudioDecodeThread != null) {
                mAudioDecodeThread.quit();
            }
            if (mMediaProcessor != null) {
                mMediaProcessor.release();
            }
            if (mRenderHandler!= null) {
                // References are captured so that a job started right after this call cannot have
                // its new resource or EGL released by this posted task.
                final MediaResource resource = mMediaResource;
                final EGLHelper eglHelper = mEGLHelper;
                final HandlerThread renderThread = mRenderThread;
                mRenderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resource != null) {
                            resource.release();
                        }
                        if (eglHelper != null) {
                            eglHelper.release();
                        }
                        // The render thread quits after it has released the resource and EGL.
                        renderThread.quit();
                    }
                });
            }
            mVideoPtsUsQueue.clear();
            // Leaves exactly one permit, which wakes a video loop blocked in acquire so it can see
            // the stopped job and leave.
            mSurfaceAvailable.drainPermits();
            mSurfaceAvailable.release();
            // Both flags are reset so the next job starts with no muxer and no completion half
            // recorded.
            mMuxerStart = false;
            synchronized (mDecodeHalfCompleteLock) {
                mDecodeHalfComplete = false;
            }
            TLog.i(TAG, "videoFrameDecodedCount = " + mVideoFrameDecodedCount);
            TLog.i(TAG, "mVideoFrameEncodedCount = " + mVideoFrameEncodedCount);
            TLog.i(TAG, "mAudioEncodedSize = " + mAudioEncodedSize);
        }
    }

    /**
     * onProcess gets a fraction of the duration from the encoder callback; onComplete runs on
     * whichever thread makes the second completion report.
     */
    public interface FormatProcessListener {
        void onProcess(float progress);

        void onComplete();
    }

}
