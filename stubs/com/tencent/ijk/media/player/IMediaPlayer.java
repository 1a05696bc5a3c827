// Stand-in for the ijk player interface (com.tencent.ijk.media.player) that the app's own decoder
// implements: the members it overrides and the two listeners it calls.
package com.tencent.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.ijk.media.player.misc.IMediaDataSource;
import com.tencent.ijk.media.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public interface IMediaPlayer {
    void setDisplay(SurfaceHolder holder);

    void setDataSource(Context context, Uri uri) throws IOException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSource(FileDescriptor fd) throws IOException;

    void setDataSource(String path) throws IOException;

    void setDataSource(IMediaDataSource source);

    String getDataSource();

    void prepareAsync();

    void start();

    void stop();

    void pause();

    void setScreenOnWhilePlaying(boolean on);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(long pos);

    long getCurrentPosition();

    long getDuration();

    void release();

    void reset();

    void setRate(float rate);

    void setVolume(float left, float right);

    int getAudioSessionId();

    MediaInfo getMediaInfo();

    void setLogEnabled(boolean enabled);

    boolean isPlayable();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    void setOnHLSKeyErrorListener(OnHLSKeyErrorListener listener);

    void setOnHevcVideoDecoderErrorListener(OnHevcVideoDecoderErrorListener listener);

    void setAudioStreamType(int streamType);

    void setKeepInBackground(boolean keep);

    int getVideoSarNum();

    int getVideoSarDen();

    void setWakeMode(Context context, int mode);

    void setLooping(boolean looping);

    boolean isLooping();

    ITrackInfo[] getTrackInfo();

    void setSurface(Surface surface);

    Surface getSurface();

    int getBitrateIndex();

    void setBitrateIndex(int index);

    ArrayList<IjkBitrateItem> getSupportedBitrates();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer player);
    }

    /**
     * OnBufferingUpdateListener and the listeners below it declare no method in this stub, unlike
     * ijkplayer, where the buffering, seek, video-size, error, info and timed-text listeners each
     * declare a callback, such as onError(player, what, extra).
     */
    interface OnBufferingUpdateListener {
    }

    interface OnSeekCompleteListener {
    }

    interface OnVideoSizeChangedListener {
    }

    interface OnErrorListener {
    }

    interface OnInfoListener {
    }

    interface OnTimedTextListener {
    }

    interface OnHLSKeyErrorListener {
    }

    interface OnHevcVideoDecoderErrorListener {
    }
}
