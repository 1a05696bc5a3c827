/*
 * Plays the video track of a file path through a MediaCodec decoder onto a Surface, either
 * forwards or in reverse, behind the IMediaPlayer interface; many interface methods only log or
 * return empty values. Public calls run on the caller's thread and only set flags or post commands
 * to a dedicated HandlerThread. Every command uses one shared message code, so PlayerHandler runs
 * prepare, play, pause, seek, surface change and release one after another in queue order. Play is
 * a blocking decode loop: it feeds extractor samples into the codec, sleeps to pace output frames
 * against the wall clock, and leaves as soon as any other command is queued, which is how pause,
 * seek and release take effect. Reverse mode stores the sample times at prepare, walks them
 * backwards, and stamps each sample with duration minus its file time. The expected order is
 * setDataSource, then setReverse and setSurface if wanted, then prepareAsync, then start; release
 * stops the thread and frees the decoder and extractor.
 */
package com.tencent.xffects.decoder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.ijk.media.player.IMediaPlayer;
import com.tencent.ijk.media.player.IjkBitrateItem;
import com.tencent.ijk.media.player.MediaInfo;
import com.tencent.ijk.media.player.misc.IMediaDataSource;
import com.tencent.ijk.media.player.misc.ITrackInfo;
import com.tencent.xffects.base.Logger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MediaCodecPlayer implements IMediaPlayer {

    private static final String TAG = MediaCodecPlayer.class.getSimpleName();

    /**
     * Caller-thread view of play state; starts true, cleared by play() and set by pause(), and
     * used with prepared and ended to answer isPlaying().
     */
    private boolean mPaused = true;
    /**
     * Wall-clock time of the last pause, or -1 when there is no pause still to resume from;
     * handlePlay uses a non -1 value to rebase the playback clock.
     */
    private long mPauseTimeMs = -1;
    /**
     * Bound to the looper of the thread that constructs the player, so prepared and completion
     * listeners are called on that thread.
     */
    private Handler mainHandler = new Handler(Looper.myLooper());
    private Surface mSurface;
    private boolean mFirstFrameRendered = false;
    private MediaExtractor mExtractor;
    private MediaCodec mCodec;
    private MediaFormat mVideoFormat;
    private ByteBuffer[] mInputBuffers;
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * Wall-clock millisecond value that matches presentation time zero; a frame with presentation
     * time P microseconds is due at this value plus P/1000.
     */
    private long mStartSystemTimeMs;
    /**
     * Start position, in microseconds on the playback timeline, handed to the next
     * PlaybackSession; set by seek and pause and cleared to 0 once a session takes it.
     */
    private long mStartPositionUs;
    /**
     * Presentation time of the latest seek target or output frame in milliseconds; in reverse it
     * counts from the end of the file, as duration minus file time.
     */
    private long mPositionMs = 0;
    private long mDurationUs = 0;
    /**
     * Microsecond target of the seek still in the handler queue, or -1 when none is pending;
     * seekTo uses it to drop repeated requests.
     */
    private int mLastSeekTargetUs = -1;
    private String mDataSourcePath;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    /**
     * Filled only in reverse mode, in extractor order, with every sample time above zero of the
     * selected track; reverse play and reverse seek index into it.
     */
    private ArrayList<Long> keyFrameTimesUs = new ArrayList<Long>();
    private boolean reverse;
    /**
     * Index into keyFrameTimesUs of the next time reverse playback moves the extractor to; when it
     * reaches 0 the next input buffer is queued as end of stream.
     */
    private int frameIndex;
    private boolean prepared;
    private boolean released;
    private boolean looping;
    private boolean ended;
    private PlaybackSession playbackSession;
    private float playbackRate = 1.0f;
    /**
     * Only every renderInterval-th decoded frame is drawn; with the value 1 every frame reaches
     * the surface.
     */
    private int renderInterval = 1;
    private int frameCount = 0;
    /**
     * Non-null only while release() waits; releaseAll counts it down on the handler thread to
     * unblock the caller.
     */
    private CountDownLatch releaseLatch;
    private HandlerThread handlerThread;
    private PlayerHandler handler;
    /**
     * Position returned by getCurrentPosition in milliseconds of file time, capped at the
     * duration; written on the handler thread at each seek and rendered frame, and by seekTo.
     */
    private long currentPositionMs = 0;
    /**
     * Stored-time index picked by a reverse seek, or -1 when none; handlePlay takes it, reopens
     * the codec and continues reverse input from there.
     */
    private int seekKeyFrameIndex = -1;

    /**
     * Builds and starts a decoder for the format's MIME type, drawing to mSurface when one is set.
     * On IOException it logs and rethrows, and mCodec keeps whatever createDecoderByType assigned.
     */
    private void configureCodec(MediaFormat format) throws IOException {
        // A non-null surface is set on a short-lived MediaPlayer that is released at once, before
        // the decoder is configured on that surface.
        if (mSurface != null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.release();
        }
        String mime = format.getString(MediaFormat.KEY_MIME);

        try {
            mCodec = MediaCodec.createDecoderByType(mime);
            Logger.info(TAG, "format : " + format);
            mCodec.configure(format, mSurface, null /* crypto */, 0 /* flags */);
        } catch (IOException cause) {
            Logger.error(TAG, "codec '" + mime + "' failed configuration. " + cause);
            cause.printStackTrace();
            throw cause;
        }

        mCodec.start();
        mCodec.getOutputBuffers();
        // The cached array is indexed by the values dequeueInputBuffer returns, so it must be
        // refreshed whenever a new codec is started.
        mInputBuffers = mCodec.getInputBuffers();
    }

    /**
     * Only valid before prepare, because handlePrepare builds the reverse sample table and sets
     * the start position from this flag.
     */
    public void setReverse(boolean reverse) throws IllegalStateException {
        if (prepared) {
            throw new IllegalStateException("can't reverse after prepared");
        }
        this.reverse = reverse;
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        Logger.info(TAG, "setDisplay: Stub!!!");
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Logger.info(TAG, "setDataSource: Stub!!!");
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> map) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        Logger.info(TAG, "setDataSource: Stub!!!");
    }

    @Override
    public void setDataSource(FileDescriptor fileDescriptor) throws IOException, IllegalArgumentException, IllegalStateException {
        Logger.info(TAG, "setDataSource: Stub!!!");
    }

    /**
     * Ignored after release. If the extractor cannot open the path it is released and set to null,
     * so a later prepareAsync throws IllegalStateException.
     */
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (released) {
            Logger.info(TAG, "setDataSource: already released");
            return;
        }
        mDataSourcePath = path;

        try {
            mExtractor = new MediaExtractor();
            mExtractor.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            mExtractor.release();
            mExtractor = null;
            throw e;
        }
    }

    @Override
    public String getDataSource() {
        return null;
    }

    /**
     * Selects the first track whose MIME starts with video/, reads its duration and posts PREPARE
     * to the handler thread. With no video track nothing is posted and the prepared listener is
     * never called.
     */
    @Override
    public void prepareAsync() throws IllegalStateException {
        if (released) {
            Logger.info(TAG, "prepareAsync: already released");
            return;
        }
        if (mExtractor == null) {
            throw new IllegalStateException("please set data source first");
        }
        for (int i = 0; i < mExtractor.getTrackCount(); i++) {
            MediaFormat format = mExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                mVideoFormat = format;
                mDurationUs = mVideoFormat.getLong(MediaFormat.KEY_DURATION);
                mExtractor.selectTrack(i);

                ensureThread();
                startPrepare(reverse);
                return;
            }
        }
    }

    /**
     * Reuses a live thread and handler; otherwise starts a new HandlerThread named after this
     * instance and binds a PlayerHandler to its looper.
     */
    private void ensureThread() {
        if (handlerThread != null && handlerThread.isAlive() && handler != null) {
            Logger.info(TAG, "assureThread: already start");
            return;
        }

        handlerThread = new HandlerThread(MediaCodecPlayer.class.getSimpleName() + "_" + hashCode());
        handlerThread.start();
        while (!handlerThread.isAlive()) {
        }
        // HandlerThread.getLooper blocks until the thread has made its looper, so the handler is
        // never bound to a null looper.
        handler = new PlayerHandler(handlerThread.getLooper());
    }

    @Override
    public void start() throws IllegalStateException {
        if (released) {
            throw new IllegalStateException("already released");
        }

        if (!prepared) {
            throw new IllegalStateException("not prepared yet");
        }
        play();
    }

    /**
     * Ends in release() whatever the state; the checks above only log, so a stopped player cannot
     * be started again.
     */
    @Override
    public void stop() throws IllegalStateException {
        if (released) {
            Logger.warn(TAG, "stop: already released");
        }

        if (!prepared) {
            Logger.warn(TAG, "stop: not prepared yet");
        }

        Logger.info(TAG, "not implement yet, just release");
        release();
    }

    /**
     * All commands share MSG_TAG and carry the command in arg1 and a value in arg2 or obj; handler
     * must already exist, which it does once prepareAsync has run.
     */
    private void sendMessage(int target, int arg, Object object) {
        handler.obtainMessage(PlayerHandler.MSG_TAG, target, arg, object).sendToTarget();
    }

    @Override
    public void pause() throws IllegalStateException {
        if (released) {
            throw new IllegalStateException("already released");
        }

        if (!prepared) {
            throw new IllegalStateException("not prepared yet");
        }

        // The PAUSE message makes the running play loop see a queued message and return, after
        // which handlePause records the position.
        if (!mPaused) {
            sendMessage(PlayerHandler.TARGET_PAUSE, 0, null);
            mPaused = true;
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean on) {
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return prepared && !mPaused && !ended;
    }

    public void play() {
        Logger.info(TAG, String.format("play: %b, %b, %b", prepared, mPaused, ended));
        // Returns early only when prepared, not paused and not ended; otherwise PLAY is queued, so
        // a play after completion restarts from the beginning.
        if (prepared && (!mPaused && !ended)) {
            return;
        }
        sendMessage(PlayerHandler.TARGET_PLAY, 0, null);
        mPaused = false;
    }

    /**
     * Finishes the current PlaybackSession, if any, before a new one is made or playback stops.
     */
    private void releaseSession() {
        if (playbackSession != null) {
            playbackSession.finish();
            playbackSession = null;
        }
    }

    public void startPrepare(boolean reverse) {
        this.reverse = reverse;
        sendMessage(PlayerHandler.TARGET_PREPARE, 0, null);
    }

    @Override
    public void seekTo(long pos) throws IllegalStateException {
        if (released) {
            Logger.warn(TAG, "seekTo: already released");
        }

        if (!prepared) {
            Logger.warn(TAG, "seekTo: not prepared yet");
        }

        // Turns the millisecond position into a file time in microseconds: forward, seekTo(2000)
        // gives 2,000,000; reverse with a 10,000,000 duration gives 10,000,000 - 2,000,000 =
        // 8,000,000.
        int targetUs = 0;
        if (reverse) {
            targetUs = (int) (mDurationUs - pos * 1000);
        } else {
            targetUs = (int) pos * 1000;
        }

        // mLastSeekTargetUs is reset to -1 once a seek is handled, so an identical target is
        // dropped only until the seek to it has run.
        if ((targetUs != mLastSeekTargetUs) && pos != currentPositionMs) {
            mLastSeekTargetUs = targetUs;
            currentPositionMs = pos;
            // The SEEK message makes a running play loop return, so when the player is not paused
            // a PLAY is queued right after it to resume from the new spot.
            sendMessage(PlayerHandler.TARGET_SEEK, targetUs, null);
            if (!mPaused) {
                sendMessage(PlayerHandler.TARGET_PLAY, 0, null);
            }
        } else {
            Logger.info(TAG, "seekTo: ignore dup seek: " + pos);
        }
    }

    @Override
    public long getCurrentPosition() {
        return currentPositionMs;
    }

    @Override
    public long getDuration() {
        return mDurationUs / 1000;
    }

    /**
     * Blocks the caller until the handler thread has freed the codec and extractor; when no
     * handler thread is running only the session is finished.
     */
    @Override
    public void release() {
        if (released) {
            Logger.info(TAG, "release: already released");
            return;
        }
        // Cleared first so a prepared callback still waiting on the main thread sees prepared
        // false and is not delivered.
        prepared = false;

        if (handlerThread != null && handlerThread.isAlive() && handler != null) {
            // Pending commands are dropped so RELEASE runs next; its arrival also ends a running
            // play loop, which checks for queued messages on each pass.
            handler.removeMessages(PlayerHandler.MSG_TAG);
            releaseLatch = new CountDownLatch(1);
            sendMessage(PlayerHandler.TARGET_RELEASE, 0, null);
            try {
                releaseLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            releaseLatch = null;
        }

        releaseSession();
    }

    @Override
    public void reset() {
        Logger.info(TAG, "reset: Stub!!!");
    }

    @Override
    public void setRate(float playbackRate) {

    }

    @Override
    public void setVolume(float left, float right) {
        Logger.info(TAG, "setVolume: Stub!!!");
    }

    @Override
    public int getAudioSessionId() {
        Logger.info(TAG, "getAudioSessionId: Stub!!!");
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return null;
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        Logger.info(TAG, "setLogEnabled: Stub!!!");
    }

    @Override
    public boolean isPlayable() {
        return prepared && !released;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        preparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        Logger.info(TAG, "setOnBufferingUpdateListener: Stub!!!");
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        seekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
        Logger.info(TAG, "setOnVideoSizeChangedListener: Stub!!!");
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        Logger.info(TAG, "setOnErrorListener: Stub!!!");
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        Logger.info(TAG, "setOnInfoListener: Stub!!!");
    }

    @Override
    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener onTimedTextListener) {
        Logger.info(TAG, "setOnTimedTextListener: Stub!!!");
    }

    @Override
    public void setOnHLSKeyErrorListener(IMediaPlayer.OnHLSKeyErrorListener onHLSKeyErrorListener) {

    }

    @Override
    public void setOnHevcVideoDecoderErrorListener(IMediaPlayer.OnHevcVideoDecoderErrorListener onHevcVideoDecoderErrorListener) {

    }

    @Override
    public void setAudioStreamType(int streamType) {
        Logger.info(TAG, "setAudioStreamType: Stub!!!");
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        Logger.info(TAG, "setKeepInBackground: Stub!!!");
    }

    @Override
    public int getVideoSarNum() {
        Logger.info(TAG, "getVideoSarNum: Stub!!!");
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        Logger.info(TAG, "getVideoSarDen: Stub!!!");
        return 0;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        Logger.info(TAG, "setWakeMode: Stub!!!");
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    @Override
    public void setSurface(Surface surface) {
        // Before the handler thread exists the surface is only stored for configureCodec at
        // prepare; afterwards the swap runs on the handler thread because it rebuilds the codec.
        if (handler != null)
            sendMessage(PlayerHandler.TARGET_SET_SURFACE, 0, surface);
        else
            mSurface = surface;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public int getBitrateIndex() {
        return 0;
    }

    @Override
    public void setBitrateIndex(int index) {

    }

    @Override
    public ArrayList<IjkBitrateItem> getSupportedBitrates() {
        return null;
    }

    @Override
    public void setDataSource(IMediaDataSource iMediaDataSource) {
        Logger.info(TAG, "setDataSource: Stub!!!");
    }

    /**
     * Walks the extractor from its current position to the end, so after this the extractor sits
     * at the last sample; times of zero or below are not stored.
     */
    private void collectKeyFrames() {
        do {
            long sampleTime = mExtractor.getSampleTime();
            if (sampleTime > 0) {
                keyFrameTimesUs.add(sampleTime);
            }
        } while (mExtractor.advance());
    }

    private void handlePrepare() {
        if (!openCodec()) {
            return;
        }
        // Reverse start: with 100 stored times frameIndex becomes 99, the pre-decrement reads
        // index 98, and the extractor moves to the sync sample before that time and advances one
        // sample. At least two stored times are needed.
        if (reverse) {
            collectKeyFrames();
            frameIndex = keyFrameTimesUs.size() - 1;
            long lastKeyFrameTimeUs = keyFrameTimesUs.get(--frameIndex);
            mExtractor.seekTo(lastKeyFrameTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            mExtractor.advance();
        }
        prepared = true;

        if (preparedListener != null) {
            // The callback rechecks prepared on the main thread, so a release that happens before
            // it runs suppresses the notification.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (preparedListener != null && prepared) {
                        preparedListener.onPrepared(MediaCodecPlayer.this);
                    }
                }
            });
        }

    }

    /**
     * Replaces any existing codec with a new one for mVideoFormat and resets the output
     * bookkeeping; returns false if the decoder cannot be configured.
     */
    private boolean openCodec() {
        releaseCodec();

        try {
            configureCodec(mVideoFormat);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        mBufferInfo = new MediaCodec.BufferInfo();
        mFirstFrameRendered = false;
        return true;
    }

    /**
     * Moves decoding to a file time in microseconds and, where it can, decodes and draws one frame
     * as a preview. Forward seeks act at once; a reverse seek mostly records a stored-time index
     * that handlePlay acts on later.
     */
    private void handleSeek(long targetTimeUs) {
        if (targetTimeUs > mDurationUs) {
            targetTimeUs = (int) mDurationUs;
        }

        // Flushing drops queued input and output of the codec, so frames from before the seek are
        // not shown afterwards.
        mCodec.flush();
        if (ended) {
            ended = false;
        }
        releaseSession();
        mFirstFrameRendered = false;

        // Converts the file time back to the playback timeline: reverse target 8,000,000 with a
        // 10,000,000 duration gives a start position of 2,000,000.
        mStartPositionUs = !reverse ? targetTimeUs : mDurationUs - targetTimeUs;
        if (reverse) {
            // A nearest index of 0 means the target is at the file start, which is the end of
            // reverse playback; the position is set to the full duration, frameIndex 0 makes the
            // next play end at once, and no preview frame is decoded.
            int keyFrameIndex = findKeyFrameIndex(targetTimeUs);
            if (keyFrameIndex == 0) {
                mPositionMs = !reverse ? 0 : mDurationUs / 1000;
                currentPositionMs = (long) (mPositionMs * playbackRate);
                if (currentPositionMs * 1000 > mDurationUs) {
                    currentPositionMs = mDurationUs / 1000;
                }
                frameIndex = 0;
                mLastSeekTargetUs = -1;
                return;
            }
            // The seek target snaps to the nearest stored time, and that index is kept so the next
            // play resumes reverse input from it.
            seekKeyFrameIndex = keyFrameIndex;
            targetTimeUs = keyFrameTimesUs.get(seekKeyFrameIndex);
            mPauseTimeMs = -1;
        }

        boolean shouldRender = false;
        // Waits up to 10 ms for an input buffer, then feeds the sample at the sync point nearest
        // the target; on success targetTimeUs becomes that sample's actual time.
        int inputIndex = mCodec.dequeueInputBuffer(10000 /*timeoutUs*/);
        if (inputIndex >= 0) {
            ByteBuffer inputBuffer = mInputBuffers[inputIndex];
            mExtractor.seekTo(targetTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            int sampleSize = mExtractor.readSampleData(inputBuffer, 0);
            if (sampleSize > 0) {
                targetTimeUs = mExtractor.getSampleTime();

                mCodec.queueInputBuffer(inputIndex, 0, sampleSize, targetTimeUs, 0 /* flags */);

                shouldRender = true;
            } else {
                Logger.info(TAG, "handleSeek: sampleSize " + sampleSize);
            }
        } else {
            Logger.info(TAG, "handleSeek: inputIndex " + inputIndex);
        }

        // The position comes from the sample actually reached, or from the requested target when
        // no sample could be queued; in reverse it is measured from the end.
        if (!reverse)
            mPositionMs = targetTimeUs / 1000;
        else
            mPositionMs = (mDurationUs - targetTimeUs) / 1000;

        // The rate division applied to presentation times is undone here: at rate 2, position 2000
        // ms gives a reported 4000 ms, capped at the duration.
        currentPositionMs = (long) (mPositionMs * playbackRate);
        if (currentPositionMs * 1000 > mDurationUs) {
            currentPositionMs = mDurationUs / 1000;
        }

        if (shouldRender) {
            // Waits up to 100 ms for the decoded preview frame; any status code instead of a
            // buffer means no preview is drawn.
            int outputBufIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 100000);

            if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ||
                    outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ||
                    outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                Logger.info(TAG, "handleSeek: outIndex " + outputBufIndex);
            } else {
                // seek结束后，渲染一帧，方便预览
                mCodec.releaseOutputBuffer(outputBufIndex, true);
            }
        }
        // Clearing the pending target here lets seekTo accept the same position again once this
        // seek is done.
        mLastSeekTargetUs = -1;
    }

    /**
     * Linear scan for the stored time nearest to time, assuming the list rises; it stops as soon
     * as the distance grows. Times 33000, 66000, 100000 with 70000 give distances 37000, 4000,
     * 30000 and return 1. Ties go to the later index, and an empty list returns -1.
     */
    private int findKeyFrameIndex(long time) {
        int bestMatch = Integer.MAX_VALUE;
        int bestIndex = -1;
        for (int i = 0, size = keyFrameTimesUs.size(); i < size; i++) {
            int diff = (int) Math.abs(time - keyFrameTimesUs.get(i));
            if (diff <= bestMatch) {
                bestMatch = diff;
                bestIndex = i;
            } else if (diff > bestMatch) {
                return bestIndex;
            }
        }
        return bestIndex;
    }

    /**
     * Runs the decode and render loop on the handler thread until a queued command or end of
     * stream stops it.
     */
    private void handlePlay() {
        Logger.info(TAG, "handlePlay");

        releaseSession();

        // After completion, play seeks back to the start, which is file time 0 forward and the end
        // of the file in reverse.
        if (ended) {
            try {
                restart();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // Carries out a pending reverse seek with a new codec, so input resumes at the stored
        // index the seek picked.
        if (seekKeyFrameIndex > 0) {
            openCodec();
            frameIndex = seekKeyFrameIndex;
            seekKeyFrameIndex = -1;
            mCodec.flush();
        }

        // Resuming after a pause shifts the clock base by the paused time, so the next frame is
        // due relative to now rather than to when playback first began.
        if (mPauseTimeMs != -1) {
            mPauseTimeMs = -1;
            mStartSystemTimeMs = System.currentTimeMillis() - mPositionMs;
        }

        playbackSession = new PlaybackSession();
        playbackSession.setStartPositionUs(mStartPositionUs);
        playbackSession.setPath(mDataSourcePath);
        mStartPositionUs = 0;

        boolean inputEnded = false;
        // Any queued command ends this loop, so a pause, seek, surface change or release waits at
        // most one pass, including any frame sleep.
        while (!handler.hasMessages(PlayerHandler.MSG_TAG)) {
            if (!inputEnded) {
                // 向 decoder 填入数据
                int inputIndex = mCodec.dequeueInputBuffer(10000 /*timeoutUs*/);
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = mInputBuffers[inputIndex];
                    int sampleSize = mExtractor.readSampleData(inputBuffer, 0);
                    // Input ends on an empty read, or when reverse playback has used up its stored
                    // times.
                    if (sampleSize <= 0 || (reverse && frameIndex <= 0)) {
                        Logger.info(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                        inputEnded = true;
                        mCodec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        // Reverse stamps make presentation times rise as file times fall: with a
                        // 10,000,000 duration a sample at 9,500,000 is stamped 500,000. Dividing
                        // by the rate makes a faster rate shrink the gaps between frames.
                        long sampleTimeUs = !reverse ? mExtractor.getSampleTime() : mDurationUs - mExtractor.getSampleTime();
                        mCodec.queueInputBuffer(inputIndex, 0, sampleSize, (long) (sampleTimeUs / playbackRate), 0 /*flags*/);
                        // Reverse input steps back one stored time per queued sample: the
                        // extractor moves to the sync sample before that time and advances one
                        // sample, then reads there on the next pass.
                        if (reverse) {
                            long lastKeyFrameTimeUs = keyFrameTimesUs.get(--frameIndex);
                            mExtractor.seekTo(lastKeyFrameTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            mExtractor.advance();
                        } else {
                            mExtractor.advance();
                        }
                    }
                }
            }

            // 获取 decoder 渲染完成的数据
            int outputBufferIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 10000 /*timeoutUs*/);
            switch (outputBufferIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Logger.info(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    mCodec.getOutputBuffers();
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Logger.info(TAG, "INFO_OUTPUT_FORMAT_CHANGED format : " + mCodec.getOutputFormat());
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    // The first frame after open or seek anchors the clock: at position 3000 ms
                    // the base is now minus 3000, so a frame stamped 3,040,000 is due 40 ms later.
                    if (!mFirstFrameRendered) {
                        mStartSystemTimeMs = System.currentTimeMillis() - mPositionMs;
                        mFirstFrameRendered = true;
                    }
                    // 根据系统时间和buffer时间信息来刷新buffer
                    try {
                        // Sleeps until the frame is due: a 2,000,000 stamp with 1950 ms elapsed
                        // since the base gives a 50 ms sleep; a late frame is not delayed.
                        long delayTimeMs = mBufferInfo.presentationTimeUs / 1000 - (System.currentTimeMillis() - mStartSystemTimeMs);
                        if (delayTimeMs > 0) {
                            Thread.sleep(delayTimeMs);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mPositionMs = mBufferInfo.presentationTimeUs / 1000;
                    currentPositionMs = (long) (mPositionMs * playbackRate);
                    if (currentPositionMs * 1000 > mDurationUs) {
                        currentPositionMs = mDurationUs / 1000;
                    }

                    // With renderInterval 3, frames 0, 3, 6 and so on are drawn and the others are
                    // released without drawing.
                    mCodec.releaseOutputBuffer(outputBufferIndex, frameCount % renderInterval == 0);
                    frameCount++;
                    break;
            }

            // All decoded frames have been rendered, we can stop playing now
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Logger.info(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                currentPositionMs = mDurationUs / 1000;
                ended = true;
                postCompletion();
                break;
            }
        }
    }

    /**
     * The listener runs on the creating thread only if ended is still true there, so a play that
     * restarts before it runs skips the callback.
     */
    private void postCompletion() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (completionListener != null && ended) {
                        completionListener.onCompletion(MediaCodecPlayer.this);
                    }
                }
            });
        }
    }

    /**
     * Seeks to the playback start, the file start forward or the file end in reverse, and clears
     * ended so play continues.
     */
    private void restart() throws IOException {
        Logger.info(TAG, "restart");
        long startTime = !reverse ? 0 : (int) mDurationUs;
        handleSeek(startTime);
        ended = false;
    }

    /**
     * Saves the position for the next session and the pause time for clock rebasing; decoder state
     * is kept so play can resume where it stopped.
     */
    private void handlePause() {
        Logger.info(TAG, "handlePause");

        releaseSession();

        mPauseTimeMs = System.currentTimeMillis();
        mStartPositionUs = mPositionMs * 1000;
    }

    private void releaseCodec() {
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    /**
     * Runs on the handler thread as the RELEASE command: frees the codec and extractor, quits the
     * looper so the thread finishes after this message, marks the player released and wakes
     * release().
     */
    private void releaseAll() {
        releaseCodec();
        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }
        handlerThread.quit();
        released = true;
        prepared = false;
        if (releaseLatch != null) {
            releaseLatch.countDown();
        }
    }

    /**
     * Stores the new surface and, if a decoder exists, replaces it with one configured for that
     * surface; if that fails the whole player is released.
     */
    private void handleSetSurface(Surface surface) {
        mSurface = surface;
        if (mCodec != null) {
            mCodec.release();
            try {
                configureCodec(mVideoFormat);
            } catch (IOException e) {
                e.printStackTrace();
                releaseAll();
            }
        }
    }

    class PlayerHandler extends Handler {

        /**
         * Shared what value for every command, so hasMessages and removeMessages with it cover all
         * pending commands at once.
         */
        public static final int MSG_TAG = 0x112358;

        /**
         * Command codes carried in arg1; TARGET_PLAY is 0, the default arg1 of a message made
         * without one.
         */
        public static final int TARGET_PLAY = 0;
        public static final int TARGET_PREPARE = 1;
        public static final int TARGET_PAUSE = 2;
        public static final int TARGET_SEEK = 3;
        public static final int TARGET_RELEASE = 4;
        public static final int TARGET_SET_SURFACE = 5;

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // A message with any other what value is turned into a PLAY command, since
            // Message.obtain leaves arg1 at 0.
            if (message.what != MSG_TAG) {
                Message.obtain(this, MSG_TAG, Integer.valueOf(TARGET_PLAY)).sendToTarget();
            } else {
                int target = message.arg1;
                switch (target) {
                    case TARGET_PREPARE:
                        handlePrepare();
                        break;
                    case TARGET_PLAY:
                        handlePlay();
                        break;
                    case TARGET_PAUSE:
                        handlePause();
                        break;
                    case TARGET_SEEK:
                        // The seek target comes from arg2, an int of microseconds set by seekTo.
                        handleSeek(message.arg2);
                        break;
                    case TARGET_RELEASE:
                        releaseAll();
                        break;
                    case TARGET_SET_SURFACE:
                        handleSetSurface((Surface) message.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
