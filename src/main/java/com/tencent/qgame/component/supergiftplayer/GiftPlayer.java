/*
 * Public entry point that picks a decoder. With alpha support it starts with HardGiftDecoder, and
 * on a decode error it swaps in a SoftGiftDecoder, replaying the settings kept in its fields;
 * without alpha it uses SoftGiftDecoder from the start. setGiftView must come before startPlay.
 * startPlay waits for the view to be ready through a one-shot listener. When the view's texture is
 * destroyed, whichever player is current is released.
 */
package com.tencent.qgame.component.supergiftplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.tencent.qgame.component.supergiftplayer.utils.LogListener;
import com.tencent.qgame.component.supergiftplayer.utils.Logger;

import java.io.File;

public class GiftPlayer implements GiftView.TextureDestroyListener {
    private BaseGiftPlayer mPlayer;
    private GiftView mTextureView;
    private File mFile;
    /**
     * -1 here and on mFps mean "never set". The fallback forwards orientation only when it is >=
     * 0, and fps only when it is > 0.
     */
    private int mSplitOrientation = -1;
    private boolean mLoopMode = false;
    private int mFps = -1;

    public GiftPlayer(final Context context, final PlayCallback callback) {
        this(context, callback, true);
    }

    public GiftPlayer(final Context context, final PlayCallback callback, boolean supportAlpha) {
        if (supportAlpha) {
            HardGiftDecoder decoder = new HardGiftDecoder(context, callback);
            mPlayer = decoder;
            decoder.setErrorListener(new HardGiftDecoder.DecodeErrorListener() {
                @Override
                public void onDecodeError() {
                    Logger.info("SuperGiftPlayer.GiftPlayer", "begin to switch soft decoder");
                    // The replacement is configured in the same order a caller would use:
                    // orientation, fps, view, loop mode, then replay of the last file.
                    mPlayer = new SoftGiftDecoder(context, callback);
                    if (mSplitOrientation >= 0) {
                        mPlayer.setSplitOrientation(mSplitOrientation);
                    }

                    if (mFps > 0) {
                        mPlayer.setFps(mFps);
                    }

                    mPlayer.setGiftView(mTextureView);
                    mPlayer.setLoopMode(mLoopMode);
                    // mFile is still null if startPlay was never called, so the new player is
                    // configured but does not play.
                    if (mFile != null) {
                        mPlayer.playFile(mFile);
                    }
                }
            });
        } else {
            mPlayer = new SoftGiftDecoder(context, callback);
        }
    }

    public static void enableDebug(boolean debug) {
        BaseGiftPlayer.debugEnabled = debug;
    }

    public static void setLogListener(LogListener listener) {
        Logger.setLogListener(listener);
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mPlayer.release();
    }

    public void setFPS(int fps) {
        mFps = fps;
        mPlayer.setFps(fps);
    }

    public void setGiftView(GiftView mTextureView) {
        // startPlay and the fallback both use this view, so null is rejected here at once.
        if (mTextureView == null) {
            throw new NullPointerException("textureView cannot be null");
        }

        this.mTextureView = mTextureView;
        mPlayer.setGiftView(mTextureView);
        mTextureView.setTextureDestroyListener(this);
    }

    public void setLoopMode(boolean loopMode) {
        mLoopMode = loopMode;
        mPlayer.setLoopMode(loopMode);
    }

    /**
     * Sets the split orientation handed to the player's renderer.
     */
    public void setSplitOrien(int type) {
        mSplitOrientation = type;
        mPlayer.setSplitOrientation(type);
    }


    public synchronized void startPlay(final File file) {
        if (mTextureView == null) {
            throw new RuntimeException("you must setTextureView before startPlay");
        }
        // The file is recorded before the prepared check, so a later decoder fallback can replay
        // it even when this call plays nothing.
        mFile = file;
        if (!mPlayer.isPrepared()) {
            // The readiness check and the listener registration happen under the view's monitor,
            // so they stay together with respect to any other code locking the same view.
            synchronized (mTextureView) {
                if (mTextureView.isReady() && !mPlayer.isDestroying()) {
                    mPlayer.playFile(file);
                } else {
                    Logger.warn("SuperGiftPlayer.GiftPlayer", "textureView is not ready mTextureView.isReady=" + mTextureView.isReady() + " mDestroying=" + mPlayer.isDestroying());
                    mTextureView.setTextureAvailableListener(new GiftView.TextureAvailableListener() {
                        @Override
                        public void onTextureAvailable(SurfaceTexture surface, int width, int height) {
                            Logger.debug("SuperGiftPlayer.GiftPlayer", "textureView is available");
                            // The listener clears itself before retrying. startPlay then checks
                            // again and registers a fresh listener if the view is still not ready.
                            mTextureView.setTextureAvailableListener(null);
                            startPlay(file);
                        }
                    });
                }
            }
        }
    }

    public void stopPlay() {
        mPlayer.stop();
    }

}
