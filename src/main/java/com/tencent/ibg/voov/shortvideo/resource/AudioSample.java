package com.tencent.ibg.voov.shortvideo.resource;

/**
 * One chunk of 16-bit PCM handed out by a resource: its bytes, its time in µs, and how many source
 * bytes it was made from.
 */
public class AudioSample {
    private byte[] data;
    private long timestamp;
    private int size;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
