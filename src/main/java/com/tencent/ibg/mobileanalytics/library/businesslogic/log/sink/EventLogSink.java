package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EventLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;

/**
 * The SQLite table of {@link EventLog} rows.
 */
public interface EventLogSink extends BaseDao<EventLog, String> {
}
