// Stand-in for the record callback of Tencent's LiteAV SDK, under its shrunk name
// (com.tencent.liteav.audio.e); the SDK is not published.
package com.tencent.liteav.audio;

public interface e {
    void onRecordPcmData(byte[] pcmData, long timestampMs, int samplesPerFrame, int sampleRate, int channelCount);

    void onRecordRawPcmData(byte[] pcmData, long timestampMs, int sampleRate, int channelCount, int sampleFormat, boolean isDone);

    void onRecordError(int code, String errorMsg);

    void onRecordEncData(byte[] encData, long timestampMs, int sampleRate, int channelCount, int sampleFormat);
}
