package com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio;

import com.tencent.ibg.voov.shortvideo.log.TLog;

/**
 * Converts one stream of 16-bit samples from one sample rate to another by linear interpolation,
 * so n input samples give n * outRate / inRate output samples. The position between calls is
 * kept, so consecutive buffers join without a seam; destroy() drops it and the rates.
 */
public class TXSkpResample {
    private static final String TAG = "TXSkpResample";

    private int mInSampleRate;
    private int mOutSampleRate;
    /**
     * Position of the next output sample in the current buffer, in input samples times the output
     * rate, so it stays exact.
     */
    private long mPhase;

    public void init(int inSampleRate, int outSampleRate) {
        mInSampleRate = inSampleRate;
        mOutSampleRate = outSampleRate;
        mPhase = 0;
    }

    /**
     * Returns the input itself when the rates are equal or unset. An output sample past the last
     * input sample holds that sample, as the next buffer is not known yet.
     */
    public short[] doResample(short[] input) {
        if (mInSampleRate <= 0 || mOutSampleRate <= 0) {
            TLog.e(TAG, "you must init first!!!");
            return input;
        }
        if (input == null || input.length == 0 || mInSampleRate == mOutSampleRate) {
            return input;
        }
        int n = input.length;
        long end = (long) n * mOutSampleRate;
        int count = (int) ((end - mPhase + mInSampleRate - 1) / mInSampleRate);
        short[] output = new short[Math.max(count, 0)];
        long phase = mPhase;
        for (int k = 0; k < output.length; k++) {
            int i = (int) (phase / mOutSampleRate);
            long frac = phase % mOutSampleRate;
            int s0 = input[i];
            int s1 = i + 1 < n ? input[i + 1] : input[n - 1];
            output[k] = (short) Math.round(s0 + (s1 - s0) * (double) frac / mOutSampleRate);
            phase += mInSampleRate;
        }
        mPhase = phase - end;
        return output;
    }

    public void destroy() {
        mInSampleRate = 0;
        mOutSampleRate = 0;
        mPhase = 0;
    }
}
