/*
 * Wraps a native resampling handle: the constructor obtains it, the public synchronized methods
 * pass settings and sample arrays to the matching native call with that handle, and destroy
 * releases it. Every public method first checks isInitSuccess. After a failed init or after
 * destroy, calls only log an error and never reach native code. resample and flushBuffer return
 * arrays produced by the native side.
 */
package com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio;

import com.tencent.ibg.voov.shortvideo.log.TLog;
import com.tencent.ibg.voov.shortvideo.util.NalUtil;

public class SoundTouchResampler {
    private static final String TAG = "SoundTouchResampler";

    static{
        NalUtil.loadLibrary();
    }

    /**
     * Native handle from init(); -1 means there is no usable handle, because init failed or
     * destroy already ran.
     */
    private long handle;
    /**
     * Volatile flag read by every public method; only a constructor whose init did not return -1
     * sets it true.
     */
    private volatile boolean isInitSuccess;

    public SoundTouchResampler() {
        handle = init();
        if (handle != -1) {
            isInitSuccess = true;
        }
    }

    /**
     * Returns an int that the constructor widens into the long handle; -1 signals failure.
     */
    private native int init();

    private native short[] resample(long hanler, short[] samples);

    private native void uninit(long handler);

    private native void setRateChange(long handler, float newRate);

    private native void setTempoChange(long handler, float newTempo);

    private native void setPitchSemiTones(long handler, float newPitch);

    private native void setChannelCount(long handler, int channel);

    private native void setSampleRate(long handler, int inSampleRate, int outSampleRate);

    private native short[] flushBuffer(long handler);

    private native void setSpeed(long handler, float newSpeed);

    private native void setPitch(long handler, float newPitch);

    private native void setTempo(long handler, float newTime);

    private native void setPitchOctaves(long handler, float newPitch);

    /**
     * Safe to repeat: the flag is cleared before uninit, so a second destroy, or any later call,
     * skips native code, and handle is then reset to -1.
     */
    public synchronized void destroy(){
        if (isInitSuccess) {
            isInitSuccess = false;
            uninit(handle);
            handle = -1;
        }
    }

    /**
     * Returns null when not initialized, unlike resample, so callers must handle a null result.
     */
    public synchronized short[] flushBuffer() {
        if (isInitSuccess) {
            return flushBuffer(handle);
        } else {
            TLog.e(TAG, "you must init first!!!");
            return null;
        }
    }

    /**
     * Without a valid handle the input array itself is returned unchanged, so audio passes through
     * unprocessed instead of being dropped.
     */
    public synchronized short[] resample(short[] inBuffer) {
        if (isInitSuccess) {
            return resample(handle, inBuffer);
        } else {
            TLog.e(TAG, "you must init first!!!");
            return inBuffer;
        }
    }

    public synchronized void setChannelCount(int channelCount) {
        if(isInitSuccess) {
            setChannelCount(handle, channelCount);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setPitch(float newPitch) {
        if(isInitSuccess) {
            setPitch(handle, newPitch);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setTempoChange(float newTempo) {
        if(isInitSuccess) {
            setTempoChange(handle, newTempo);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setPitchOctaves(float newPitch) {
        if(isInitSuccess) {
            setPitchOctaves(handle, newPitch);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setPitchSemiTones(float newPitch) {
        if(isInitSuccess) {
            setPitchSemiTones(handle, newPitch);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setRateChange(float newRate) {
        if(isInitSuccess) {
            setRateChange(handle, newRate);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setSampleRate(int inSampleRate, int outSampleRate) {
        if(isInitSuccess) {
            setSampleRate(handle, inSampleRate, outSampleRate);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setSpeed(float newSpeed) {
        if(isInitSuccess) {
            setSpeed(handle, newSpeed);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

    public synchronized void setTempo(float tempo) {
        if(isInitSuccess) {
            setTempo(handle, tempo);
        } else {
            TLog.e(TAG, "you must init first!!!");
        }
    }

}
