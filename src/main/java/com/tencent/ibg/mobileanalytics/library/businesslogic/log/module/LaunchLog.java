/*
 * Launch log record: BaseLog with the LaunchLog type. It sends no tid in its JSON, and new
 * instances carry the key DF.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.database.Cursor;

public class LaunchLog extends BaseLog {

    private static final long serialVersionUID = 6113006295284531606L;

    @Override
    protected ELogType logType() {
        return ELogType.LaunchLog;
    }

    public LaunchLog() {
    }

    public LaunchLog(Cursor cursor) {
        super(cursor);
    }


}
