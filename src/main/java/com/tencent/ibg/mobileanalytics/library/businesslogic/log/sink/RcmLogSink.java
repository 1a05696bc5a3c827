package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.RcmLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;

/**
 * The SQLite table of {@link RcmLog} rows.
 */
public interface RcmLogSink extends BaseDao<RcmLog, String> {
}
