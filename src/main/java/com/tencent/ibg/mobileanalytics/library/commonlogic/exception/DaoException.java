/*
 * Formats the detail as message:action(daoName). For example, "fail" for "save" on "EventDao"
 * gives "fail:save(EventDao)". The extra objects and cause go to the matching BaseException
 * constructor.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.exception;

/**
 * DaoException
 */
public class DaoException extends BaseException {
	private static final long serialVersionUID = 4634515068554493998L;

	public DaoException(String actionName, String daoName, String message, Throwable throwable,
			Object... objects) {
		super(message + ":" + actionName + "(" + daoName + ")", throwable, objects);
	}

	public DaoException(String actionName, String daoName, String message,
			Object... objects) {
		super(message + ":" + actionName + "(" + daoName + ")", objects);
	}
}
