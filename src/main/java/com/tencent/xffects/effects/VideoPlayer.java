/*
 * Wraps one IMediaPlayer at a time behind open and release. open drops any previous player, builds
 * a new one, wires the prepare and completion callbacks, and starts asynchronous preparation with
 * looping on. Once prepared, playback starts at once and the listener hears onPrepared. The
 * getters return 0 while no player exists, and the stored volume is applied to each player that
 * open creates.
 */
package com.tencent.xffects.effects;

import android.view.Surface;

import com.tencent.ijk.media.player.IMediaPlayer;
import com.tencent.xffects.decoder.MediaCodecPlayer;

import java.io.IOException;

/**
 * The engine's player: a player made by the factory, or the engine's own decoder (which can play
 * backward) when the custom player is chosen. It plays on the engine's surface, looping.
 */
public class VideoPlayer {

    public interface PlayerStateListener {
        void onPrepared(VideoPlayer player);

        void onCompletion(VideoPlayer player);
    }

    public interface PlayerFactory {
        IMediaPlayer createPlayer();
    }

    private PlayerFactory factory;
    private boolean useCustomPlayer;
    private PlayerStateListener listener;
    private IMediaPlayer player;
    private float volume = 1;

    public void setPlayerFactory(PlayerFactory factory) {
        this.factory = factory;
    }

    public void setUseCustomPlayer(boolean useCustomPlayer) {
        this.useCustomPlayer = useCustomPlayer;
    }

    public void setPlayerStateListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    /** Plays path on surface from the start, replacing the current player. */
    public void open(String path, Surface surface) throws IOException {
        release();
        // The custom decoder is used when it is asked for or when no factory is set; it plays in
        // reverse only in the first case.
        if (useCustomPlayer || factory == null) {
            MediaCodecPlayer custom = new MediaCodecPlayer();
            custom.setReverse(useCustomPlayer);
            player = custom;
        } else {
            player = factory.createPlayer();
        }
        // Both listeners are set before prepareAsync, so the prepared callback is in place before
        // preparation can finish.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onPrepared(VideoPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion(VideoPlayer.this);
                }
            }
        });
        player.setLooping(true);
        player.setSurface(surface);
        player.setVolume(volume, volume);
        player.setDataSource(path);
        player.prepareAsync();
    }

    /**
     * Stored even when no player exists, so the next open applies it.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /**
     * Does nothing when no player exists; open calls this first, so at most one player is held.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
