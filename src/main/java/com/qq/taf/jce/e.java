package com.qq.taf.jce;

import java.nio.ByteBuffer;

/***
 * 共享一些工具方法
 */
public final class e {
	/**
	 * 十六进制数字查表：a 为高4位，b 为低4位
	 */
    private static final byte a[];
    private static final byte b[];
    static {
        byte digits[] = {
                (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
                (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) 'A', (byte) 'B',
                (byte) 'C', (byte) 'D', (byte) 'E', (byte) 'F'
        };
        int len = 0x100;

        a = new byte[len];
        b = new byte[len];
        
        // Example: index 0x3C gives a = '3' and b = 'C', so one lookup per nibble turns a byte
        // into two hex characters.
        for (int i=0; i<len; i++) {
            a[i] = digits[(0xFF & i) >>> 4];
            b[i] = digits[0xF & i];
        }
    }

	public static boolean a(boolean a, boolean b) {
		return a == b;
	}

	public static boolean a(byte a, byte b) {
		return a == b;
	}

	public static boolean a(short a, short b) {
		return a == b;
	}

	public static boolean a(int a, int b) {
		return a == b;
	}

	public static boolean a(long a, long b) {
		return a == b;
	}

	/**
	 * Throws NullPointerException when a is null; b may be null.
	 */
	public static boolean a(Object a, Object b) {
		return a.equals(b);
	}
	
	/***
	 * ByteBuffer => Byte[]
	 */
    public static byte[] a(ByteBuffer b) {
		// Copies from index 0 up to position, so the buffer must be array-backed and not yet
		// flipped.
		byte[] bs = new byte[b.position()];
		System.arraycopy(b.array(), 0, bs, 0, bs.length);
		return bs;
    }
}
