package com.tencent.ibg.mobileanalytics.library.businesslogic.log.store;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.RcmLog;
import com.tencent.ibg.mobileanalytics.library.commonlogic.daomanager.Dao;

/**
 * Stored {@link RcmLog}s, as the log managers keep and read them.
 */
public interface RcmLogStore extends Dao<RcmLog, String> {
}
