/*
 * Holder with a getter and setter per field, filled by AudioDecoder.readTrackFormat. Fields that
 * the track format lacks stay 0.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio;

/**
 * What a decoder reads from an audio file's header.
 */
public class AudioInfo {
    private String path;
    private String extension;
    private int channels;
    /**
     * Channels times 2, so stereo gives 4.
     */
    private int frameSize;
    private int sampleRate;
    /**
     * Milliseconds, because the decoder divides the track's microseconds by 1000.
     */
    private long duration;
    /**
     * Always set to 0 by readTrackFormat.
     */
    private long startOffset;
    private int bitrate;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public int getChannels() { return channels; }
    public void setChannels(int channels) { this.channels = channels; }
    public int getFrameSize() { return frameSize; }
    public void setFrameSize(int frameSize) { this.frameSize = frameSize; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int sampleRate) { this.sampleRate = sampleRate; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getStartOffset() { return startOffset; }
    public void setStartOffset(long startOffset) { this.startOffset = startOffset; }
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
}
