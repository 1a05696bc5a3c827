package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.BaseDao;

/**
 * The SQLite table of {@link PageViewLog} rows.
 */
public interface PageViewLogSink extends BaseDao<PageViewLog, String> {
}
