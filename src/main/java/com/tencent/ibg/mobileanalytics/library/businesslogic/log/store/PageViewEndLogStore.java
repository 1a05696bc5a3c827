package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewEndLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.Dao;

/**
 * Stored {@link PageViewEndLog}s, as the log managers keep and read them.
 */
public interface PageViewEndLogStore extends Dao<PageViewEndLog, String> {
}
