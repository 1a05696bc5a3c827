/*
 * Checked exception whose constructors all append the LIBRARY_VERSION suffix, so a message "Read
 * failed" becomes "Read failed. Version: voov"; the cause-only form supplies a generic text
 * instead.
 */
package com.tencent.ibg.voov.livecore.shortvideo.voovplayer.videocache;

public class ProxyCacheException extends Exception {

    private final static String LIBRARY_VERSION = ". Version: voov";

    public ProxyCacheException(String message) {
        super(message + LIBRARY_VERSION);
    }

    public ProxyCacheException(String message, Throwable e) {
        super(message + LIBRARY_VERSION, e);
    }

    public ProxyCacheException(Throwable e) {
        super("No explanation error" + LIBRARY_VERSION, e);
    }
}
