package com.tencent.wns.data;

/**
 * Stand-in for the WNS SDK's push data (shrunk name kept): {@code d()} is the payload.
 */
public class c {
    private byte[] data;

    public byte[] d() {
        return data;
    }
}
