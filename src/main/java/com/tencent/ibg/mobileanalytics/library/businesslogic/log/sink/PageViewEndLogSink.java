package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewEndLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;

/**
 * The SQLite table of {@link PageViewEndLog} rows.
 */
public interface PageViewEndLogSink extends BaseDao<PageViewEndLog, String> {
}
