/*
 * Event record kept in its own rcmlog table: it overrides getTableName, so BaseLog's create-table
 * SQL and row mapping apply unchanged to that table.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.database.Cursor;

public class RcmLog extends BaseLog {

	private static final long serialVersionUID = 4621378880190146319L;

	public static final String DB_SCHEMA_TABLENAME = "rcmlog";

	@Override
	protected ELogType logType() {
		return ELogType.RcmLog;
	}

	public RcmLog() {}

    @Override
    public String getTableName() {
        return DB_SCHEMA_TABLENAME;
    }

    public RcmLog(Cursor cursor) {
        super(cursor);
    }

    public RcmLog(String key,int  accumulation,int duration) {
        super(key,accumulation,duration);
    }

}
