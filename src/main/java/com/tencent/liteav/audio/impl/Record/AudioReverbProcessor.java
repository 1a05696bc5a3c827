/*
 * Buffers recorded PCM chunks in a queue, optionally runs each through a reverb processor, and
 * writes the result through an AudioFileManager into a clip folder. Nothing is queued or written
 * until setReverbProcess supplies a non-empty folder. init sets the sample rate, channel count and
 * bit depth used for both reverb and writing. Writes run on one AudioThread, and each run takes at
 * most one queued chunk. pause pads the clip with silence and stops it, resume starts a new clip,
 * and destory drops pending work and the reverb processor.
 */
package com.tencent.liteav.audio.impl.Record;

import android.text.TextUtils;

import com.tencent.liteav.audio.TXCAudioUGCRecorder;
import com.tencent.liteav.audio.impl.Record.AudioFiles.AudioFileManager;
import com.tencent.liteav.audio.impl.Record.AudioFiles.AudioPartsManager;
import com.tencent.liteav.basic.constants.AudioDefaults;
import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.BufferUtils;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.videoediter.audio.ReverbProcessor;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioReverbProcessor {
    private static final String TAG = "AudioReverbProcessor";
    private AudioThread mAudioThread;
    /**
     * Filled by writeAudioData on the caller's thread and drained by writeAudioRunable on
     * mAudioThread.
     */
    private LinkedBlockingQueue<byte[]> mQueueBytes;
    private String reverbAudioFolder;
    private String reverbAudioJoinPath;
    private AudioFileManager mAudioFileManager;
    protected int mSampleRate = AudioDefaults.SAMPLE_RATE;
    protected int mChannels = AudioDefaults.CHANNELS;
    protected int mBits = AudioDefaults.BITS;
    private ReverbProcessor mReverbProcessor;
    /**
     * Zero or less means no reverb. The value is applied only when the reverb processor is first
     * built, so a later change needs destory before it takes effect.
     */
    private int REVERB_YPTE = 0;

    public AudioReverbProcessor() {
        mAudioThread = new AudioThread("AudioReverbProcessor");
        mAudioFileManager = new AudioFileManager();
        mQueueBytes = new LinkedBlockingQueue<byte[]>();
    }

    public void init(int mSampleRate, int mChannels, int mBits) {
        this.mSampleRate = mSampleRate;
        this.mChannels = mChannels;
        this.mBits = mBits;
    }

    /**
     * Set reverb sound effects 设置混响音效
     *
     * @param folder reverbAudioFolder 分片混响文件夹地址
     * @param filePath reverbAudioJoinPath 合并混响文件地址
     * @param type REVERB_YPTE 混响类型
     */
    public void setReverbProcess(String folder, String filePath, int type) {
        this.reverbAudioFolder = folder;
        this.reverbAudioJoinPath = filePath;
        REVERB_YPTE = type;
        TXCLog.d(TAG, "========= setReverbProcess =========== "
                + "reverbAudioFolder = " + this.reverbAudioFolder
                + " reverbAudioJoinPath = " + this.reverbAudioJoinPath
                + " REVERB_YPTE = " + REVERB_YPTE);
    }

    /**
     * The time, samplerate, channel and bit arguments are not used; the fields set by init apply
     * instead.
     */
    public void writeAudioData(byte[] bytes, long time, int samplerate, int channel, int bit) {
        if (TextUtils.isEmpty(reverbAudioFolder)) {
            return;
        }
        try {
            mQueueBytes.put(bytes);
            // Each writer run takes one chunk and returns at once when the queue is empty, so
            // scheduling more runs than chunks does nothing extra.
            mAudioThread.runAsync(writeAudioRunable);
            mAudioThread.runAsync(writeAudioRunable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Runnable writeAudioRunable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(reverbAudioFolder)) {
                return;
            }
            if (mQueueBytes.isEmpty()) {
                return;
            }
            try {
                byte[] data = mQueueBytes.take();
                if (REVERB_YPTE > 0) {
                    data = getReverbProcessorData(data, mSampleRate, mChannels);
                }
                // An empty input makes getReverbProcessorData return null, which is skipped here
                // rather than written.
                if (data == null || data.length <= 0) {
                    return;
                }
                mAudioFileManager.writeAudioData(data, 1000, mSampleRate, mChannels, mBits);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    public void pause() {
        if (TextUtils.isEmpty(reverbAudioFolder)) {
            return;
        }
        TXCLog.i(TAG, "========= pause ===== mQueueBytes = " + mQueueBytes.size());
        // Silence goes in before the clip is stopped so that it lands in the clip being closed.
        addEmptyAudioData();
        mAudioFileManager.stopRecordForClip();
    }

    private void addEmptyAudioData() {
        int dropFrameCount = TXCAudioUGCRecorder.getInstance().getDropFrameCount();
        // Each silent buffer holds 1024 samples per channel; for 1 channel at 16 bits that is 1 ×
        // 1024 × 16 / 8 = 2048 bytes, written once per dropped frame the recorder reports.
        byte[] audioData = new byte[mChannels * 1024 * mBits / 8];
        Arrays.fill(audioData, (byte) 0);
        TXCLog.i(TAG, "========= pause ===== addEmptyAudioData count= " + dropFrameCount + " mRecordBuffer =" + audioData.length);
        for (int i = 0; i < dropFrameCount; ++i) {
            mAudioFileManager.writeAudioData(audioData, 1000, mSampleRate, mChannels, mBits);
        }
    }

    public void resume() {
        if (TextUtils.isEmpty(reverbAudioFolder)) {
            return;
        }
        // Opens a new clip in the folder, then schedules the writer so that chunks queued while
        // paused get taken.
        mAudioFileManager.startWrite(reverbAudioFolder);
        mAudioThread.runAsync(writeAudioRunable);
    }

    /**
     * Synchronized with getReverbProcessorData so the processor is not destroyed mid-process.
     * Removing every handler callback cancels scheduled writer runs.
     */
    public synchronized void destory() {
        TXCLog.d(TAG, "========= destory ===== mQueueBytes = " + mQueueBytes.size());
        mAudioThread.getHandler().removeCallbacksAndMessages(null);
        mQueueBytes.clear();
        if (mReverbProcessor != null) {
            mReverbProcessor.destroy();
            mReverbProcessor = null;
        }
    }

    public AudioFileManager getAudioFileManager() {
        return mAudioFileManager;
    }

    public AudioPartsManager getAudioPartsManager() {
        if (mAudioFileManager != null) {
            return mAudioFileManager.getAudioPartsManager();
        } else {
            return null;
        }
    }

    /**
     * The processor is built lazily with the sample rate of the first call and reused afterwards;
     * a null or empty input returns null.
     */
    private synchronized byte[] getReverbProcessorData(byte[] srcData, int sampleRate, int channels) {
        byte[] bytes = null;
        if (srcData != null) {
            if (mReverbProcessor == null) {
                mReverbProcessor = new ReverbProcessor(sampleRate);
                mReverbProcessor.setReverbType(REVERB_YPTE);
                TXCLog.d(TAG, "========= ReverbProcessor =========== sampleRate = " + sampleRate + " channelCount = " + channels + " reverbType = " + REVERB_YPTE);
            }
            ByteBuffer mSrcBuf = ByteBuffer.wrap(srcData);
            short[] data = BufferUtils.getBuffer(mSrcBuf, srcData.length);
            if (mReverbProcessor == null || srcData.length == 0) {
                return null;
            }
            if (channels == 1) {
                // Mono input is written twice end to end into a buffer of double length, and the
                // whole buffer is processed. Only the first data.length output samples are kept:
                // with 1024 samples, 2048 go in and outputs 0 to 1023 replace data.
                short[] mAudioShort = new short[data.length * 2];

                short[] mAudioShortControl = new short[data.length * 2];

                System.arraycopy(data, 0, mAudioShortControl, 0, data.length);
                System.arraycopy(data, 0, mAudioShortControl, data.length, data.length);
                mReverbProcessor.process(mAudioShortControl, mAudioShort, mAudioShortControl.length);

                System.arraycopy(mAudioShort, 0, data, 0, data.length);

                ByteBuffer mBuf = BufferUtils.wrapBuffer(data);
                bytes = new byte[mBuf.remaining()];
                mBuf.get(bytes, 0, bytes.length);
                mBuf.clear();
                mSrcBuf.clear();
            } else {
                // Other channel counts are processed in one pass into a new array of the same
                // length.
                short[] length = new short[data.length];
                mReverbProcessor.process(data, length, data.length);
                ByteBuffer mBuf = BufferUtils.wrapBuffer(length);
                bytes = new byte[mBuf.remaining()];
                mBuf.get(bytes, 0, bytes.length);
                mBuf.clear();
                mSrcBuf.clear();
            }
        }

        return bytes;
    }

}
