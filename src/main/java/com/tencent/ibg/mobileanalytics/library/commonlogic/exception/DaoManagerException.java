/*
 * Exception of the DAO-manager layer that carries a detail message and the lower-level cause
 * unchanged.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.exception;

/**
 * DaoManagerException
 */
public class DaoManagerException extends BaseException {
	private static final long serialVersionUID = 183618586116230295L;

	public DaoManagerException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
