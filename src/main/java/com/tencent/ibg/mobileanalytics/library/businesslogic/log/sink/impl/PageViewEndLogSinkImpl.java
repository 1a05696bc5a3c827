/*
 * Binds PageViewEndLogSink to the generic BaseDaoImpl, with PageViewEndLog as entity and String as
 * key.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.impl;

import com.tencent.ibg.mobileanalytics.library.businesslogic.log.module.PageViewEndLog;
import com.tencent.ibg.mobileanalytics.library.businesslogic.log.sink.PageViewEndLogSink;
import com.tencent.ibg.mobileanalytics.library.commonlogic.dao.impl.BaseDaoImpl;

/**
 * The empty body adds nothing; every method is inherited.
 */
public class PageViewEndLogSinkImpl extends BaseDaoImpl<PageViewEndLog, String> implements PageViewEndLogSink {
}
