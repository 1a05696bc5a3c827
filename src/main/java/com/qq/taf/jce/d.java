package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Encodes values into a growing ByteBuffer as tagged fields: a one- or two-byte header carrying
 * type and tag, then the payload. Strings use charset a, which is GBK unless changed by a(String).
 */
public class d {
	private f c;
	protected String a = "GBK";

	private ByteBuffer b;

	public d(int capacity) {
		b = ByteBuffer.allocate(capacity);
	}
	
	public d() {
		this(128);
	}

	public ByteBuffer a() {
		return b;
	}

	/**
	 * Copies only the bytes written so far, so later writes do not change the returned array.
	 */
	public byte[] b() {
		byte[] bs = new byte[b.position()];

		System.arraycopy(b.array(), 0, bs, 0, b.position());

		return bs;
	}

	/**
	 * Every writer reserves its worst-case size here first. Growth example: capacity 128 and len
	 * 200 give (128 + 200) * 2 = 656. If the capacity overflows to a negative value, allocate
	 * throws; handler c sees the exception before it is rethrown.
	 */
	public void a(int len) {
		if (b.remaining() < len) {
			int newcap = (b.capacity() + len) * 2;
			try {
				ByteBuffer nb = ByteBuffer.allocate(newcap);

				nb.put(b.array(), 0, b.position());

				b = nb;
			} catch (IllegalArgumentException ex) {
				if (c != null) {
					c.a(ex, b, len,
							newcap);
				}
				throw ex;
			}
		}
	}

	/**
	 * Tags 0–14 share one byte with the type, so tag 3 with type 2 gives 0x32. Tags 15–255 use
	 * 0xF0 | type followed by a tag byte. Larger tags throw.
	 */
	public void a(byte type, int tag) {
		if (tag < 15) {
			b.put((byte) ((tag << 4) | type));
		} else if (tag < 256) {
			b.put((byte) (0xF0 | type));
			b.put((byte) tag);
		} else {
			throw new JceEncodeException("tag is too large: " + tag);
		}
	}

	/**
	 * False becomes the zero byte, so it is written as a bare type-12 header.
	 */
	public void a(boolean b, int tag) {
		b((byte) (b ? 1 : 0), tag);
	}

	/**
	 * Zero is written as type 12 with no payload. Three bytes cover a two-byte header plus one
	 * value byte.
	 */
	public void b(byte b, int tag) {
		a(3);
		if (b == 0) {
			a((byte) 12, tag);
		} else {
			a((byte) 0, tag);
			this.b.put(b);
		}
	}

	/**
	 * Each integer writer falls back to the next smaller one when the value fits. For example, 300
	 * passed as a long is stored as a short.
	 */
	public void a(short n, int tag) {
		a(4);
		if ((n >= -128) && (n <= 127)) {
			b((byte) n, tag);
		} else {
			a((byte) 1, tag);
			b.putShort(n);
		}
	}

	public void a(int n, int tag) {
		a(6);
		if ((n >= -32768) && (n <= 32767)) {
			a((short) n, tag);
		} else {
			a((byte) 2, tag);
			b.putInt(n);
		}
	}

	public void a(long n, int tag) {
		a(10);
		if ((n >= -2147483648L) && (n <= 2147483647L)) {
			a((int) n, tag);
		} else {
			a((byte) 3, tag);
			b.putLong(n);
		}
	}

	public void a(float n, int tag) {
		a(6);
		a((byte) 4, tag);
		b.putFloat(n);
	}

	public void a(double n, int tag) {
		a(10);
		a((byte) 5, tag);
		b.putDouble(n);
	}

	/**
	 * Lengths up to 255 use type 6 with one length byte. Longer strings use type 7 with a
	 * four-byte length. An unknown charset falls back to the platform default.
	 */
	public void a(String s, int tag) {
		byte[] strs;
		try {
			strs = s.getBytes(a);
		} catch (UnsupportedEncodingException ex) {
			strs = s.getBytes();
		}
		a(strs.length + 10);
		if (strs.length > 255) {
			a((byte) 7, tag);
			b.putInt(strs.length);
			b.put(strs);
		} else {
			a((byte) 6, tag);
			b.put((byte) strs.length);
			b.put(strs);
		}
	}

	/**
	 * A null map is written with size 0. Keys go under tag 0 and values under tag 1.
	 */
	public <K, V> void a(Map<K, V> m, int tag) {
		a(8);
		a((byte) 8, tag);
		a(m == null ? 0 : m.size(), 0);
		if (m != null)
			for (Map.Entry<K, V> en : m.entrySet()) {
				a(en.getKey(), 0);
				a(en.getValue(), 1);
			}
	}

	/**
	 * a(8) covers only the header and the length; each element reserves its own space.
	 */
	public void a(boolean[] array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array.length, 0);
		for (boolean it : array)
			a(it, 0);
	}

	/**
	 * Type 13 is followed by one zero header byte, then the length, then the raw bytes, all
	 * reserved up front.
	 */
	public void a(byte[] array, int tag) {
		a(8 + array.length);
		a((byte) 13, tag);
		a((byte) 0, 0);
		a(array.length, 0);
		b.put(array);
	}

	public void a(short[] array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array.length, 0);
		for (short it : array)
			a(it, 0);
	}

	public void a(int[] array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array.length, 0);
		for (int it : array)
			a(it, 0);
	}

	public void a(long[] array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array.length, 0);
		for (long it : array)
			a(it, 0);
	}

	public void a(float[] array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array.length, 0);
		for (float it : array)
			a(it, 0);
	}

	public void a(double[] array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array.length, 0);
		for (double it : array)
			a(it, 0);
	}

	private void a(Object[] array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array.length, 0);
		for (Object it : array)
			a(it, 0);
	}

	public <T> void a(Collection<T> array, int tag) {
		a(8);
		a((byte) 9, tag);
		a(array == null ? 0 : array.size(), 0);
		if (array != null)
			for (T it : array)
				a(it, 0);
	}

	/**
	 * After the struct writes its fields, type 11 with tag 0 closes it.
	 */
	public void a(JceStruct v, int tag) {
		a(2);
		a((byte) 10, tag);
		v.writeTo(this);
		a(2);
		a((byte) 11, 0);
	}

	/**
	 * Order matters: specific array types are checked before the generic isArray case, and List
	 * goes through the Collection writer. A null v reaches v.getClass() and throws
	 * NullPointerException.
	 */
	public void a(Object v, int tag) {
		if ((v instanceof Byte))
			b(((Byte) v).byteValue(), tag);
		else if ((v instanceof Boolean))
			a(((Boolean) v).booleanValue(), tag);
		else if ((v instanceof Short))
			a(((Short) v).shortValue(), tag);
		else if ((v instanceof Integer))
			a(((Integer) v).intValue(), tag);
		else if ((v instanceof Long))
			a(((Long) v).longValue(), tag);
		else if ((v instanceof Float))
			a(((Float) v).floatValue(), tag);
		else if ((v instanceof Double))
			a(((Double) v).doubleValue(), tag);
		else if ((v instanceof String))
			a((String) v, tag);
		else if ((v instanceof Map))
			a((Map<?, ?>) v, tag);
		else if ((v instanceof List))
			a((List<?>) v, tag);
		else if ((v instanceof JceStruct))
			a((JceStruct) v, tag);
		else if ((v instanceof byte[]))
			a((byte[]) v, tag);
		else if ((v instanceof boolean[]))
			a((boolean[]) v, tag);
		else if ((v instanceof short[]))
			a((short[]) v, tag);
		else if ((v instanceof int[]))
			a((int[]) v, tag);
		else if ((v instanceof long[]))
			a((long[]) v, tag);
		else if ((v instanceof float[]))
			a((float[]) v, tag);
		else if ((v instanceof double[]))
			a((double[]) v, tag);
		else if (v.getClass().isArray())
			a((Object[]) v, tag);
	    else if (v instanceof Collection<?>) {
			a((Collection<?>) v, tag);
	    } else {
			throw new JceEncodeException("write object error: unsupport type. " + v.getClass());
	    }
	}

	/**
	 * Only strings written after this call use the new charset.
	 */
	public int a(String encode) {
		a = encode;
		return 0;
	}

	public void a(f aErrorHandler) {
		c = aErrorHandler;
	}
}
