package com.tencent.livemaster.business.notify.reddot.module.task.logic;

import com.tencent.livemaster.business.notify.reddot.source.RedDotSource;

/**
 * Badge of the task list (2003).
 */
public interface TaskRedDotListener extends RedDotSource {
}
