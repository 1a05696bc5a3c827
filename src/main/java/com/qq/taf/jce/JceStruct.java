package com.qq.taf.jce;

/**
 * A value that the tagged-field codec JceOutputStream writes as a struct:
 * JceOutputStream.write(JceStruct, tag) writes the type-10 header, lets the struct write its own
 * fields, then closes it with type 11.
 */
public abstract class JceStruct {

	/**
	 * Writes this struct's fields, each under its own tag, to out.
	 */
	public abstract void writeTo(JceOutputStream out);
}
