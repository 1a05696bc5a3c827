package com.tencent.wns.ipc;

import com.tencent.wns.data.c;

/**
 * Stand-in for the WNS SDK's push receiver (shrunk names kept): {@code a(c[])} takes pushes,
 * {@code a()} names the service the receiver belongs to.
 */
public abstract class PushReceiver {

    public abstract boolean a(c[] pushes);

    public abstract boolean a(String path, String busiHeadBuff, String loadBuff);

    public abstract void a(String path, boolean status);

    public abstract com.tencent.wns.client.a a();
}
