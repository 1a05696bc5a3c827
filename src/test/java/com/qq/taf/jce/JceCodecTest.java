/*
 * Checks the bytes JceOutputStream writes: struct framing, the smallest integer forms, tags that
 * need a second byte, long-string lengths, buffer growth, container and Object dispatch, and the
 * string charset. Each test writes values under tags and compares the result with expected bytes.
 */
package com.qq.taf.jce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JceCodecTest {

	/**
	 * Writes its three fields under tags 0, 1 and 2 in that order, and the expected bytes of the
	 * first test depend on that order.
	 */
	static class User extends JceStruct {
		long id;
		String name;
		boolean vip;

		User(long id, String name, boolean vip) {
			this.id = id;
			this.name = name;
			this.vip = vip;
		}

		@Override
		public void writeTo(JceOutputStream out) {
			out.write(id, 0);
			out.write(name, 1);
			out.write(vip, 2);
		}
	}

	/**
	 * Takes ints so that literals above 0x7F need no casts; each value is narrowed to its low
	 * byte.
	 */
	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void writesStructAndReadsBackItsBytes() {
		JceOutputStream out = new JceOutputStream();
		out.write(new User(300, "ab", false), 3);

		byte[] written = JceUtil.getJceBufArray(out.getByteBuffer());
		// 0x3A opens the struct at tag 3; 300 fits a short (type 1); "ab" is a short string
		// (type 6); false is a bare zero header (type 12); 0x0B closes the struct.
		assertArrayEquals(bytes(0x3A, 0x01, 0x01, 0x2C, 0x16, 2, 'a', 'b', 0x2C, 0x0B), written);
		// The buffer read through JceUtil and toByteArray must give the same bytes.
		assertArrayEquals(written, out.toByteArray());
	}

	@Test
	public void numbersTakeTheSmallestFormThatHoldsThem() {
		JceOutputStream out = new JceOutputStream();
		out.write(0L, 0);
		out.write(-5L, 1);
		out.write(70000L, 2);
		out.write(5000000000L, 3);
		assertArrayEquals(bytes(0x0C, 0x10, 0xFB, 0x22, 0x00, 0x01, 0x11, 0x70,
				0x33, 0x00, 0x00, 0x00, 0x01, 0x2A, 0x05, 0xF2, 0x00), out.toByteArray());
	}

	/**
	 * Tags 15 and 255 both go into a second byte, and 256 no longer fits one, so the write throws
	 * with the tag in its message.
	 */
	@Test
	public void tagsFromFifteenTakeASecondByteAndAboveByteRangeThrow() {
		JceOutputStream out = new JceOutputStream();
		out.write(1, 15);
		out.write(1, 255);
		assertArrayEquals(bytes(0xF0, 15, 1, 0xF0, 0xFF, 1), out.toByteArray());
		try {
			out.write(1, 256);
			fail();
		} catch (JceEncodeException expected) {
			assertTrue(expected.getMessage().contains("256"));
		}
	}

	@Test
	public void longStringsUseFourByteLengthAndBufferGrowsKeepingBytes() {
		char[] chars = new char[300];
		Arrays.fill(chars, 'x');
		// A capacity of 4 forces the buffer to grow before the 300-character string, so these
		// checks show growth keeps earlier bytes.
		JceOutputStream out = new JceOutputStream(4);
		out.write(7, 0);
		out.write(new String(chars), 1);
		byte[] b = out.toByteArray();
		// 2 bytes for 7 at tag 0, 1 header byte, 4 length bytes and 300 characters.
		assertEquals(2 + 1 + 4 + 300, b.length);
		assertArrayEquals(bytes(0x00, 7, 0x17, 0, 0, 1, 44), Arrays.copyOf(b, 7));
		assertEquals('x', b[b.length - 1]);
	}

	@Test
	public void containersAndObjectDispatch() {
		Map<String, Integer> m = new HashMap<String, Integer>();
		m.put("k", 2);
		JceOutputStream out = new JceOutputStream();
		out.write((Object) m, 0);
		out.write((Object) new byte[] {9, 8}, 1);
		out.write((Object) Arrays.asList(true), 2);
		assertArrayEquals(bytes(0x08, 0x00, 1, 0x06, 1, 'k', 0x10, 2,
				0x1D, 0x00, 0x00, 2, 9, 8,
				0x29, 0x00, 1, 0x00, 1), out.toByteArray());
		try {
			// A plain Object has no encoding, so write(Object) throws JceEncodeException.
			out.write(new Object(), 3);
			fail();
		} catch (JceEncodeException expected) {
		}
	}

	@Test
	public void charsetAppliesToLaterStrings() {
		JceOutputStream out = new JceOutputStream();
		out.write("\u4e2d", 0);
		// The charset applies only to strings written later; the first string keeps its bytes, and
		// the same character encodes differently after the change.
		out.setServerEncoding("UTF-8");
		out.write("\u4e2d", 1);
		assertArrayEquals(bytes(0x06, 2, 0xD6, 0xD0, 0x16, 3, 0xE4, 0xB8, 0xAD), out.toByteArray());
	}
}
