/*
 * Holds static helpers for the JCE code: two 256-entry tables that map any byte to its high and
 * low hexadecimal character, equality checks for each primitive type and for objects, and a copy
 * of the written part of a ByteBuffer.
 */
package com.qq.taf.jce;

import java.nio.ByteBuffer;

/***
 * 共享一些工具方法
 */
public final class JceUtil {
	/**
	 * 十六进制数字查表：highDigits 为高4位，lowDigits 为低4位
	 */
    private static final byte highDigits[];
    private static final byte lowDigits[];
    static {
        byte digits[] = {
                (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
                (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'A', (byte) 'B',
                (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F'
        };
        // One entry for each unsigned byte value, so a byte masked with 0xFF can index both tables
        // directly.
        int len = 0x100;

        highDigits = new byte[len];
        lowDigits = new byte[len];
        
        // Example: index 0x3C gives highDigits = '3' and lowDigits = 'C', so one lookup per nibble
        // turns a byte into two hex characters.
        for (int i=0; i<len; i++) {
            highDigits[i] = digits[(0xFF & i) >>> 4];
            lowDigits[i] = digits[0xF & i];
        }
    }

	public static boolean equals(boolean a, boolean b) {
		return a == b;
	}

	public static boolean equals(byte a, byte b) {
		return a == b;
	}

	public static boolean equals(short a, short b) {
		return a == b;
	}

	public static boolean equals(int a, int b) {
		return a == b;
	}

	public static boolean equals(long a, long b) {
		return a == b;
	}

	/**
	 * a must not be null, while b may be, because the result comes from a's own equals.
	 */
	public static boolean equals(Object a, Object b) {
		return a.equals(b);
	}
	
	/***
	 * ByteBuffer => Byte[]
	 */
    public static byte[] getJceBufArray(ByteBuffer b) {
		// The length is the position, so only the bytes written so far are copied; for example,
		// capacity 64 at position 10 gives a 10-byte array.
		byte[] bs = new byte[b.position()];
		System.arraycopy(b.array(), 0, bs, 0, bs.length);
		return bs;
    }
}
