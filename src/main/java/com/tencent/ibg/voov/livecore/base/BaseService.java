package com.tencent.ibg.voov.livecore.base;

/**
 * Base of the request services: their requests can be cancelled by key.
 */
public interface BaseService extends KeyCancellable {
}
