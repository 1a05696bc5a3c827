package com.qq.taf.jce;

/**
 * Thrown by JceOutputStream when a value can't be encoded: a tag above 255 or an unsupported type.
 */
public class JceEncodeException extends RuntimeException {

	public JceEncodeException(String message) {
		super(message);
	}
}
