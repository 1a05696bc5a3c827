package com.tencent.util;

/**
 * Called when the sign-in screens close, to drop what a gift panel left behind. Nothing in this
 * tree registers with it, so there is nothing to drop.
 */
public class GiftPanelObserver {

    public static void release() {
    }
}
