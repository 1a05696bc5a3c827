package com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio;

import com.tencent.ibg.voov.shortvideo.log.TLog;

/**
 * Converts one stream of 16-bit samples from one sample rate to another by linear interpolation.
 * The position between calls is kept, so consecutive buffers join without a seam; destroy()
 * drops that state and the rates.
 */
public class TXSkpResample {
    private static final String TAG = "TXSkpResample";

    private int mInSampleRate;
    private int mOutSampleRate;
    /**
     * Position of the next output sample in input samples; -1 .. 0 lies between the last sample
     * of the previous buffer and the first of the next one.
     */
    private double mPosition;
    private short mLastSample;
    private boolean mHasLast;

    public void init(int inSampleRate, int outSampleRate) {
        mInSampleRate = inSampleRate;
        mOutSampleRate = outSampleRate;
        mPosition = 0;
        mHasLast = false;
    }

    /**
     * Returns the input itself when the rates are equal or unset.
     */
    public short[] doResample(short[] input) {
        if (input == null || input.length == 0 || mInSampleRate <= 0 || mOutSampleRate <= 0
                || mInSampleRate == mOutSampleRate) {
            if (mInSampleRate <= 0 || mOutSampleRate <= 0) {
                TLog.e(TAG, "you must init first!!!");
            }
            return input;
        }
        double step = mInSampleRate / (double) mOutSampleRate;
        int n = input.length;
        int count = (int) Math.floor((n - 1 - mPosition) / step) + 1;
        if (count < 0) {
            count = 0;
        }
        short[] output = new short[count];
        double t = mPosition;
        for (int k = 0; k < count; k++) {
            int i = (int) Math.floor(t);
            double frac = t - i;
            int s0 = i < 0 ? (mHasLast ? mLastSample : input[0]) : input[i];
            int s1 = i + 1 < n ? input[i + 1] : input[n - 1];
            output[k] = (short) Math.round(s0 + (s1 - s0) * frac);
            t += step;
        }
        mPosition = t - n;
        mLastSample = input[n - 1];
        mHasLast = true;
        return output;
    }

    public void destroy() {
        mInSampleRate = 0;
        mOutSampleRate = 0;
        mPosition = 0;
        mHasLast = false;
    }
}
