/*
 * EventBus event holding one push entry's payload bytes, stored without copying.
 */
package com.tencent.livemaster.kernel.cs.wns.push;

/**
 * 当前wns的push，要自己解包
 */

public class PushMessage {

    public byte[] data;

    public PushMessage(byte[] data) {
        this.data = data;
    }

}
