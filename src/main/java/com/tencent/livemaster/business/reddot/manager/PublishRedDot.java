/*
 * Exposes the publish red dot state and lets callers set its flag and count.
 */
package com.tencent.livemaster.business.reddot.manager;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

/***
 * 发布红点的代理，可以拿红点的状态信息，更新情况
 * */
public interface PublishRedDot extends RedDotSource {
    void updateCount(boolean visible,int count);
}
