/*
 * Terminal log record: BaseLog with the TerminalLog type, built empty or from a database row, with
 * no tid in its JSON.
 */
package com.tencent.ibg.mobileanalytics.library.businesslogic.log.module;

import android.database.Cursor;

public class TerminalLog extends BaseLog {

    private static final long serialVersionUID = -5203966272753894076L;

    public TerminalLog() {
    }

    public TerminalLog(Cursor cursor) {
		super(cursor);
	}

	@Override
	protected ELogType logType() {
		return ELogType.TerminalLog;
	}

}
