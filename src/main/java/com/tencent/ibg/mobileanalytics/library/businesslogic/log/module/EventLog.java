/*
 * Event log record: BaseLog with the EventLog type, built empty, from a database row, or from a
 * key, an accumulation and a duration.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.database.Cursor;

public class EventLog extends BaseLog {

	private static final long serialVersionUID = -8501283667459604380L;

	@Override
	protected ELogType logType() {
		return ELogType.EventLog;
	}

	public EventLog() {

	}

	public EventLog(Cursor cursor) {
		super(cursor);
	}

	public EventLog(String key,int  accumulation,int duration) {
		super(key,accumulation,duration);
	}

}
