package com.tencent.wns.ipc;

/**
 * Stand-in for the WNS SDK's transfer callback holder (shrunk names kept).
 */
public class e {

    public interface b {
        void a(f.n request, f.o result);
    }
}
