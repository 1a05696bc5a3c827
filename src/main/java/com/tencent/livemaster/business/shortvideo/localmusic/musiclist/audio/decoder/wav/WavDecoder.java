package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.wav;

import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioDecoder;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioInfo;

public class WavDecoder  extends AudioDecoder {

    @Override
    protected AudioInfo decode(AudioInfo info) {
        // The file is closed once its header is read. If the header cannot be parsed, getHeader
        // returns null on this fresh reader, reading its fields throws, and the catch makes decode
        // return null.
        try {
            WavReader wavReader = new WavReader();
            wavReader.open(info.getPath());
            WavHeader wavHeader = wavReader.getHeader();
            wavReader.close();
            info.setChannels(wavHeader.numChannels);
            // 按每个采样 2 字节计算帧大小
            info.setFrameSize(info.getChannels() * 2);
            info.setSampleRate(wavHeader.sampleRate);
            // In ms, as AudioInfo holds it: 441000 data bytes of stereo 16-bit audio at 44100 Hz
            // give 110250 frames, 2500 ms.
            info.setDuration(Math.round((wavHeader.dataSize) * 8*1000.0 / (wavHeader.numChannels * wavHeader.bitsPerSample * wavHeader.sampleRate)));
            info.setStartOffset(0L);
            info.setExtension(getExtension(info.getPath()));
            info.setBitrate(wavHeader.byteRate);
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        return info;
    }

    @Override
    public boolean accepts(String extension) {
        return (extension.equalsIgnoreCase("wav"));
    }

    private static String getExtension(String file) {
        int dot = file.lastIndexOf(".");
        return (dot == -1) ? "" : file.substring(dot+1).toLowerCase();
    }

}
