/*
 * A ProxyCacheException subtype that adds no state, so callers can catch it separately; each
 * constructor forwards its arguments unchanged to the matching parent constructor.
 */
package com.tencent.ibg.voov.livecore.shortvideo.voovplayer.videocache;

public class InterruptedProxyCacheException extends ProxyCacheException {

    public InterruptedProxyCacheException(String message) {
        super(message);
    }

    public InterruptedProxyCacheException(String message, Throwable e) {
        super(message, e);
    }

    public InterruptedProxyCacheException(Throwable e) {
        super(e);
    }
}
