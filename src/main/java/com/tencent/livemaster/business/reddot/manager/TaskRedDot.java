/*
 * Task red dot source that can also request its state for a user.
 */
package com.tencent.livemaster.business.reddot.manager;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

/***
 * 任务红点的代理，可以拿红点的状态信息，请求红点，更新情况
 * */
public interface TaskRedDot extends RedDotSource {
    void fetchTaskRedDot(long userid);

}
