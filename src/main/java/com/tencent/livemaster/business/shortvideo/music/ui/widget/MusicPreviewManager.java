/*
 * Plays a local audio file for preview through one MediaPlayer at a time, reached through the
 * shared static instance. prepare(path) resets or rebuilds the player and loads the file
 * synchronously. start() plays and launches a progress task that reposts itself on a handler, and
 * pause, stop and release change the playState that the task checks before posting again. Player
 * events go both to weakly held MediaPlayer listeners and to one strongly held PlaybackCallback.
 * Failures in start, prepare or stop, and any player error event, swap in a new idle player
 * through recreatePlayer, which releases the old player on a background thread.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.tencent.ibg.tcbusiness.log.Logger;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class MusicPreviewManager {

    // 播放进度观察者
    public interface ProgressListener {
        /**
         * called periodically with the playback progress
         */
        void onProgress(int position, int length);
    }

    /**
     * onStart, onPause and onPrepared are called synchronously from start(), pause() and
     * prepare(). onDuration, onComplete and onError come from the MediaPlayer listeners, and
     * onProgress comes from the handler task.
     */
    public interface PlaybackCallback {

        /**
         * 音乐准备完成
         */
        void onPrepared();

        /**
         * 开始播放
         */
        void onStart();

        /**
         * Called by pause() even when no player exists, but skipped if pausing throws.
         */
        void onPause();

        /**
         * 音乐播放完毕
         */
        void onComplete();

        /**
         * 音乐播放时长
         *
         * @param duration
         */
        void onDuration(int duration);

        /**
         * 音乐播放进度，播放中定时回调
         *
         * @param position
         * @param duration
         */
        void onProgress(int position, int duration);

        /**
         * 播放时音频出错
         *
         * @param arg 错误信息，依次为 MediaPlayer 回调的 what 与 extra
         */
        void onError(int... arg);
    }

    /**
     * Created eagerly when the class is first used, so its constructor builds a MediaPlayer and a
     * Handler on that thread; the no-argument Handler needs a Looper there or construction throws.
     */
    private static final MusicPreviewManager instance = new MusicPreviewManager();

    public static MusicPreviewManager getInstance() {
        return instance;
    }

    /**
     * Held strongly, unlike the listener references, so it stays alive until replaced; setting it
     * to null silences these callbacks but not the weak listeners.
     */
    private PlaybackCallback callback;

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Null between release() and the next recreatePlayer(); the query methods guard for that, and
     * prepare() rebuilds it.
     */
    private MediaPlayer mediaPlayer;
    // 0 停止，1 播放中，2 暂停；1、2、3 均表示播放已开始
    private volatile int playState = 0;


    /**
     * Weak so an outside listener is not kept alive by the process-wide instance; a cleared
     * referent just skips forwarding.
     */
    private WeakReference<OnPreparedListener> preparedListenerRef;

    /**
     * Set on every player built by recreatePlayer, so outside listeners reach events only through
     * these relays.
     */
    private OnPreparedListener preparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Logger.debug("SV_MUSIC"
                    , "AudioPlayer  onPrepared");
            if (preparedListenerRef != null) {
                OnPreparedListener listener = preparedListenerRef.get();
                if (listener != null) {
                    listener.onPrepared(mediaPlayer);
                }
            }

            // Starting here goes straight to MediaPlayer and bypasses start(), so playState, the
            // progress task and onStart are left unchanged.
            if (autoPlay) {
                MusicPreviewManager.this.mediaPlayer.start();
            }

            if (callback != null) {
                // Duration in ms as reported by the player; the progress task keeps its own cached
                // copy.
                callback.onDuration(mediaPlayer.getDuration());
            }
        }
    };
    private WeakReference<OnCompletionListener> completionListenerRef;

    private OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Logger.debug("SV_MUSIC"
                    , "AudioPlayer  onCompletion");
            if (completionListenerRef != null) {
                OnCompletionListener listener = completionListenerRef.get();
                if (listener != null) {
                    listener.onCompletion(mediaPlayer);
                }
            }
            // playState is not changed on completion, and playbackStarted stays latched, so the
            // progress task keeps posting until pause, stop or release.
            if (callback != null) {
                callback.onComplete();
            }
        }
    };

    private WeakReference<OnErrorListener> errorListenerRef;

    /**
     * Reports the MediaPlayer what and extra first to the weak listener, then to callback.onError.
     */
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Logger.info("SV_MUSIC"
                    , "AudioPlayer onError, what: " + what + ", extra: " + extra);
            if (errorListenerRef != null) {
                OnErrorListener listener = errorListenerRef.get();
                if (listener != null) {
                    listener.onError(mediaPlayer, what, extra);
                }
            }
            if (callback != null) {
                callback.onError(what, extra);
            }
            // 播放发生异常 释放当前对象为下次播放做准备  这里不触发提示界面
            recreatePlayer();
            // recreatePlayer has set playState to 0 and left an unprepared player, so prepare()
            // must run again before start().
            return false;
        }
    };

    /**
     * Built with the no-argument Handler constructor, so progress runs on the Looper of the thread
     * that created the instance.
     */
    private PlayerHandler handler = new PlayerHandler();
    private boolean looping = false;
    /**
     * tickCount is compared against it to choose between reading the player position and advancing
     * the cached one by postDelay, which is tickInterval * 5.
     */
    private final int tickInterval = 10;
    private Runnable progressTask = new Runnable() {
        private int postDelay = tickInterval * 5;// 刷新间隔 (ms)

        @Override
        public void run() {
            // When no listener is set or playback is not confirmed, the run returns without
            // reposting, which ends the progress loop until start() posts it again.
            if ((progressListenerRef != null || callback != null) && checkPlaying()) {
                int position = lastPosition;
                // A multiple of tickInterval reads the true position and caches it in
                // lastPosition; otherwise lastPosition plus postDelay is reported.
                if (tickCount % tickInterval == 0) {
                    position = mediaPlayer.getCurrentPosition();
                    lastPosition = position;
                }
                else {
                    // 模拟计算出当前进度
                    position += postDelay;
                }
                // Fetched lazily and cached until resetState; a 0 from the player is retried on
                // the next run.
                if (duration == 0) {
                    duration = mediaPlayer.getDuration();
                }

                if (progressListenerRef != null) {
                    ProgressListener progressListener = progressListenerRef.get();
                    if (progressListener != null) {
                        progressListener.onProgress(position, duration);
                    }
                }

                if (callback != null) {
                    callback.onProgress(position, duration);
                }
                else {
                    Logger.debug("SV_MUSIC"
                            , "AudioPlayer mMPlayerCallback is null");
                }

                // 循环调度播放进度
                synchronized (MusicPreviewManager.this) { //防止播放停止之后，仍旧定时刷新进度
                    // pause() leaves playState at 2, which passes this check, but the next run
                    // then fails checkPlaying and stops.
                    if (playState != 0) {
                        handler.postDelayed(progressTask, postDelay); //50
                    }
                }
            }
        }
    };
    /**
     * Cleared by resetState together with duration, tickCount and playbackStarted.
     */
    private int lastPosition;
    private int duration;
    private long tickCount;
    private int seekTarget = -1;
    private boolean autoPlay = false; // 准备之后是否自动开始播放
    /**
     * Latched true by checkPlaying once the player first reports playing, so later runs skip
     * isPlaying().
     */
    private boolean playbackStarted;
    /**
     * Weakly held like the MediaPlayer listener references.
     */
    private WeakReference<ProgressListener> progressListenerRef;

    /**
     * Builds the first player so mediaPlayer is non-null right after construction.
     */
    public MusicPreviewManager() {
        recreatePlayer();
    }

    /**
     * Clears per-session progress. It is called when start() begins from the stopped state and
     * when prepare() loads a new source.
     */
    private void resetState() {
        duration = 0;
        lastPosition = 0;
        tickCount = 0;
        playbackStarted = false;
    }

    /**
     * Releases any current player through release(), which also sets playState to 0 and hands the
     * player to a ReleaseThread. It then builds an idle player with the stored looping flag, the
     * music stream and the three relaying listeners. Used by the constructor, by prepare() when no
     * player exists, and on each failure path.
     */
    private void recreatePlayer() {
        Logger.info("AudioPlayer", "recoverRecorder");
        if (mediaPlayer != null) {
            release();
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
    }

    /**
     * Returns true once playback begins. From playState 0 the session is reset first; resuming
     * from 2 keeps the cached duration and playbackStarted. On failure, including a null player
     * after release() or one not yet prepared, the weak error listener gets what -1 and extra 0,
     * the player is rebuilt unprepared, and false is returned; callback.onError is not called
     * here.
     */
    public boolean start() {
        boolean result;
        Logger.debug("SV_MUSIC"
                , "AudioPlayer start ");
        try {
            mediaPlayer.start();

            //第一次播放时才触发
            if (playState != 2 && playState != 3 && playState != 1) {
                resetState();
            }
            playState = 1;
            // Removing before posting keeps only one progress chain queued when start() is called
            // repeatedly.
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            if (callback != null) {
                callback.onStart();
            }
            result = true;
        } catch (Exception e) {
            if (errorListenerRef != null && mediaPlayer != null) {
                OnErrorListener listener = errorListenerRef.get();
                if (listener != null) {
                    listener.onError(mediaPlayer, -1, 0);
                }
            }
            // 播放发生异常 释放当前对象为下次播放做准备  这里不触发提示界面
            recreatePlayer();
            result = false;
            Logger.info("SV_MUSIC"
                    , "AudioPlayer play: error" + e.getMessage(), e);
        }
        
        return result;
    }

    /**
     * Returns 0 on success, 1 when the file is not found (error listener gets -2) and 2 for any
     * other exception (-1); both failures rebuild the player. MediaPlayer.prepare() blocks the
     * calling thread until the source is loaded. playState is left as it was, so the resetState
     * here covers a new source loaded while playState is nonzero, when start() would skip its own
     * reset.
     */
    public long prepare(String audioPath) {
        long result = 0L;
        Logger.debug("SV_MUSIC"
                , "AudioPlayer prepare");
        try {
            if (mediaPlayer == null) {
                recreatePlayer();
            }
            else {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // reset() returns the player to the idle state that setDataSource requires;
                // looping and stream type are applied again afterwards.
                mediaPlayer.reset();
                mediaPlayer.setLooping(looping);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            resetState();
            mediaPlayer.setDataSource(audioPath);
            // 等待资源加载完毕，通过回调触发准备完毕，再进行播放
            mediaPlayer.prepare();

            // Reached only after prepare() returned without exception.
            if (callback != null) {
                callback.onPrepared();
            }
        } catch (FileNotFoundException e) {
            if (errorListenerRef != null && mediaPlayer != null) {
                OnErrorListener listener = errorListenerRef.get();
                if (listener != null) {
                    listener.onError(mediaPlayer, -2, 0);
                }
            }
            // 播放发生异常 释放当前对象为下次播放做准备  这里不触发提示界面
            recreatePlayer();
            Logger.info("SV_MUSIC"
                    , "AudioPlayer prepare: " + e.getMessage(), e);
            result = 1L;
        } catch (Exception e) {
            if (errorListenerRef != null && mediaPlayer != null) {
                OnErrorListener listener = errorListenerRef.get();
                if (listener != null) {
                    listener.onError(mediaPlayer, -1, 0);
                }
            }
            // 播放发生异常 释放当前对象为下次播放做准备  这里不触发提示界面
            recreatePlayer();
            Logger.info("SV_MUSIC"
                    , "AudioPlayer prepare: " + e.getMessage(), e);
            result = 2L;
        }
        return result;
    }

    /**
     * Writes playState 0 under the lock shared with the progress task before touching the player,
     * so a run already executing does not repost; any pending run is then removed. Returns false
     * only when stopping threw, after the player was rebuilt. A player stopped through
     * MediaPlayer.stop must be prepared again before start() can succeed.
     */
    public boolean stop() {
        boolean result = true;
        Logger.debug("SV_MUSIC"
                , "AudioPlayer stop ");
        synchronized (this) {
            playState = 0;
        }

        try {
            // Only a playing player is stopped; a paused one is left paused.
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            handler.removeCallbacks(progressTask);
        } catch (Exception e) {
            // 播放发生异常 释放当前对象为下次播放做准备  这里不触发提示界面
            recreatePlayer();
            Logger.info("SV_MUSIC"
                    , "AudioPlayer stop error: " + e.getMessage(), e);
            result = false;
        } finally {
            seekTarget = -1;
        }

        return result;
    }


    /**
     * 在后台线程中释放当前播放器
     */
    public void release() {
        Logger.info("SV_MUSIC"
                , "AudioPlayer  release: ");
        playState = 0;
        // Captured before the field is cleared, so the thread releases the same player whose
        // listeners are removed below.
        final MediaPlayer oldPlayer = mediaPlayer;
        try {
            ReleaseThread releaseThread = new ReleaseThread(String.valueOf(System.currentTimeMillis()), oldPlayer);
            handler.removeCallbacks(progressTask);
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    Logger.warn("AudioPlayer", e);
                }
                // Listeners are detached so no later event from the old player reaches this
                // manager.
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
            }
            seekTarget = -1;
            // From here the query methods return defaults and start() fails until prepare() or
            // recreatePlayer builds a new player.
            mediaPlayer = null;
            // The native release runs on the new thread, not on the caller's.
            releaseThread.start();

        } catch (Exception e) {
            Logger.warn("AudioPlayer", e);
        }
    }

    /**
     * playState becomes 2 before the player pauses, even if pausing then throws; in that case only
     * a log is written and onPause is skipped.
     */
    public void pause() {
        Logger.info("SV_MUSIC"
                , "AudioPlayer  pause");
        playState = 2;
        try {
            if (null != this.mediaPlayer) {
                mediaPlayer.pause();
            }

            if (null != callback) {
                callback.onPause();
            }

            // A run with playState 2 fails checkPlaying and does not repost, so the progress chain
            // ends.
            handler.post(progressTask);

        } catch (Exception e) {
            Logger.wtf("SV_MUSIC"
                    , "AudioPlayer pause error: " + e.getMessage(), e);
        }

    }

    /**
     * Position in ms widened to double; 0 when no player exists.
     */
    public double getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Seeks only while playState is nonzero; errors are printed and otherwise ignored.
     */
    public void seekTo(final int time) {
        try {
            if (mediaPlayer != null && (playState == 1 || playState == 2 || playState == 3)) {
                mediaPlayer.seekTo(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies to the current player only; a player built later by recreatePlayer starts at
     * MediaPlayer's default volume.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * True only while playState is 1, and only after the player has once reported isPlaying();
     * from then on the latched flag answers without asking the player.
     */
    private boolean checkPlaying() {
        boolean result = false;

        if (playState == 1) {
            if (!playbackStarted) {
                playbackStarted = isPlaying();
                result = playbackStarted;
            }
            else {
                result = true;
            }
        }

        return result;
    }

    public boolean isPaused() {
        return playState == 2;
    }

    /**
     * Releases one MediaPlayer off the calling thread, logs any error and drops the reference
     * afterwards.
     */
    static class ReleaseThread extends Thread {
        final String tag = "ReleaseThread";

        MediaPlayer player;

        public ReleaseThread(String name, MediaPlayer player) {
            super(name);
            this.player = player;
        }

        @Override
        public void run() {
            if (null != player) {
                Logger.debug(tag, "player release.");
                try {
                    player.release();
                    Logger.debug(tag, "player release end.");
                } catch (Exception e) {
                    Logger.wtf(tag, "release error!", e);
                } finally {
                    player = null;
                }
            }
        }
    }
}
