/*
 * Re-encodes the audio of a media file into an ADTS AAC file. startExtractAudio reads the source's
 * duration, sample rate, channel count and bitrate, starts an AudioMediaCodecEncoder with those
 * values, and then starts an AudioDecodeThread whose PCM frames are pushed synchronously into the
 * encoder. Each encoded AAC packet is written to the output file behind a 7-byte ADTS header, and
 * progress is reported against the duration. The file is closed when the encoder reports
 * completion or when stop is called; writing and closing share the object's lock because they can
 * run on different threads.
 */
package com.tencent.ibg.voov.shortvideo.generate.extractaudio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.ibg.voov.shortvideo.generate.encoder.AudioMediaCodecEncoder;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXHAudioEncoderParam;
import com.tencent.ibg.voov.shortvideo.generate.encoder.TXIAudioEncoderListener;
import com.tencent.ibg.voov.shortvideo.util.MediaInfoReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ExtractAudio {

    private AudioDecodeThread mAudioDecoderThread;
    private AudioMediaCodecEncoder mAudioEncoder;

    private ExtractAudioListener mEncoderListener;

    public interface ExtractAudioListener {
        /**
         * 合成进度回调
         *
         * @param time 进度
         */
        void onEncodeProcess(float time);

        /**
         * 合成完成
         */
        void onEncodeComplete();
    }


    /**
     * Source duration from MediaInfoReader, used only to scale progress; a value of 0 turns
     * progress reports off.
     */
    private long duration;
    private int sampleRate;
    private int channelCount;
    private int audioBitrate;

    public ExtractAudio() {

    }

    public void setExtractAudioListener(ExtractAudioListener listener) {
        mEncoderListener = listener;
    }

    /**
     * The encoder is started before the decoder thread, so it exists when the first decoded frame
     * arrives.
     */
    public void startExtractAudio(final String srcPath, final String outputPath) {
        initAudio(srcPath);
        mAudioEncoder = new AudioMediaCodecEncoder();

        mAudioEncoder.setListener(new TXIAudioEncoderListener() {
            @Override
            public void onEncodeFormat(MediaFormat format) {

            }

            @Override
            public void onEncodeAAC(ByteBuffer data, MediaCodec.BufferInfo info) {
                if (data != null && info != null) {
                    if (mEncoderListener != null && duration > 0) {
                        // Example: a packet at 5,000,000 µs with duration 10000 reports 5000 /
                        // 10000 = 0.5.
                        mEncoderListener.onEncodeProcess(info.presentationTimeUs / 1000f / duration);
                    }
                    // The ADTS header uses the rate and channel count read in initAudio, the same
                    // values the encoder was started with.
                    encoderAACFile(data, info, sampleRate, channelCount, outputPath);
                }
            }

            @Override
            public void onEncodeComplete() {
                closeAACFile();
                if (mEncoderListener != null) {
                    mEncoderListener.onEncodeComplete();
                }
            }
        });
        TXHAudioEncoderParam audioEncoderParam = new TXHAudioEncoderParam();
        audioEncoderParam.channelCount = channelCount;
        audioEncoderParam.sampleRate = sampleRate;
        audioEncoderParam.audioBitrate = audioBitrate;
        mAudioEncoder.start(audioEncoderParam);
        mAudioDecoderThread = new AudioDecodeThread();
        mAudioDecoderThread.start(srcPath, new AudioDecodeThread.FrameCallback() {
            @Override
            public void onFrame(byte[] bytes, long presentationTimeUs, boolean endOfStream) {
                if (mAudioEncoder != null) {
                    // The final empty frame with endOfStream true is forwarded like any other
                    // frame.
                    mAudioEncoder.pushAudioFrameSync(bytes, presentationTimeUs, endOfStream);
                }
            }
        });
    }

    /**
     * Opened on the first packet and set back to null on close; only touched under the object's
     * lock through encoderAACFile and closeAACFile.
     */
    private FileOutputStream mAACFos = null;

    /**
     * Copies info.size bytes from position 0 and puts the position back to 0 afterwards. It then
     * writes the header before the payload, so each ADTS frame comes ahead of its data.
     */
    private synchronized void encoderAACFile(ByteBuffer data, MediaCodec.BufferInfo info, int sampleRate, int channelCount, String outputPath) {
        byte[] chunkAACSrc = new byte[info.size];

        data.position(0);
        data.get(chunkAACSrc);
        data.position(0);

        try {
            // The header's length field counts the 7 header bytes plus info.size.
            byte[] chunkADTSAAC = getADTSHeader(sampleRate, channelCount, info.size);
            if (null == mAACFos) {
                mAACFos = new FileOutputStream(new File(outputPath));
            }
            mAACFos.write(chunkADTSAAC);
            mAACFos.write(chunkAACSrc);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized void closeAACFile() {
        if (mAACFos != null) {
            try {
                mAACFos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mAACFos = null;
        }
    }

    /**
     * 获取ADTS头信息
     */
    private static byte[] getADTSHeader(int freq, int channel, int length) {
        int samplingFreq = 0;
        byte[] adts = new byte[7];

        // Only the rates of the ADTS sampling index table are accepted. Any other rate
        // throws IllegalArgumentException, which the IOException catch in encoderAACFile does not
        // catch.
        if (freq == 96000) {
            samplingFreq = 0;
        } else if (freq == 88200) {
            samplingFreq = 1;
        } else if (freq == 64000) {
            samplingFreq = 2;
        } else if (freq == 48000) {
            samplingFreq = 3;
        } else if (freq == 44100) {
            samplingFreq = 4;
        } else if (freq == 32000) {
            samplingFreq = 5;
        } else if (freq == 24000) {
            samplingFreq = 6;
        } else if (freq == 22050) {
            samplingFreq = 7;
        } else if (freq == 16000) {
            samplingFreq = 8;
        } else if (freq == 12000) {
            samplingFreq = 9;
        } else if (freq == 11025) {
            samplingFreq = 10;
        } else if (freq == 8000) {
            samplingFreq = 11;
        } else if (freq == 7350) {
            samplingFreq = 12;
        } else {
            throw new IllegalArgumentException("un support freq");
        }

        // length becomes the full frame size, spread as 13 bits over bytes 3 to 5. Example: 100
        // payload bytes give 107, so byte 3 gets 107 >> 11 = 0, byte 4 gets (107 & 0x7ff) >> 3 =
        // 13 and byte 5 gets ((107 & 7) << 5) + 0x1F = 127.
        length += 7;
        adts[0] = (byte) 0xff;
        adts[1] = (byte) 0xf9;
        // Byte 2 carries the profile bits, the 4-bit frequency index and the top bit of the 3-bit
        // channel count; byte 3 takes the low two channel bits. Example: 44100 Hz stereo gives 64
        // + (4 << 2) + 0 = 80 here and (2 & 3) << 6 = 128 in byte 3.
        adts[2] = (byte) ((1 << 6) + (samplingFreq << 2) + (channel >> 2));
        adts[3] = (byte) (((channel & 0x3) << 6) + (length >> 11));
        adts[4] = (byte) ((length & 0x7ff) >> 3);
        adts[5] = (byte) (((length & 0x07) << 5) + 0x1F);
        adts[6] = (byte) 0xfc;
        return adts;
    }


    /**
     * Any missing key leaves its field unchanged, which is 0 on a fresh object. A non-positive
     * channel count becomes 1, and a bit rate below 61440 (60 * 1024) becomes 102400 (100 * 1024):
     * 48000 becomes 102400, while 128000 is kept. An IOException is only printed and keeps
     * whatever was already read; the reader is released either way.
     */
    private void initAudio(String TEST_FILE) {
        MediaInfoReader mediaInfoReader = new MediaInfoReader();
        try {
            mediaInfoReader.setDataSource(TEST_FILE);
            duration = mediaInfoReader.getDuration();
            MediaFormat audioFormat = mediaInfoReader.getAudioFormat();
            if (audioFormat != null) {
                if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    if (channelCount <= 0) {
                        channelCount = 1;
                    }
                }
                if (audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                }
                if (audioFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    audioBitrate = audioFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                    if (audioBitrate < 60 * 1024) {
                        audioBitrate = 100 * 1024;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaInfoReader.release();
    }

    /**
     * Signals a stop and closes the output file. The decode thread finishes its current iteration and then frees the
     * codec and extractor itself.
     */
    public void stop() {
        if (mAudioDecoderThread != null) {
            mAudioDecoderThread.stop();
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.stop();
        }
        // Takes the same lock as encoderAACFile, so it waits for any write in progress before
        // closing the file.
        closeAACFile();
    }
}
