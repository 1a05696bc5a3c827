package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EventLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.Dao;

/**
 * Stored {@link EventLog}s, as the log managers keep and read them.
 */
public interface EventLogStore extends Dao<EventLog, String> {
}
