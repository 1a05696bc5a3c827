package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tencent.ibg.tcbusiness.log.Logger;

import java.io.File;

/**
 * Reads an audio file's format (channels, sample rate, duration in ms) without decoding samples.
 * A subclass accepts its extensions and fills the AudioInfo, or returns null when it cannot.
 */
public abstract class AudioDecoder {

    public AudioInfo decode(File file) {
        AudioInfo info = new AudioInfo();
        info.setPath(file.getPath());
        return decode(info);
    }

    protected abstract AudioInfo decode(AudioInfo info);

    public abstract boolean accepts(String extension);

    /**
     * Fills info from the first audio track that MediaExtractor finds; null when there is none.
     */
    protected AudioInfo readTrackFormat(AudioInfo info, String extension) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(info.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null || !mime.startsWith("audio/")) {
                    continue;
                }
                if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    info.setChannels(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                }
                info.setFrameSize(info.getChannels() * 2);
                if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    info.setSampleRate(format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    info.setDuration(format.getLong(MediaFormat.KEY_DURATION) / 1000);
                }
                if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    info.setBitrate(format.getInteger(MediaFormat.KEY_BIT_RATE));
                }
                info.setStartOffset(0L);
                info.setExtension(extension);
                return info;
            }
        } catch (Exception e) {
            Logger.e("AudioDecoder", e);
        } finally {
            extractor.release();
        }
        return null;
    }
}
