/*
 * Binds PageViewLogSink to the generic BaseDaoImpl, with PageViewLog as entity and String as key.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.PageViewLogSink;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.impl.BaseDaoImpl;

/**
 * The empty body adds nothing; every method is inherited.
 */
public class PageViewLogSinkImpl extends BaseDaoImpl<PageViewLog, String> implements PageViewLogSink {
}
