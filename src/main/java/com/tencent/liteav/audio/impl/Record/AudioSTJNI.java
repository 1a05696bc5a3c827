/*
 * Wraps a native object, reached through a handle from init, that takes speed, tempo, pitch,
 * sample-rate and channel settings and serves resample and flushBuffer calls. The static block
 * loads the native libraries before any native method can run. Every public method is synchronized
 * and calls native code only while isInitSuccess is set; otherwise it logs an error and returns a
 * fallback.
 */
package com.tencent.liteav.audio.impl.Record;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.NativeLibraryLoader;

public class AudioSTJNI {

    private static final String TAG = "AudioSTJNI";
    /**
     * Set when the native init returns anything other than -1, and cleared by destroy.
     */
    private volatile boolean isInitSuccess = false;

    // Loads the native libraries backing this class.

    static {
        NativeLibraryLoader.loadLibraries();
    }

    /**
     * Holds the int returned by init, widened to long; it is set to -1 after destroy.
     */
    private long handle;

    public AudioSTJNI() {
        handle = init();
        if (handle != -1) {
            isInitSuccess = true;
        }
    }

    /**
     * The flag is cleared before uninit so that later calls log an error instead of passing a
     * released handle; a second call does nothing.
     */
    public synchronized void destroy() {
        if (isInitSuccess) {
            isInitSuccess = false;
            uninit(handle);
            handle = -1;
        }
    }

    public synchronized void setSpeed(float speed) {
        if (isInitSuccess) {
            setSpeed(handle, speed);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setTempo(float tempo) {
        if (isInitSuccess) {
            setTempo(handle, tempo);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setPitch(float pitch) {
        if (isInitSuccess) {
            setPitch(handle, pitch);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setPitchOctaves(float newPitch) {
        if (isInitSuccess) {
            setPitchOctaves(handle, newPitch);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setPitchSemiTones(float newPitch) {
        if (isInitSuccess) {
            setPitchSemiTones(handle, newPitch);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setSampleRate(int inputSampleRate, int outputSampleRate) {
        if (isInitSuccess) {
            setSampleRate(handle, inputSampleRate, outputSampleRate);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setChannelCount(int channelCount) {
        if (isInitSuccess) {
            setChannelCount(handle, channelCount);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
    }

    /**
     * Without a native object the input array is returned unchanged, so the audio passes through
     * unprocessed.
     */
    public synchronized short[] resample(short[] srcData) {
        if (isInitSuccess) {
            return resample(handle, srcData);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
        return srcData;
    }

    /**
     * Returns null when not initialized, so callers must check for null.
     */
    public synchronized short[] flushBuffer() {
        if (isInitSuccess) {
            return flushBuffer(handle);
        } else {
            TXCLog.e(TAG, "you must init first!!!");
        }
        return null;
    }


    /**
     * The constructor treats a return of -1 as failure.
     */
    private native int init();
    private native void uninit(long handle);
    private native void setSpeed(long handle, float value);
    private native void setTempo(long handle, float value);
    private native void setPitch(long handle, float value);
    private native void setPitchOctaves(long handle, float value);
    private native void setPitchSemiTones(long handle, float value);
    private native void setSampleRate(long handle, int inputSampleRate, int outputSampleRate);
    private native void setChannelCount(long handle, int channelCount);
    private native short[] resample(long handle, short[] srcData);
    private native short[] flushBuffer(long handle);

}
