package com.tencent.mtt.hippy.common;

/**
 * Stand-in for the Hippy script engine SDK (not published): supplies a native module instance.
 */
public interface Provider<T> {
    T get();
}
