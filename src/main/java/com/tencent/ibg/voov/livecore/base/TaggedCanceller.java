/*
 * Adds cancelling by RequestTag to key-based cancellation.
 */
package com.tencent.ibg.voov.livecore.base;

public interface TaggedCanceller extends KeyCancellable {

    boolean cancelByTag(RequestTag tag);

}
