/*
 * Declares items that expose a string key and an integer index.
 */
package com.tencent.ibg.voov.livecore.base;

public interface Identifiable {
    String getKey();

    int getIndex();
}
