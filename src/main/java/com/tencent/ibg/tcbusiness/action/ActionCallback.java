/*
 * Empty type that callers pass to ActionPerformer.perform as the completion callback.
 */
package com.tencent.ibg.tcbusiness.action;

public interface ActionCallback {
}
