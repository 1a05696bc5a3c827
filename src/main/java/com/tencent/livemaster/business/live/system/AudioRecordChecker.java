/*
 * Probes whether the microphone can record by briefly opening and starting an AudioRecord with the
 * settings held in its static fields.
 */
package com.tencent.livemaster.business.live.system;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordChecker {

    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int bufferSize = 0;

    /**
     * 判断当前权限是否是打开的
     * @return true 是打开的， false 是关闭的
     */
    public static boolean isMicrophoneAvailable() {
        boolean isAvailable = false;
        AudioRecord audioRecord = null;
        bufferSize = 0;
        // getMinBufferSize reports unsupported settings with a negative value, which makes the
        // constructor below throw and the method return false.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            return isAvailable;
        }
        // startRecording can return without throwing yet leave the recorder idle, so the state is
        // checked as well. The recorder is stopped and released on both branches.
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
            audioRecord.release();
            isAvailable = true;
        } else {
            audioRecord.stop();
            audioRecord.release();
            isAvailable = false;
        }
        return isAvailable;
    }
}
