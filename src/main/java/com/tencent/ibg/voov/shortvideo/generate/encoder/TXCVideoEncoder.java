/*
 * Encodes GL textures to H.264 by drawing them onto a MediaCodec input surface. start builds the
 * codec and an EGLHelper whose context shares objects with the caller's, so the caller's texture
 * ids are valid there. Each push switches to that helper, draws the texture at the configured
 * size, stamps and submits the frame, switches back to whatever was current, then collects
 * finished packets without blocking. signalEOSAndFlush blocks until the codec's end marker. stop
 * releases the codec, helper and surface, and start may follow it.
 */
package com.tencent.ibg.voov.shortvideo.generate.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.tencent.ibg.voov.shortvideo.filter.egl.EGLHelper;
import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.generate.encoder.module.TXCModule;
import com.tencent.ibg.voov.shortvideo.generate.encoder.structs.TXSNALPacket;
import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.nio.ByteBuffer;

/**
 * H.264 encoder fed with textures of the caller's GL context: each texture is drawn into the
 * MediaCodec input surface through a context shared with it, and encoded frames come back as
 * Annex-B packets (nalType 0 for key frames, 1 otherwise). Call everything on the thread that
 * owns the shared context.
 */
public class TXCVideoEncoder extends TXCModule implements TXIVideoEncoder {
    private static final String TAG = "TXCVideoEncoder";
    private static final long TIMEOUT_US = 10000;

    /**
     * Only logged; it does not choose the codec.
     */
    private final int mEncodeType;
    /**
     * Read in start, so a changed bitrate applies from the next start; defaults to 8000 kbps.
     */
    private int mBitrateKbps = 8000;
    private TXIVideoEncoderListener mListener;
    private TextureProcessListener mTextureProcessListener;
    private MediaCodec mCodec;
    private Surface mInputSurface;
    private EGLHelper mEGLHelper;
    private Frame2 mDrawer;
    private TXSVideoEncoderParam mParam;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    /**
     * Counts packets handed out since start, from 0; config buffers are not counted.
     */
    private long mFrameIndex;

    /**
     * encodeType 1 asks for hardware encoding, 2 for software; MediaCodec picks the codec either
     * way.
     */
    public TXCVideoEncoder(int encodeType) {
        mEncodeType = encodeType;
    }

    @Override
    public void setBitrate(int bitrateKbps) {
        mBitrateKbps = bitrateKbps;
    }

    @Override
    public void setListener(TXIVideoEncoderListener listener) {
        mListener = listener;
    }

    @Override
    public void setTextureProcessListener(TextureProcessListener listener) {
        mTextureProcessListener = listener;
    }

    @Override
    public int start(TXSVideoEncoderParam param) {
        mParam = param;
        mFrameIndex = 0;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, param.width, param.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mBitrateKbps * 1000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, param.fps);
            // MediaFormat takes the key-frame interval in seconds, and 0 asks for every frame to
            // be a key frame.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, param.fullIFrame ? 0 : param.gop);
            mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created between configure and start.
            mInputSurface = mCodec.createInputSurface();
            mCodec.start();
            // The caller's current EGL binding is saved so it can be restored once the helper
            // exists.
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            EGLContext current = EGL14.eglGetCurrentContext();
            // Shares with param.glContext when it is an EGL14 context, otherwise with the context
            // current on this thread, otherwise with none.
            mEGLHelper = EGLHelper.create(param.glContext instanceof EGLContext ? (EGLContext) param.glContext
                    : (EGL14.EGL_NO_CONTEXT.equals(current) ? null : current),
                    mInputSurface, null, param.width, param.height);
            EGL14.eglMakeCurrent(display, draw, read, current);
            TLog.i(TAG, "start encoder type " + mEncodeType + " " + param.width + "x" + param.height);
            return 0;
        } catch (Exception e) {
            TLog.e(TAG, "start encoder failed: " + e);
            // stop tolerates the half-built state and frees whatever was created.
            stop();
            return -1;
        }
    }

    @Override
    public void pushVideoFrameSync(int textureId, int width, int height, long ptsMs) {
        // A push before a successful start, or after stop, is dropped.
        if (mCodec == null || mEGLHelper == null) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext current = EGL14.eglGetCurrentContext();
        mEGLHelper.makeCurrent();
        if (mDrawer == null) {
            mDrawer = new Frame2();
        }
        // Draws at the configured encoder size; the width and height arguments are not read.
        mDrawer.onOutputSizeChanged(mParam.width, mParam.height);
        mDrawer.drawTo(textureId, 0, 0, 0);
        // The surface takes nanoseconds, so a 40 ms frame time becomes 40,000,000.
        mEGLHelper.setPresentationTime(ptsMs * 1000000L);
        mEGLHelper.swapBuffers();
        // Puts the caller's binding back so its later GL calls reach its own context.
        EGL14.eglMakeCurrent(display, draw, read, current);
        if (mTextureProcessListener != null) {
            mTextureProcessListener.onTextureProcessed();
        }
        // Non-blocking: packets still inside the codec come out on later pushes or in the final
        // flush.
        drain(false);
    }

    @Override
    public void signalEOSAndFlush() {
        if (mCodec == null) {
            return;
        }
        // With surface input the end is signalled to the codec instead of being queued as a
        // buffer; drain(true) then blocks until the marked output arrives.
        mCodec.signalEndOfInputStream();
        drain(true);
        if (mListener != null) {
            mListener.onEncodeComplete();
        }
    }

    private void drain(boolean untilEnd) {
        while (true) {
            int index = mCodec.dequeueOutputBuffer(mInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!untilEnd) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mListener != null) {
                    mListener.onEncodeFormat(mCodec.getOutputFormat());
                }
            } else if (index >= 0) {
                ByteBuffer output = mCodec.getOutputBuffer(index);
                // Config output, the SPS and PPS for H.264, is skipped here; it reaches the
                // listener inside the output format instead.
                boolean config = (mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && mInfo.size > 0 && mListener != null) {
                    TXSNALPacket packet = new TXSNALPacket();
                    // Data is copied out so the codec buffer can be released straight after; for
                    // that reason the packet's info offset is 0.
                    packet.nalData = new byte[mInfo.size];
                    output.position(mInfo.offset);
                    output.get(packet.nalData);
                    packet.nalType = (mInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 0 : 1;
                    packet.frameIndex = mFrameIndex++;
                    // µs to ms with truncation, so 1,040,500 µs gives 1040; dts simply copies pts.
                    packet.pts = mInfo.presentationTimeUs / 1000;
                    packet.dts = packet.pts;
                    packet.info = new MediaCodec.BufferInfo();
                    packet.info.set(0, mInfo.size, mInfo.presentationTimeUs, mInfo.flags);
                    mListener.onEncodeNAL(packet, 0);
                }
                mCodec.releaseOutputBuffer(index, false);
                if ((mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    @Override
    public void stop() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (Exception e) {
                TLog.e(TAG, "stop encoder failed: " + e);
            }
            mCodec.release();
            mCodec = null;
        }
        if (mEGLHelper != null) {
            mEGLHelper.release();
            mEGLHelper = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        mDrawer = null;
    }
}
