/*
 * Converts interleaved 16-bit sample arrays between mono and stereo. setChannelCount must be
 * called first. resampleChannel then duplicates each mono sample into both channels, or keeps only
 * the left channel of stereo. When the counts match or are invalid, it returns the input array
 * itself.
 */
package com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio;

import com.tencent.ibg.voov.shortvideo.log.TLog;

public class TXChannelResample {
    private static String TAG = "ChannelResample";
    private int mInChannelCount;
    private int mOutChanelCount;

    private volatile boolean isSetChannelCount;

    /**
     * Logs and returns true when no counts were set or when either count lies outside 1..2.
     */
    private boolean isError() {
        if (!isSetChannelCount) {
            TLog.e(TAG, "you must set target channel count first");
            return true;
        }
        if (mInChannelCount < 1 || mInChannelCount > 2 || mOutChanelCount < 1 || mOutChanelCount > 2) {
            TLog.e(TAG, "channel count must between 1 and 2");
            return true;
        }
        return false;
    }

    /**
     * Each sample is written twice, so [a, b] becomes [a, a, b, b].
     */
    private short[] resampleChannelFrom1To2(short[] inBuffer) {
        short[] outBuffer = new short[inBuffer.length * 2];
        int index = 0;
        for (int i = 0; i < inBuffer.length; i++) {
            outBuffer[index++] = inBuffer[i];
            outBuffer[index++] = inBuffer[i];
        }
        return outBuffer;
    }

    /**
     * Keeps the even-index, left, samples: [L0, R0, L1, R1] becomes [L0, L1], and an odd trailing
     * sample is dropped.
     */
    private short[] resampleChannelFrom2To1(short[] inBuffer) {
        short[] outBuffer = new short[inBuffer.length / 2];
        int index = 0;
        for (int i = 0; i < outBuffer.length; i++) {
            //从左声道取数据
            outBuffer[i] = inBuffer[index++];
            index++;
        }
        return outBuffer;
    }

    public short[] resampleChannel(short[] inBuffer) {
        if (isError() || mInChannelCount == mOutChanelCount) {
            return inBuffer;
        }
        short[] outBuffer;
        if (mInChannelCount == 2 && mOutChanelCount == 1) {
            outBuffer = resampleChannelFrom2To1(inBuffer);
        } else if (mInChannelCount == 1 && mOutChanelCount == 2) {
            outBuffer = resampleChannelFrom1To2(inBuffer);
        } else {
            return inBuffer;
        }
        return outBuffer;
    }

    public void setChannelCount( int inChannelCount, int targetChannelCount) {
        // The fields start at 0, so a call with (0, 0) returns here without ever setting
        // isSetChannelCount.
        if (mInChannelCount == inChannelCount && mOutChanelCount == targetChannelCount) {
            return;
        }
        isSetChannelCount = true;
        mInChannelCount = inChannelCount;
        mOutChanelCount = targetChannelCount;

        // Called only to log an invalid pair; the values are still stored, and resampleChannel
        // checks them again on every call.
        isError();
    }
}
