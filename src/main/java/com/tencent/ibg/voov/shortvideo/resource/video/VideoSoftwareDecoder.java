/*
 * Decodes video through native methods into a YUV byte buffer, then draws it into a GL texture
 * with YuvRenderer and crops it with Frame2 when the padded size differs from the display size.
 * setDataSource opens the native handle, reads the size and rotation, and binds a Handler to the
 * calling thread's Looper. All GL work is posted to that Handler through runOnGlThread, which
 * blocks the caller for up to 1000 ms. A nativeHandle of 0 means no decoder is open, and the
 * guarded calls skip native work then.
 */
package com.tencent.ibg.voov.shortvideo.resource.video;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ibg.voov.shortvideo.filter.gl.Frame2;
import com.tencent.ibg.voov.shortvideo.filter.gl.YuvRenderer;
import com.tencent.ibg.voov.shortvideo.filter.util.CropRect;
import com.tencent.ibg.voov.shortvideo.filter.common.RenderTarget;

public class VideoSoftwareDecoder implements VideoDecoder {

    private final String tag = VideoSoftwareDecoder.class.getSimpleName() + "@" + Integer.toHexString(hashCode());

    private long nativeHandle;
    /**
     * Stays -1 until the first frame is drawn; renderFrame returns the previous value whenever no
     * new frame is produced.
     */
    private int outputTexture = -1;
    /**
     * width and height are rounded up to multiples of 8 on the first renderFrame.
     */
    private int width, height;
    private int rotationDegrees;
    private int displayWidth, displayHeight;
    private byte[] frameBuffer;
    private Frame2 glFilter;
    private Handler handler;

    private native long nativeInit(String path);
    private native long nativeGetCurrentFramePtsUs(long handle);
    private native int nativeSeek(long handle, long timeMs);
    private native int nativeOutput(long handle, byte[] buffer);
    private native int NativeStop(long handle);
    private native int NativeGetVideoInfo(long handle, int field);

    private YuvRenderer yuvRenderer;

    @Override
    public long getCurrentPts() {
        // Returns -1 when no native decoder is open.
        return nativeHandle == 0 ? -1 : nativeGetCurrentFramePtsUs(nativeHandle);
    }

    @Override
    public void seekTo(long positionUs) {
        if (nativeHandle != 0) {
            // The native seek takes milliseconds, so sub-millisecond parts are dropped: 2,500,700
            // µs becomes 2500 ms.
            nativeSeek(nativeHandle, positionUs / 1000);
        }
    }

    @Override
    public void setDataSource(String path) throws Exception {
        nativeHandle = nativeInit(path);
        width = NativeGetVideoInfo(nativeHandle, 0x1001);
        height = NativeGetVideoInfo(nativeHandle, 0x1002);
        rotationDegrees = NativeGetVideoInfo(nativeHandle, 0x2006);

        // Binds GL work to the Looper of the thread calling this method, so that thread needs a
        // Looper.
        handler = new Handler(Looper.myLooper());
        yuvRenderer = new YuvRenderer();
        // The renderer is marked ready only if init succeeds.
        if (yuvRenderer.init()) {
            yuvRenderer.setReady(true);
        }
    }

    @Override
    public float[] getTransformMatrix() {
        // This decoder supplies no texture transform.
        return null;
    }

    @Override
    public int getTextureId() {
        return outputTexture;
    }

    @Override
    public int renderFrame() {

        // Example: a width of 540 becomes (547 / 8) * 8 = 544, and a height of 960 stays. The
        // buffer is then 544 * 960 * 3 / 2 = 783,360 bytes, one full-size plane plus half as much
        // again. The size is fixed after the first call.
        if (frameBuffer == null) {

            //  padding to 8*N
            if (width % 8 != 0) {
                width = ((width + 7) / 8) * 8;
            }

            if (height % 8 != 0) {
                height = ((height + 7) / 8) * 8;
            }

            frameBuffer = new byte[width * height * 3 / 2];
        }

        // On a closed handle or a negative native result, the previous texture is returned
        // unchanged.
        if (nativeHandle == 0 || nativeOutput(nativeHandle, frameBuffer) < 0) {
            return outputTexture;
        }

        // The block runs on the Handler thread. If it takes longer than the 1000 ms wait, the
        // value returned below can still be the previous texture.
        runOnGlThread(new Runnable() {
            @Override
            public void run() {

                yuvRenderer.onOutputSizeChanged(width, height);
                // The rotation is inverted, so a rotation of 90 becomes 270.
                yuvRenderer.setRotation(360 - rotationDegrees, null);
                GLES20.glViewport(0, 0, width, height);
                outputTexture = yuvRenderer.drawYuvFrame(width, height, frameBuffer);

                // The display size is read once, on the first drawn frame.
                if (displayWidth <= 0) {
                    displayWidth = NativeGetVideoInfo(nativeHandle, 0x1007);
                    displayHeight = NativeGetVideoInfo(nativeHandle, 0x1008);
                }

                // The crop filter is built once, on the first frame whose padded size differs
                // from the display size, and is reused afterwards.
                if (width != displayWidth || height != displayHeight) {

                    if (glFilter == null) {
                        CropRect cropRect = new CropRect();
                        // Example: a padded width of 544 with a display width of 540 gives 544 - 4
                        // * 2 = 536.
                        cropRect.width = width - (width - displayWidth) * 2;
                        cropRect.x = 0;
                        cropRect.y = 0;
                        cropRect.height = height - (height - displayHeight) * 2;

                        glFilter = new Frame2();
                        glFilter.setCoords(RenderTarget.FRAME,
                                glFilter.computeCoords(width, height, null, cropRect, 0));
                        if (glFilter.init()) {
                            glFilter.setReady(true);
                        }
                        glFilter.onOutputSizeChanged(width, height);
                    }

                    // The crop pass draws the YUV result into its own target, and its texture
                    // replaces outputTexture.
                    glFilter.prepare();
                    GLES20.glViewport(0, 0, width, height);
                    outputTexture = glFilter.drawTexture(outputTexture);

                }
            }
        });

        return outputTexture;
    }

    @Override
    public synchronized void release() {
        if (nativeHandle != 0) {
            NativeStop(nativeHandle);
            nativeHandle = 0;
        }
        runOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (yuvRenderer != null) {
                    yuvRenderer.release();
                    yuvRenderer = null;
                }
                if (glFilter != null) {
                    glFilter.release();
                    glFilter = null;
                }
            }
        });
    }

    private final Object frameLock = new Object();

    /**
     * Posting while holding frameLock means the runnable cannot notify until wait has released the
     * lock, so the wake-up is not lost. The wait ends after 1000 ms regardless, and an interrupt
     * is only logged.
     */
    private void runOnGlThread(final Runnable runnable) {
        synchronized (frameLock) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    synchronized (frameLock) {
                        frameLock.notifyAll();
                    }
                }
            });

            try {
                frameLock.wait(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
