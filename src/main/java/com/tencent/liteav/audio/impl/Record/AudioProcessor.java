package com.tencent.liteav.audio.impl.Record;

import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.BufferUtils;
import com.tencent.liteav.basic.log.TXCLog;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Audio tool
 * 1.audio data mixing
 * 2.Apm processing of recorded data
 */
public class AudioProcessor {
    /**
     * Signed 16-bit PCM limits used to clamp mixed samples: 0x8000 as a short is -32768 and 0x7FFF
     * is 32767.
     */
    private static final String TAG = "AudioProcessor";
    private volatile float mBGMVolume = 1.0f;
    private volatile float mVideoVolume = 1.0f;
    /**
     * Fixed at -32768 so that mix can compare its int result against it without overflow.
     */
    private final short MIN_VALUE = (short) 0x8000;
    private final short MAX_VALUE = 0x7FFF;
    private Apm mApm;
    private short[] mLeftData = null;
    private boolean mLeftIsSrc = false;
    private final Object mLock = new Object();
    private AudioDataListener mAudioDataListener;
    private short[] mRightSrcData = null;
    private short[] mRightBGMData = null;
    private int sampleRate = 48000;
    private LinkedBlockingQueue mSRCQueue;
    private LinkedBlockingQueue mBGMQueue;
    /**
     * Drains queued pairs on the audio thread. Each record buffer is taken together with the music
     * buffer queued in the same call, and the loop repeats while record buffers remain.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mLock) {
            do {
                try {
                    if (mSRCQueue != null) {
                        if (!mSRCQueue.isEmpty()) {
                            byte[] recordByte = (byte[]) mSRCQueue.take();
                            // Blocks until the matching music buffer is present, because
                            // processAudioStream always puts both buffers of a pair.
                            byte[] musicByte = (byte[]) mBGMQueue.take();
                            // The clock time is always 0 here, so the listener always receives a 0
                            // timestamp. Only the processed record frame is forwarded; the music
                            // frame is dropped.
                            processAudioStream(recordByte, musicByte, sampleRate, 0, new MixCallback() {
                                @Override
                                public void onMixedData(byte[] record, byte[] music, long timestamp) {
                                    if (mAudioDataListener != null) {
                                        mAudioDataListener.onAudioData(record, timestamp);
                                        TXCLog.d("processAudioStream", "mRunnable" + " mSRCQueue = " + mSRCQueue.size());
                                    }
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (mSRCQueue != null && !mSRCQueue.isEmpty());
            }
        }
    };
    private AudioThread mAudioThread = new AudioThread("APM");

    //////////////////////////////////////////////////////////////////////
    ///////////////                   path 1              ////////////////
    /////////////////////////////////////////////////////////////////////
    //输服务一个为空，直接另一个输出，两个都有，叠加

    /**
     * Mixes screen source data with background source data
     * 录屏源数据与后台源数据混合
     *
     * @param src Screen source data 录屏源数据
     * @param bgm Background source data 后台源数据
     * @return Mixed audio data音频混合数据
     */
    public byte[] mixAudioByte(byte[] src, byte[] bgm) {
        // Returns null only when both inputs are null. Otherwise the mixed shorts are turned back
        // into a byte array.
        short[] mixed = mixAudioShort(src, bgm);
        if (mixed == null) {
            return null;
        } else {
            ByteBuffer mBuf = BufferUtils.wrapBuffer(mixed);
            byte[] data = new byte[mBuf.remaining()];
            mBuf.get(data, 0, data.length);
            mBuf.clear();
            return data;
        }
    }

    /**
     * Mixes screen source data with background source data, the data needs to be converted to Short
     * 录屏Bgm混音 ，数据需要转化成Short
     *
     * @param src Screen source data 录屏源数据
     * @param bgm Background source data 后台源数据
     * @return Mixed audio data音频混合数据
     */
    public short[] mixAudioShort(byte[] src, byte[] bgm) {
        // When one side is null, the other is converted and returned on its own, without volume
        // scaling. When both are null, the result is null.
        short[] result = null;
        if (src == null && bgm != null) {
            ByteBuffer mBgmBuf = ByteBuffer.wrap(bgm);
            result = BufferUtils.getBuffer(mBgmBuf, bgm.length);
            mBgmBuf.clear();
        } else if (src != null && bgm == null) {
            ByteBuffer mBgmBuf = ByteBuffer.wrap(src);
            result = BufferUtils.getBuffer(mBgmBuf, src.length);
            mBgmBuf.clear();
        } else if (src == null && bgm == null) {
            return null;
        } else {
            ByteBuffer mSrcBuf = ByteBuffer.wrap(src);
            short[] mSrcDatas = BufferUtils.getBuffer(mSrcBuf, src.length);

            ByteBuffer mBgmBuf = ByteBuffer.wrap(bgm);
            short[] mBgmDatas = BufferUtils.getBuffer(mBgmBuf, bgm.length);

            mSrcBuf.clear();
            mBgmBuf.clear();

            result = mixAudio(mSrcDatas, mBgmDatas);
        }
        return result;
    }

    /**
     * Inaccurate data, both data are non-zero data, mixed audio processing, while
     * storing the unmixed data for the next blend
     * 数据不准确，两个数据都是非零数据，混合音频处理，同时将未混合的数据进行存放下次混合
     *
     * @param src Screen source data 录屏源数据
     * @param bgm Background source data 后台源数据
     * @return Mixed data 混合数据
     */
    public short[] mixAudio(short[] src, short[] bgm) {
        // Handles inputs of unequal length by carrying the unmatched tail into mLeftData for the
        // next call. Say bgm has 1024 samples and src has 1200 with no carry: 1024 samples are
        // mixed and 176 are kept. On the next call with 1200 src samples, 1376 are merged, 1024
        // are mixed and 352 are kept.
        short[] mixSRC = null;
        short[] target;
        if (src == null && bgm != null) {
            target = bgm;
        } else if (src != null && bgm == null) {
            target = src;
        } else if (src == null && bgm == null) {
            target = null;
        } else if (src.length == bgm.length) {
            TXCLog.d(TAG, "mixAudio  ====== " + src.length + " ; " + bgm.length);
            // Equal lengths leave mLeftData untouched. mix writes the result into src, so the
            // caller's array is overwritten.
            target = mix(src, bgm);
        } else {
            // The carry-over is put back in front of the input it was taken from. The result is
            // only as long as the shorter input; everything past it becomes the new carry-over.
            short[] srcAll = merge(mLeftIsSrc ? mLeftData : null, src);
            short[] bgmAll = merge(mLeftIsSrc ? null : mLeftData, bgm);
            target = mix(srcAll, bgmAll);
            mLeftIsSrc = srcAll.length > bgmAll.length;
            mixSRC = mLeftIsSrc ? srcAll : bgmAll;
            mLeftData = getLeft(mixSRC, target.length, mixSRC.length - target.length);
            TXCLog.d(TAG, "mixAudio final " + srcAll.length + " ; " + bgmAll.length + "  mLeftData = " + mLeftData.length);
        }
        return target;
    }

    /**
     * BGM data mixing ratio, 1.0 means 100% mixing of BGM data, 0.0 means no mixing
     * 混合bLG音频占比，1.0代表100%融合BGM数据，0.0代表无融合
     *
     * @param volume gain applied to the background data
     */
    public void setBGMVolume(float volume) {
        // Not range-checked. Values above 1.0 amplify the music, and mix clamps the result.
        mBGMVolume = volume;
    }

    /**
     * Gain applied to the screen source data when mixing
     *
     * @param volume gain applied to the screen source data
     */
    public void setVideoVolume(float volume) {
        mVideoVolume = volume;
    }

    /**
     * Mix data format is 16-bit audio data; the result is clamped to the 16-bit range
     * and written into the shorter of the two arrays
     * 混合数据格式是16位音频数据
     *
     * @param src Screen source data 录屏源数据
     * @param bgm Background source data 后台源数据
     */
    public short[] mix(short[] src, short[] bgm) {
        // Mixes in place. The shorter array (src when the lengths are equal) is overwritten and
        // returned, and samples past its length in the longer array are ignored. A single null
        // input is returned unscaled.
        short[] target;
        if (src == null && bgm != null) {
            target = bgm;
        } else if (src != null && bgm == null) {
            target = src;
        } else if (src == null && bgm == null) {
            target = null;
        } else {
            int length = 0;
            if (src.length > bgm.length) {
                length = bgm.length;
                target = bgm;
            } else {
                length = src.length;
                target = src;
            }
            for (int i = 0; i < length; i++) {
                // The float-to-int cast truncates toward zero. For example, 20000 at volume 1.0
                // plus 20000 at volume 1.0 gives 40000, which is clamped to 32767.
                int res = (int) (src[i] * mVideoVolume + bgm[i] * mBGMVolume);
                if (res > MAX_VALUE) {
                    target[i] = MAX_VALUE;
                } else if (res < MIN_VALUE) {
                    target[i] = MIN_VALUE;
                } else {
                    target[i] = (short) res;
                }
            }
        }
        return target;
    }

    /**
     * Data merger
     * 数据合并
     *
     * @param src Short data 1 Short型数据1
     * @param bgm Short data 2 Short型数据2
     * @return Merged Short data 合并后的Short型数据
     */
    public short[] merge(short[] src, short[] bgm) {
        // An empty or null first array returns the second array itself, not a copy. Otherwise a
        // new array holds the first array followed by the second.
        if (src == null || src.length == 0) {
            return bgm;
        } else {
            short[] target = new short[src.length + bgm.length];
            System.arraycopy(src, 0, target, 0, src.length);
            System.arraycopy(bgm, 0, target, src.length, bgm.length);
            return target;
        }
    }

    /**
     * Remaining data, after the mixed data is recorded
     * 剩余数据，对混合后的数据记录
     *
     * @param src    Short data 上次剩余数据 Short型数据
     * @param bgmLen Short data 这次混合的长度 Short型数据
     * @param len    Remaining data length 剩余数据长度
     */
    private short[] getLeft(short[] src, int bgmLen, int len) {
        // Copies the last len samples starting at bgmLen; callers pass len = src.length - bgmLen.
        short[] result = new short[len];
        System.arraycopy(src, bgmLen, result, 0, len);
        return result;
    }

    /**
     * Release resources
     * 释放资源
     */
    public void release() {
        // Nulling the queues makes the queuing processAudioStream a no-op and ends the drain loop.
        // Another enableApm call is needed before queuing works again.
        synchronized (mLock) {
        mLeftData = null;
        if (mApm != null) {
            mApm.destroy();
            mApm = null;
        }
        if (mSRCQueue != null) {
            mSRCQueue.clear();
            mSRCQueue = null;
        }
        if (mBGMQueue != null) {
            mBGMQueue.clear();
            mBGMQueue = null;
        }
        }
    }

    //////////////////////////////////////////////////////////////////////
    ///////////////                   path 2                  ////////////
    /////////////////////////////////////////////////////////////////////
    //Apm Audio data preprocessing with automatic gain control

    /**
     * Enable Apm function
     * 开启Apm功能
     */
    public void enableApm() {
        mApm = new Apm(false, false, false, false, false, false, true);
        mApm.agcEnable(true);//Enable Automatic gain
        mApm.agcSetMode(Apm.AgcMode.FixedDigital);// work mode FixedDigital
        mApm.agcSetCompressionGainDb(30);//Gain level 30db
        mApm.agcSetTargetLevelDbfs(0);//Headroom 0db

        // Until these queues exist, the three-argument processAudioStream drops every buffer.
        mSRCQueue = new LinkedBlockingQueue<byte[]>();
        mBGMQueue = new LinkedBlockingQueue<byte[]>();
    }

    /**
     * Queues a pair of buffers for asynchronous Apm processing
     */
    public void processAudioStream(byte[] recordByte, byte[] musicByte, int sampleRate) {
        try {
            if (mSRCQueue != null && mBGMQueue != null) {
                // The rate is kept in a shared field, so the drain runnable uses whatever rate was
                // set most recently when it runs.
                this.sampleRate = sampleRate;
                // Both buffers are queued before the runnable is posted, so it always finds a
                // complete pair.
                mSRCQueue.put(recordByte);
                mBGMQueue.put(musicByte);
                mAudioThread.runAsync(mRunnable);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Apm audio data filtering and processing
     * Apm音频数据过滤处理
     *
     * @param record          Screen source Byte data 录屏源 Byte数据
     * @param music           Background source Byte data 后台源 Byte数据
     * @param sampleRate      Sampling rate 采样率
     * @param clockTime       PTS 记录时间戳
     * @param mMixCallBackSRC Callback after mixing and filtering audio
     *                        音频混合过滤后回调
     */
    public void processAudioStream(byte[] record, byte[] music, int sampleRate, long clockTime, MixCallback mMixCallBackSRC) {
        long startTime = System.currentTimeMillis();

        if (mApm == null) {
            TXCLog.e("ApmProcess", "processAudioStream Apm == null，请先初始化Apm");
            return;
        }

        if (record != null && music != null) {
            ByteBuffer mSrcBuf = ByteBuffer.wrap(record);
            short[] mSrcDatas = BufferUtils.getBuffer(mSrcBuf, record.length);

            ByteBuffer mBgmBuf = ByteBuffer.wrap(music);
            short[] mBgmDatas = BufferUtils.getBuffer(mBgmBuf, music.length);

            mSrcBuf.clear();
            mBgmBuf.clear();

            // samples per 10 ms frame
            int onceSize = sampleRate / 100;
            // Leftover samples from the previous call go first, so frames stay contiguous across
            // calls.
            short[] mSrcShort = merge(mRightSrcData, mSrcDatas);
            short[] mBgmShort = merge(mRightBGMData, mBgmDatas);
            // The frame count comes from the shorter of the record and music data, so the copies
            // below stay in bounds.
            int onceNum = Math.min(mSrcShort.length, mBgmShort.length) / onceSize;

            for (int i = 0; i < onceNum; i++) {
                short[] singleBgmItem = new short[onceSize];
                System.arraycopy(mBgmShort, i * onceSize, singleBgmItem, 0, onceSize);

                short[] singleItem = new short[onceSize];
                System.arraycopy(mSrcShort, i * onceSize, singleItem, 0, onceSize);

                // Only the record frame passes through Apm. The record frame reported below is
                // singleItem as it is after this call, while the music frame is forwarded as it
                // was sliced.
                mApm.ProcessStream(singleItem, 0);

                if (mMixCallBackSRC != null) {
                    ByteBuffer srcBuf = BufferUtils.wrapBuffer(singleItem);
                    byte[] record1 = new byte[srcBuf.remaining()];
                    srcBuf.get(record1, 0, record1.length);
                    srcBuf.clear();

                    ByteBuffer bgmBuf = BufferUtils.wrapBuffer(singleBgmItem);
                    byte[] music1 = new byte[bgmBuf.remaining()];
                    bgmBuf.get(music1, 0, music1.length);
                    bgmBuf.clear();

                    // Called once per 10 ms frame, and every frame from this call carries the same
                    // clockTime.
                    mMixCallBackSRC.onMixedData(record1, music1, clockTime);
                }
            }

            // Whatever is left after whole frames is kept for the next call. At 48000 Hz, 1024
            // record samples with no carry give 2 frames (960 samples) and a carry of 64. The
            // music keeps only its own part frame, so whole music frames past the record's are
            // dropped and the carry does not grow when music runs longer.
            mRightSrcData = getSRCRight(mSrcShort, onceNum, onceSize);
            mRightBGMData = getSRCRight(mBgmShort, mBgmShort.length / onceSize, onceSize);

            TXCLog.e("ApmProcess", "mRightSrcData =" + mRightSrcData.length + " mRightBGMData = " + mRightBGMData.length
                        + " EndTime = " + ((System.currentTimeMillis() - startTime)));

        }

    }

    /**
     * Returns an empty array when the data is an exact multiple of the frame size.
     */
    private short[] getSRCRight(short[] mSrcShort, int onceNum, int onceSize) {
        short[] result = new short[mSrcShort.length - onceNum * onceSize];
        System.arraycopy(mSrcShort, onceNum * onceSize, result, 0, mSrcShort.length - onceNum * onceSize);
        return result;
    }

    public void setAudioDataListener(AudioDataListener listener) {
        this.mAudioDataListener = listener;
    }

    public interface MixCallback {
        void onMixedData(byte[] record, byte[] music, long clockTime);
    }

    public interface AudioDataListener {
        void onAudioData(byte[] data, long clockTime);
    }


    ///////////////////////////////////////////////////////////
    ///////////           声道变换                    //////////
    ///////////////////////////////////////////////////////////

    /**
     * 两路单声道交织为立体声
     *
     * @param src
     * @param bgm
     * @return
     */
    public short[] mixToDoubleChannel(short[] src, short[] bgm) {
        // Interleaves the two inputs as stereo, with src on the even indices and bgm on the odd
        // ones, cut to the shorter input: 3 and 5 samples give 6. A single non-null input is
        // returned as is, not interleaved.
        short[] result = null;
        if (src == null && bgm != null) {
            return bgm;
        } else if (src != null && bgm == null) {
            return src;
        } else if (src == null && bgm == null) {
            return null;
        } else {
            int length;
            if (src.length > bgm.length) {
                length = bgm.length;
            } else {
                length = src.length;
            }
            result = new short[length * 2];
            for (int i = 0; i < length; i++) {
                result[i * 2] = src[i];
                result[i * 2 + 1] = bgm[i];
            }
        }
        return result;
    }


    /**
     * Splits interleaved stereo into two halves and mixes them with the current volumes. An odd
     * trailing sample is dropped. The halves are equal in length, so no carry-over is touched.
     */
    public short[] mixToSingleChannel(short[] src) {
        short[] result = null;
        if (src == null) {
            return null;
        } else {
            short[] src1 = new short[src.length / 2];
            short[] src2 = new short[src.length / 2];
            for (int i = 0; i < src.length / 2; i++) {
                src1[i] = src[i * 2];
                src2[i] = src[i * 2 + 1];
            }
            result = mixAudio(src1, src2);
        }
        return result;
    }


    /**
     * 单声道转立体声
     *
     * @param src
     * @return
     */
    public short[] resampleChannelFrom1To2(short[] src) {
        // Duplicates each sample into both channels, so [a, b] becomes [a, a, b, b]. src must not
        // be null.
        short[] result = new short[src.length * 2];
        for (int i = 0; i < src.length; i++) { // 一个声道复制到另外一个声道
            result[2 * i] = src[i];
            result[2 * i + 1] = result[2 * i];
        }
        return result;
    }

    /**
     * 立体声转单声道
     *
     * @param src
     * @return
     */
    public short[] resampleChannelFrom2To1(short[] src) {
        // Keeps the even-index channel only, so [a, b, c, d, e] becomes [a, c]. An odd trailing
        // sample is dropped.
        short[] result = new short[src.length / 2];
        for (int i = 0, j = 0; i < result.length; i++, j += 2) { // 丢弃一个声道
            result[i] = src[j];
        }
        return result;
    }


}
