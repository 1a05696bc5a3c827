/*
 * Page view log record: the page name is the key and the view time in milliseconds is stored as
 * the duration, with accumulation fixed at 0.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.database.Cursor;

public class PageViewLog extends BaseLog {

	private static final long serialVersionUID = 8790945583457748313L;

	public PageViewLog() {}

	public PageViewLog(Cursor cursor) {
		super(cursor);
	}

	public PageViewLog(String key, int nMillisecondsOfPageView) {
		super(key,0, nMillisecondsOfPageView);
	}

	@Override
	protected ELogType logType() {
		return ELogType.PageViewLog;
	}

}
