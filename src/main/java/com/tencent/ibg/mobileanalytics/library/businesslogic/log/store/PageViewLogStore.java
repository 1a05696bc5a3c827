package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.Dao;

/**
 * Stored {@link PageViewLog}s, as the log managers keep and read them.
 */
public interface PageViewLogStore extends Dao<PageViewLog, String> {
}
