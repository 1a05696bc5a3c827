/*
 * Page-view-end log record: BaseLog with the PageViewEndLog type, keyed by page name. The key
 * constructor always sets accumulation to 0, and the manager passes a duration of 0.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.database.Cursor;

public class PageViewEndLog extends BaseLog {

	private static final long serialVersionUID = -3560435066207011310L;

	@Override
	protected ELogType logType() {
		return ELogType.PageViewEndLog;
	}

	public PageViewEndLog() {}


	public PageViewEndLog(Cursor cursor) {
        super(cursor);
    }

    public PageViewEndLog(String key, int duration) {
        super(key, 0,duration);
    }
}
