/*
 * Mixes two 16-bit PCM streams, captured audio and background music, sample by sample with
 * per-stream volume and clamping. mixAudio sends equal-length buffers straight to mix. Unequal
 * ones are first joined with the samples held back from the previous call, mixed over the shorter
 * length, and the longer side's unmixed tail is kept for the next call. That carry-over lives in
 * mLeftData and mLeftIs1, so calls must come in stream order on one instance.
 */
package com.tencent.ibg.voov.shortvideo.AudioProcessor;

import com.tencent.ibg.voov.shortvideo.log.TLog;

public class AudioProcessor {

    private final short MIN_VALUE = -32768;
    private final short MAX_VALUE = 32767;

    private volatile float mBGMVolume = 1.0f;
    private volatile float mVideoVolume = 1.0f;

    //上次混音后剩下的数据
    private short[] mLeftData = null;
    /**
     * True when mLeftData came from the first (normal audio) input, telling mixAudio which side to
     * prepend it to.
     */
    private boolean mLeftIs1;


    private static final String TAG = "AudioProcessor";

    private short[] getLeft(short[] data, int start, int len) {
        short[] left = new short[len];
        System.arraycopy(data, start, left, 0, len);
        return left;
    }

    /**
     * Returns data2 itself, not a copy, when data1 is null or empty; otherwise returns a new array
     * with data1 followed by data2.
     */
    public short[] merge(short[] data1, short[] data2) {
        if (data1 == null || data1.length == 0) {
            return data2;
        }

        short[] data3 = new short[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    /**
     * 合并混音
     *
     * @param data2 背景音
     * @param data1 视频采集音
     */
    public short[] mix(short[] data1, short[] data2) {
        short[] data = null;
        if (data1 == null && data2 != null) {
            data = data2;

        } else if (data1 != null && data2 == null) {
            data = data1;

        } else if (data1 == null && data2 == null) {
            data = null;
        } else {
            // The array written into is the shorter input (data1 on a tie), so the result is mixed
            // in place and has the shorter length.
            short[] length_big = null;
            int length_len = 0;
            if (data1.length > data2.length) {
                length_big = data2;
                length_len = data2.length;
            } else {
                length_big = data1;
                length_len = data1.length;
            }

            for (int i = 0; i < length_len; i++) {
                // Volumes scale each sample before the int sum is clamped to the short range; for
                // example, 30000 + 10000 = 40000 becomes 32767.
                int ff = (int) (data1[i] * mVideoVolume + data2[i] * mBGMVolume);
                if (ff > MAX_VALUE) {
                    ff = MAX_VALUE;
                } else if (ff < MIN_VALUE) {
                    ff = MIN_VALUE;
                }
                length_big[i] = (short) ff;
            }

            data = length_big;
        }
        return data;
    }


    /**
     * 普通音频和背景音混合
     *
     * @param data1 普通音频
     * @param data2 背景音
     * @return 混合后的数据
     */
    public short[] mixAudio(short[] data1, short[] data2) {
        short[] final_data = null;

        if (data1 == null && data2 != null) {
            final_data = data2;
        } else if (data1 != null && data2 == null) {
            final_data = data1;
        } else if (data1 == null && data2 == null) {
            final_data = null;

        } else {


            // Equal lengths bypass the carry-over, so any held tail waits for the next unequal
            // call.
            if (data1.length == data2.length) {
                //正好混音
                TLog.d(TAG, "mixAudio  ====== " + data1.length + " ; " + data2.length);
                final_data = mix(data1, data2);

            } else {
                // The carry-over goes back in front of the input it was taken from. mix writes
                // into the shorter one, so the longer one's tail is still unmixed when it is kept
                // as the new carry-over.
                short[] all1 = merge(mLeftIs1 ? mLeftData : null, data1);
                short[] all2 = merge(mLeftIs1 ? null : mLeftData, data2);
                final_data = mix(all1, all2);
                // Example: 100 normal samples and 80 background samples give an 80-sample result
                // and keep the last 20 normal samples, which are prepended to the next call's
                // normal input.
                mLeftIs1 = all1.length > all2.length;
                short[] data3 = mLeftIs1 ? all1 : all2;
                mLeftData = getLeft(data3, final_data.length, data3.length - final_data.length);

                TLog.d(TAG, "mixAudio final " + all1.length + " ; " + all2.length + "  mLeftData = " + mLeftData.length);
            }
        }

        return final_data;
    }

    public void release() {
        mLeftData = null;
    }
}
