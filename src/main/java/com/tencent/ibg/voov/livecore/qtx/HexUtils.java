/*
 * Static helpers that convert between byte arrays and lowercase hex text, and parse hex text that
 * may contain spaces.
 */
package com.tencent.ibg.voov.livecore.qtx;

import java.util.Locale;

public class HexUtils {

	/**
	 * Null or empty input gives null. An odd length drops the last character, so "abc" yields one
	 * byte. A pair such as "a1" gives 16*10+1 = 161, which is stored as the byte -95.
	 */
	public static byte[] fromHex(String hex) {
		byte[] bytes = null;

		if (hex != null && !hex.equals("")) {
			bytes = new byte[hex.length() / 2];

			for (int i = 0; i < bytes.length; i++) {
				char c = hex.charAt(i * 2);
				char c2 = hex.charAt(i * 2 + 1);
				bytes[i] = (byte) (16 * hexDigitValue(c) + hexDigitValue(c2));
			}
		}

		return bytes;
	}

	/**
	 * Accepts 0-9, a-f and A-F; any other character counts as 0 rather than failing.
	 */
	public static byte hexDigitValue(char c) {
		if (c >= 48 && c <= 57) {
			return (byte) (c - 48);
		} else if (c >= 97 && c <= 102) {
			return (byte) (c - 97 + 10);
		} else {
			return c >= 65 && c <= 70 ? (byte) (c - 65 + 10) : 0;
		}
	}

	public static String toHex(byte[] out) {
		if (out == null) {
			return "";
		} else {
			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < out.length; i++) {
				// Masking with 255 turns a negative byte into 0-255, so -1 prints as "ff" and not
				// as a sign-extended int.
				String hex = Integer.toHexString(out[i] & 255);
				if (hex.length() == 1) {
					sb.append('0');
				}

				sb.append(hex);
			}

			return sb.toString();
		}
	}


	public static String toHexPadded(byte[] bytes) {
		if (bytes == null || bytes.length <= 0) {
			return "";
		}

		StringBuilder result = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			result.append(String.format("%02x", bytes[i] & 0xFF));
		}
		return result.toString();
	}

	/**
	 * Spaces are removed first, so "0A 1b" becomes "0A1B" and parses to {10, 27}. Null input
	 * throws, and a non-hex pair makes Integer.decode throw.
	 */
	public static byte[] fromHexSpaced(String msg) {
		msg = msg.trim();
		msg = msg.replace(" ", "").toUpperCase(Locale.US);

		byte[] outputBuff = new byte[msg.length() / 2];
		for (int i = 0; i < outputBuff.length; i++) {
			String str = "0x" + msg.substring(i * 2, 2 * i + 1) + msg.substring(2 * i + 1, 2 * i + 2);
			Integer a = Integer.decode(str);
			outputBuff[i] = (byte) (a & 0x0ff);
		}
		return outputBuff;
	}
}
