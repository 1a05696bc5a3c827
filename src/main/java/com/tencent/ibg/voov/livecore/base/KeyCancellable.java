/*
 * Declares cancelling pending requests grouped under a string key, returning whether any were
 * found.
 */
package com.tencent.ibg.voov.livecore.base;

public interface KeyCancellable {

    boolean cancelByKey(String key);

}
