/*
 * Event-end log record: BaseLog with the EventEndLog type. It has no key constructor, so new
 * instances carry the key DF.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.database.Cursor;

public class EventEndLog extends BaseLog {

    private static final long serialVersionUID = -1023850667626270454L;

    @Override
    protected ELogType logType() {
        return ELogType.EventEndLog;
    }

    public EventEndLog(Cursor cursor) {
        super(cursor);
    }

    public EventEndLog(){

    }
}
