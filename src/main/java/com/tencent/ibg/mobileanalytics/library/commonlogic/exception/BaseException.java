/*
 * Checked exception base class that joins a detail message with an optional cause and extra
 * argument values.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.exception;

import java.util.Arrays;

/**
 * BaseException
 */
public class BaseException extends Exception {
	private static final long serialVersionUID = -1842124024296535960L;

	/**
	 * With a cause, the message is the cause's message, ":", the detail, "@" and the listed
	 * objects. For example, "disk full:save@[1]". When throwable is null, the message is null and
	 * the detail is dropped.
	 */
	public BaseException(String detailMessage, Throwable throwable, Object... objects) {
		super(throwable != null ? throwable.getMessage() + ":" + detailMessage
				+ "@" + (objects == null?null:Arrays.toString(objects)) : null, throwable);
	}

	/**
	 * With no extra arguments, this gives "detail@[]".
	 */
	public BaseException(String detailMessage, Object... objects) {
		super(detailMessage + "@" + Arrays.toString(objects));
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}
}
