/*
 * Callback contract reporting success with data, failure with a message, and completion.
 */
package com.tencent.livemaster.business.base.callback;

public interface Callback2<T> {
    void onSuccess(T data);
    void onError(String message);
    void onFinish();
}
