/*
 * Keeps at most one MediaPlayer: play releases the previous one, prepares the new source
 * asynchronously, and on preparation seeks to the start and begins. A task on the main looper then
 * reads the position every 50 ms, enforces the end bound and reports to the listener. startMs,
 * endMs and looping are shared by that task and the prepared callback.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ibg.tcbusiness.log.Logger;

/**
 * Plays one audio source from a start position (ms) up to an end position (ms, 0 for the end of
 * the track) on a MediaPlayer, reporting the position while it plays. A new play replaces the
 * previous one.
 */
public class PlayerEngine {
    private static final long POSITION_INTERVAL_MS = 50;

    public interface PositionListener {
        void onPosition(int position);
    }

    private final String name;
    /**
     * Main looper, so the position task and the stop calls it makes run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PositionListener positionListener;
    private int startMs;
    private int endMs;
    private boolean looping;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            int position = player.getCurrentPosition();
            // The bound applies only when endMs > startMs. With start 1000 and end 5000, position
            // 5000 seeks back to 1000 when looping, or stops otherwise; end 0 plays to the track
            // end.
            if (endMs > startMs && position >= endMs) {
                if (looping) {
                    player.seekTo(startMs);
                } else {
                    stop();
                    // Returning skips both the report and the re-post, which ends the task.
                    return;
                }
            }
            if (positionListener != null) {
                positionListener.onPosition(position);
            }
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    public PlayerEngine(String name) {
        this.name = name;
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    public void play(Context context, int startMs, int endMs, Uri uri, boolean looping, int streamType) {
        // Releases the old player and removes the pending task before the fields are overwritten.
        stop();
        this.startMs = startMs;
        this.endMs = endMs;
        this.looping = looping;
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        try {
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setDataSource(context, uri);
            // MediaPlayer loops by itself only when there is no end bound; with a bound,
            // positionTask does the looping by seeking back.
            mediaPlayer.setLooping(looping && endMs <= startMs);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Ignores a player that a later play or stop has already replaced.
                    if (mp != player) {
                        return;
                    }
                    // Reads the field through PlayerEngine.this rather than the parameter.
                    mp.seekTo(PlayerEngine.this.startMs);
                    mp.start();
                    handler.post(positionTask);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.error("PlayerEngine", name + " cannot play " + uri + ": " + e.getMessage());
            // Releases the half-set-up player, so player is null after a failed start.
            stop();
        }
    }

    public void stop() {
        handler.removeCallbacks(positionTask);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            // The release still runs when stop threw because preparation had not finished.
            player.release();
            player = null;
        }
    }

    public void release() {
        // Dropping the listener does not block later plays; they simply report no positions.
        stop();
        positionListener = null;
    }
}
