package com.tencent.wns.data;

/**
 * Stand-in for the WNS SDK's push data (shrunk name kept): {@code d()} is the payload.
 */
public class c {
    private final byte[] data;

    public c(byte[] data) {
        this.data = data;
    }

    public byte[] d() {
        return data;
    }
}
