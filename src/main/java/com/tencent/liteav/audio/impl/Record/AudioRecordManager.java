/*
 * Turns recorded PCM byte chunks into AAC through a hardware encoder and can also write the audio
 * to two file managers and a reverb processor. Audio can first pass through a tempo and pitch
 * processor (AudioSTJNI); the result is read as shorts and cut into fixed-size frames for the
 * encoder. Samples left over after a cut are kept in pendingSamples and put in front of the next
 * chunk. configure must run first, because it builds the encoder and the tempo and pitch
 * processor. Encoded output comes back through encoderCallback and is passed on to the
 * EncodedDataListener, if one is set.
 */
package com.tencent.liteav.audio.impl.Record;

import android.text.TextUtils;

import com.tencent.liteav.audio.TXEAudioDef;
import com.tencent.liteav.audio.impl.Record.AudioFiles.AudioFileManager;
import com.tencent.liteav.audio.impl.Record.AudioFiles.AudioPartsManager;
import com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio.BufferUtils;
import com.tencent.liteav.basic.log.TXCLog;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioRecordManager {
    /**
     * Receives the encoder's AAC output; the bitWidth argument carries the callback's sampleFormat
     * value.
     */
    public interface EncodedDataListener {
        void onEncodedData(byte[] data, long pts, int sampleRate, int channelCount, int bitWidth);
    }

    private String filePath1;
    private String filePath2;
    private boolean enabled;
    protected int bitWidth;
    protected int sampleRate;
    protected int channelCount;
        /**
         * Kept in a field so that initProcessors can apply it again to a newly built processor. A
         * nonzero value also makes the reverb path in processRecordData resample.
         */
        private float pitchSemiTones;
    /**
     * When this is 1.0f, the non-reverb path of processRecordData skips resampling and passes the
     * data through unchanged.
     */
    private float tempo;
    private com.tencent.liteav.audio.impl.Record.AudioProcessor audioProcessor;

    private AudioSTJNI sonicProcessor;

    private AudioHWEncoder hwEncoder;

    /**
     * Only checked for emptiness: a non-empty value lets dispatchAudio send fileData1 to the
     * reverb processor.
     */
    private String reverbParam;
    private boolean writeFile1Enabled;
    private boolean writeFile2Enabled;



    private AudioFileManager fileManager1;
    private AudioFileManager fileManager2;
    private AudioReverbProcessor reverbProcessor;
    private EncodedDataListener encodedDataListener;
    /**
     * The tail of fewer than frameSamples shorts left from the last encodeHardware call; null
     * before the first call and after reset.
     */
    private short []  pendingSamples;
    /**
     * Frame size in shorts, not per channel, so the encoder always receives 1024 shorts per frame
     * whatever the channel count.
     */
    private int frameSamples;

    public AudioRecordManager() {
        this.bitWidth = com.tencent.liteav.basic.a.a.h;
        this.sampleRate = com.tencent.liteav.basic.a.a.e;
        this.channelCount = com.tencent.liteav.basic.a.a.f;
        this.pitchSemiTones = 0;
        this.tempo = 1.0f;
        this.hwEncoder = null;
        this.writeFile1Enabled = false;
        this.writeFile2Enabled = false;
        this.pendingSamples = null;
        this.frameSamples = 1024;

        this.fileManager1 = new AudioFileManager();
        this.fileManager2 = new AudioFileManager();
        this.reverbProcessor = new AudioReverbProcessor();
        // The encoder only gets a WeakReference to this callback, so this strong field is what
        // keeps it alive. Only encoded data is handled; the PCM and error callbacks do nothing.
        this.encoderCallback = new com.tencent.liteav.audio.e() {
            @Override
            public void onRecordPcmData(byte[] pcmData, long timestampMs, int samplesPerFrame, int sampleRate, int channelCount) {

            }

            @Override
            public void onRecordRawPcmData(byte[] pcmData, long timestampMs, int sampleRate, int channelCount, int sampleFormat, boolean isDone) {


            }

            @Override
            public void onRecordError(int code, String errorMsg) {

            }

            @Override
            public void onRecordEncData(byte[] encData, long timestampMs, int sampleRate, int channelCount, int sampleFormat) {
                if (encodedDataListener != null) {
                    encodedDataListener.onEncodedData(encData, timestampMs, sampleRate, channelCount, sampleFormat);
                }
            }
        };
    }




   /**
    * Each call rebuilds the encoder and the tempo and pitch processor. Until it runs,
    * encodeHardware logs and returns, and resample returns null.
    */
   public void configure(boolean enabled,int sampleRate, int channelCount, int bitWidth,float tempo) {
       this.enabled = enabled;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitWidth=bitWidth;
       this.tempo=tempo;
        initProcessors(enabled, sampleRate, channelCount,bitWidth,tempo);
        reverbProcessor.init(sampleRate, channelCount, bitWidth);
    }

    /**
     * Does nothing unless configure was called with enabled set to true. Stops the current clip on
     * each file manager that has writing turned on.
     */
    public void pauseRecording() {
        if (enabled) {
            if (writeFile1Enabled) {
                fileManager1.stopRecordForClip();
            }
            if (writeFile2Enabled) {
                fileManager2.stopRecordForClip();
            }

            reverbProcessor.pause();
        }
    }

    /**
     * Restarts writing to the paths stored by setWriteFiles, so that call should come first.
     */
    public void resumeRecording() {
        if (enabled) {
            if (writeFile1Enabled) {
                fileManager1.startWrite(filePath1);
            }
            if (writeFile2Enabled) {
                fileManager2.startWrite(filePath2);
            }

            reverbProcessor.resume();
        }
    }

    private com.tencent.liteav.audio.e encoderCallback;



    /**
     * The old encoder and the old tempo and pitch processor are shut down before they are
     * replaced. Input and output rates are both set to sampleRate, so only tempo and pitch change,
     * not the rate.
     */
    private void initProcessors(boolean enabled, int sampleRate, int channelCount, int bitWidth, float tempo) {
        if (hwEncoder != null) {
            hwEncoder.unInit();
        }
               hwEncoder = new AudioHWEncoder();
        hwEncoder.init(TXEAudioDef.TXE_AUDIO_TYPE_AAC, sampleRate, channelCount,bitWidth,new WeakReference<>(encoderCallback));

        if (enabled) {
            audioProcessor = new com.tencent.liteav.audio.impl.Record.AudioProcessor();
        }

        if (sonicProcessor != null) {
            sonicProcessor.destroy();
        }
        sonicProcessor = new AudioSTJNI();
        sonicProcessor.setChannelCount(channelCount);
        sonicProcessor.setSampleRate(sampleRate, sampleRate);
        sonicProcessor.setTempo(tempo);
        sonicProcessor.setPitchSemiTones(pitchSemiTones);
    }

    /**
     * dispatchAudio reads these flags for every chunk; the paths are only used by resumeRecording.
     */
    public void setWriteFiles(boolean enable1, String filePath1,boolean enable2, String filePath2) {
        TXCLog.i("AudioRecordManage", "enableWriteAudioFile: "+enable1+ " , "+enable2);
        this.writeFile1Enabled = enable1;
        this.writeFile2Enabled = enable2;
        this.filePath1 = filePath1;
        this.filePath2 = filePath2;

    }

    /**
     * Stored even when no processor exists yet, so the next initProcessors applies it.
     */
    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones=pitchSemiTones;
        if (sonicProcessor!=null){
            sonicProcessor.setPitchSemiTones(pitchSemiTones);
        }

    }

    /**
     * The file managers and the reverb processor stay alive; after this, feeding data only logs an
     * encoder failure.
     */
    public void release() {
        if (audioProcessor != null) {
            audioProcessor.release();
            audioProcessor.setAudioDataListener(null);
            audioProcessor = null;
        }
        if (sonicProcessor != null) {
            sonicProcessor.destroy();
            sonicProcessor = null;
        }

        if (hwEncoder != null) {
            hwEncoder.unInit();
            hwEncoder = null;
        }
    }

    /**
     * Clearing the leftover samples stops the tail of an earlier stream from going in front of the
     * next one.
     */
    public void reset() {
        pendingSamples = null;
        reverbProcessor.destory();
    }

    /**
     * Always goes through the tempo and pitch processor, whatever the tempo. A null or empty
     * result means nothing is encoded.
     */
    public void feedPcm(byte[] data,long pts) {
        byte[] resampledData = resample(data);
        if (resampledData != null && resampledData.length > 0) {
            encodeHardware(resampledData,pts,frameSamples);
        }
    }

    public void setSpeedMode(boolean isSpeedMode){
        if(hwEncoder!=null){
            hwEncoder.setSpeedMode(isSpeedMode);
        }

    }

    /**
     * Without reverb, the same buffer goes to the encoder and to both files; it is resampled only
     * when tempo is not 1. With reverb, rawData goes to file 1 and to the reverb processor. data
     * is resampled for the encoder and file 2 only when pitch is nonzero; otherwise it reaches the
     * encoder without being cut into frames.
     */
    public void processRecordData(byte[] rawData,byte[] data, long pts, boolean requireReverb) {
        if (!requireReverb) {
            if(tempo!=1.0f){
                byte[] resampledData = resample(data);
                dispatchAudio(resampledData, resampledData, resampledData, pts,true);
            }else{
                dispatchAudio(data, data, data, pts,true);
            }

        } else {
            if(pitchSemiTones!=0){
                byte[] resampledData = resample(data);
                dispatchAudio(resampledData, rawData, resampledData, pts,true);
            }else{
                dispatchAudio(data, rawData, data, pts,false);
            }

        }
    }

    /**
     * When soft is true, data is cut into frameSamples frames through pendingSamples. When false,
     * the whole buffer goes to the encoder in one call, bypassing the leftover.
     */
    private void dispatchAudio(byte[] encData, byte[] fileData1, byte[] fileData2, long pts,boolean soft) {
        if (encData != null && encData.length > 0) {
            if(soft){
                encodeHardware(encData,pts,frameSamples);
            }else{
                hwEncoder.doEncodec(encData,pts);
            }
        }

        if (writeFile1Enabled && fileData1 != null && fileData1.length > 0) {
            fileManager1.writeAudioData(fileData1, pts, sampleRate, channelCount, bitWidth);
        }

        if (writeFile2Enabled && fileData2 != null && fileData2.length > 0) {
            fileManager2.writeAudioData(fileData2, pts, sampleRate, channelCount, bitWidth);
        }

        if (!TextUtils.isEmpty(reverbParam) && fileData1 != null && fileData1.length > 0) {
            reverbProcessor.writeAudioData(fileData1, pts, sampleRate, channelCount, bitWidth);
        }
    }



    // 按 rawSamples 个采样一帧送入编码器，不足一帧的余量留到下一次
    private void encodeHardware(byte[] data, long pts,int rawSamples) {
        if (data == null || data.length == 0 || hwEncoder == null) {
            TXCLog.e("AudioRecordManage", "doHWEncode failed! data = " + data + ", encoder = " + hwEncoder);
            return;
        }

        ByteBuffer byteBuffer=ByteBuffer.wrap(data);
        // The chunk is read into a short array; frame counts below are in shorts.
        short []buffer= BufferUtils.getBuffer(byteBuffer,data.length);
        ((Buffer) byteBuffer).clear();
        // The leftover from the last call comes first. For example, 300 pending plus 2000 new
        // shorts gives 2300, which makes 2 frames of 1024 with 252 left over.
        short []hwEncoderBuffer=concatShorts(pendingSamples,buffer);
        int outFrameCount=hwEncoderBuffer.length/rawSamples;
        for(int i=0;i<outFrameCount;i++){
            short []oneFrameShorts=new short[rawSamples];
            System.arraycopy(hwEncoderBuffer,i*rawSamples,oneFrameShorts,0,rawSamples);
            ByteBuffer oneFrameBuffer=BufferUtils.wrapBuffer(oneFrameShorts);
            byte []oneFrameBytes=new byte[oneFrameBuffer.remaining()];
            oneFrameBuffer.get(oneFrameBytes,0,oneFrameBytes.length);
            ((Buffer) oneFrameBuffer).clear();
            // Every frame cut from one chunk carries that chunk's pts.
            hwEncoder.doEncodec(oneFrameBytes,pts);
        }
        // What is kept is always shorter than rawSamples; it is an empty array when the total
        // divides exactly.
        pendingSamples=dropFrames(hwEncoderBuffer,outFrameCount,rawSamples);

    }

    public AudioFileManager getFile2() {
        return fileManager2;
    }

    public AudioPartsManager getRecordPartManager2() {
        if (fileManager2 != null) {
            return fileManager2.getAudioPartsManager();
        }
        return null;
    }

    public AudioFileManager getFile1() {
        return fileManager1;
    }

    public AudioPartsManager getRecordPartManager1() {
        if (fileManager1 != null) {
            return fileManager1.getAudioPartsManager();
        }
        return null;
    }

    /**
     * Synchronized, so calls from different threads do not mix their input and output on the
     * shared processor. The output of resample is followed by repeated flushBuffer calls until one
     * returns null, and all of it is joined together. The method returns null when the processor
     * produced nothing.
     */
    private synchronized byte[] resample(byte[] data) {
        if (data == null || sonicProcessor == null) {
            return null;
        }

        ByteBuffer byteBuffer=ByteBuffer.wrap(data);
        short []buffer= BufferUtils.getBuffer(byteBuffer,data.length);
        // With a null first argument, concatShorts returns the second array itself.
        short []resampleData=concatShorts(null, sonicProcessor.resample(buffer));
        short []flushData;
        do {
            flushData=sonicProcessor.flushBuffer();
            if(flushData!=null){
                resampleData=concatShorts(resampleData,flushData);
            }
        }while (flushData!=null);

        if(resampleData!=null){
            ByteBuffer oneFrameBuffer=BufferUtils.wrapBuffer(resampleData);
            byte []result=new byte[oneFrameBuffer.remaining()];
            oneFrameBuffer.get(result,0,result.length);
            ((Buffer) oneFrameBuffer).clear();
            ((Buffer) byteBuffer).clear();
            return result;
        }
       return null;
    }

    /**
     * When a is null or empty, b itself is returned, not a copy, and it may be null. Otherwise a
     * new array holds a followed by b; for example, lengths 3 and 2 give 5.
     */
    public short[] concatShorts(short[] a, short[] b) {
        if (a == null && b == null) {
            // 两个数组都为 null 时返回 null
            return null;
        } else if (a != null && a.length != 0) {
            // 创建一个新数组，长度为两个输入数组长度之和
            short[] result = new short[a.length + b.length];

            // 将数组 a 中的元素复制到结果数组中
            System.arraycopy(a, 0, result, 0, a.length);

            // 将数组 b 中的元素複制到結果数组中的下一个位置
            System.arraycopy(b, 0, result, a.length, b.length);

            return result;

        }
        // 数组 a 为 null 或为空时，直接返回数组 b
        return b;
    }

    /**
     * Returns the shorts after the first frames*rawSamples; for example, 2300 shorts with 2 frames
     * of 1024 leave the last 252.
     */
    private short[] dropFrames(short[] data, int frames, int rawSamples){
        short[]result=new short[data.length-frames*rawSamples];
        System.arraycopy(data,frames*rawSamples,result,0,data.length-frames*rawSamples);
        return result;
    }

    /**
     * Only the first preset is stored, and only to decide whether the reverb processor receives
     * data.
     */
    public void setReverbProcess(String wanstRoomPreset, String reverberatePreset, int reverberateLevel){
        reverbParam = wanstRoomPreset;
        reverbProcessor.setReverbProcess(wanstRoomPreset, reverberatePreset, reverberateLevel);
    }

    public AudioReverbProcessor getReverbProcessor() {
        return reverbProcessor;
    }



    /**
     * The listener is read on each encoded frame, so it can be set or replaced at any time.
     */
    public void setEncodedDataListener(EncodedDataListener listener) {
        this.encodedDataListener = listener;
    }
}
