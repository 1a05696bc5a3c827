/*
 * Binds EventLogSink to the generic BaseDaoImpl, with EventLog as entity and String as key.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.EventLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.EventLogSink;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.impl.BaseDaoImpl;

/**
 * The empty body adds nothing; every method is inherited.
 */
public class EventLogSinkImpl extends BaseDaoImpl<EventLog, String> implements EventLogSink {
}
