/*
 * Binds RcmLogSink to the generic BaseDaoImpl, with RcmLog as entity and String as key.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.RcmLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.RcmLogSink;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.impl.BaseDaoImpl;

/**
 * The empty body adds nothing; every method is inherited.
 */
public class RcmLogSinkImpl extends BaseDaoImpl<RcmLog, String> implements RcmLogSink {
}
