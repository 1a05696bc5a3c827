/*
 * Wraps a native reverb engine through JNI: the constructor creates it for a sample rate and keeps
 * the returned handle, and every later call passes that handle back. The public methods
 * synchronize on the instance, so processing and parameter changes never overlap; destroy leaves
 * the handle value in place.
 */
package com.tencent.liteav.videoediter.audio;

public class ReverbProcessor {

    private long      nativeHandle    = 0;

    public ReverbProcessor(int samplerate) {
        nativeHandle = nativeInit(samplerate);
    }

    public synchronized void destroy() {
        nativeDestroy(nativeHandle);
    }

    /**
     * nshortcount is passed unchanged as the number of shorts to process; the int returned by
     * nativeProcess is discarded.
     */
    public synchronized void process(short[] destBuffer, short[] srcBuffer, int nshortcount){
        nativeProcess(nativeHandle, destBuffer, srcBuffer, nshortcount);
    }

    public synchronized void setReverbType(int type){
        nativeSetReverbType(nativeHandle, type);
    }

    public synchronized void setReverbParameter(int key, double value){
        nativeSetReverbParameter(nativeHandle, key, value);
    }

    // JNI
    private native int nativeProcess(long nativeHandle, short[] destBuffer, short[] srcBuffer, int nshortcount);

    private native long nativeInit(int samplerate);

    private native void nativeDestroy(long nativeHandle);

    private native void nativeSetReverbType(long nativeHandle, int type);

    private native void nativeSetReverbParameter(long nativeHandle, int key, double value);
}
