/*
 * Encodes numbers, strings, maps, arrays, collections and JceStruct values as tagged fields in a
 * ByteBuffer that grows on demand. Each writer first reserves room, then writes a header through
 * writeHead and then its payload. Container writers recurse through the typed overloads and
 * through write(Object), which picks an overload by runtime type. Integers shrink to the narrowest
 * width that holds the value. toByteArray copies out what has been written; getByteBuffer returns
 * the current buffer, which reserve may later replace.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Encodes values into a growing ByteBuffer as tagged fields: a one- or two-byte header carrying
 * type and tag, then the payload. Strings use charset serverEncoding, which is GBK unless changed
 * by setServerEncoding(String).
 */
public class JceOutputStream {
	/**
	 * Called only from reserve, when allocating a larger buffer fails.
	 */
	private OnIllegalArgumentException exceptionHandler;
	protected String serverEncoding = "GBK";

	private ByteBuffer buffer;

	public JceOutputStream(int capacity) {
		buffer = ByteBuffer.allocate(capacity);
	}
	
	public JceOutputStream() {
		this(128);
	}

	/**
	 * The returned buffer stops being the live one once a later reserve grows the stream.
	 */
	public ByteBuffer getByteBuffer() {
		return buffer;
	}

	public byte[] toByteArray() {
		// Only bytes up to position are copied, not the whole capacity.
		byte[] bs = new byte[buffer.position()];

		System.arraycopy(buffer.array(), 0, bs, 0, buffer.position());

		return bs;
	}

	/**
	 * Every writer reserves its worst-case size here first. Growth example: capacity 128 and len
	 * 200 give (128 + 200) * 2 = 656. If the capacity overflows to a negative value, allocate
	 * throws; exceptionHandler sees the exception before it is rethrown.
	 */
	public void reserve(int len) {
		if (buffer.remaining() < len) {
			int newcap = (buffer.capacity() + len) * 2;
			try {
				ByteBuffer nb = ByteBuffer.allocate(newcap);

				// Copies just the written bytes, so the new buffer's position matches the old one
				// and writing carries on where it stopped.
				nb.put(buffer.array(), 0, buffer.position());

				buffer = nb;
			} catch (IllegalArgumentException ex) {
				if (exceptionHandler != null) {
					exceptionHandler.onException(ex, buffer, len,
							newcap);
				}
				throw ex;
			}
		}
	}

	public void writeHead(byte type, int tag) {
		// Tags 0 to 14 share one byte with the type, such as tag 3 and type 2 giving 0x32; tag 15
		// and up write 0xF0 with the type, then the tag as a second byte, so tag 20 of type 6
		// gives 0xF6 0x14.
		if (tag < 15) {
			buffer.put((byte) ((tag << 4) | type));
		} else if (tag < 256) {
			buffer.put((byte) (0xF0 | type));
			buffer.put((byte) tag);
		} else {
			throw new JceEncodeException("tag is too large: " + tag);
		}
	}

	public void write(boolean b, int tag) {
		// false becomes the zero byte, written as a bare type-12 header; true becomes type 0
		// followed by the byte 1.
		write((byte) (b ? 1 : 0), tag);
	}

	public void write(byte b, int tag) {
		// At most two header bytes plus one payload byte.
		reserve(3);
		// A zero is sent as a type-12 header alone, with no payload.
		if (b == 0) {
			writeHead((byte) 12, tag);
		} else {
			writeHead((byte) 0, tag);
			this.buffer.put(b);
		}
	}

	public void write(short n, int tag) {
		reserve(4);
		// Values that fit in a byte fall through to the byte writer, so 100 costs two bytes in
		// all.
		if ((n >= -128) && (n <= 127)) {
			write((byte) n, tag);
		} else {
			writeHead((byte) 1, tag);
			buffer.putShort(n);
		}
	}

	public void write(int n, int tag) {
		reserve(6);
		// For example 40000 exceeds 32767 and takes type 2 with four bytes, while 300 drops to the
		// short form.
		if ((n >= -32768) && (n <= 32767)) {
			write((short) n, tag);
		} else {
			writeHead((byte) 2, tag);
			buffer.putInt(n);
		}
	}

	public void write(long n, int tag) {
		reserve(10);
		if ((n >= -2147483648L) && (n <= 2147483647L)) {
			write((int) n, tag);
		} else {
			writeHead((byte) 3, tag);
			buffer.putLong(n);
		}
	}

	public void write(float n, int tag) {
		reserve(6);
		writeHead((byte) 4, tag);
		buffer.putFloat(n);
	}

	public void write(double n, int tag) {
		reserve(10);
		writeHead((byte) 5, tag);
		buffer.putDouble(n);
	}

	public void write(String s, int tag) {
		byte[] strs;
		try {
			strs = s.getBytes(serverEncoding);
		} catch (UnsupportedEncodingException ex) {
			// An unknown charset name falls back to the platform default charset.
			strs = s.getBytes();
		}
		// Ten bytes cover the header and the longest length prefix.
		reserve(strs.length + 10);
		// Up to 255 bytes use type 6 with a one-byte length; longer strings use type 7 with a
		// four-byte length.
		if (strs.length > 255) {
			writeHead((byte) 7, tag);
			buffer.putInt(strs.length);
			buffer.put(strs);
		} else {
			writeHead((byte) 6, tag);
			buffer.put((byte) strs.length);
			buffer.put(strs);
		}
	}

	public <K, V> void write(Map<K, V> m, int tag) {
		reserve(8);
		writeHead((byte) 8, tag);
		// A null map is written as an empty one; keys then go under tag 0 and values under tag 1.
		write(m == null ? 0 : m.size(), 0);
		if (m != null)
			for (Map.Entry<K, V> en : m.entrySet()) {
				write(en.getKey(), 0);
				write(en.getValue(), 1);
			}
	}

	/**
	 * reserve(8) covers only the header and the length; each element reserves its own space.
	 */
	public void write(boolean[] array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		write(array.length, 0);
		for (boolean it : array)
			write(it, 0);
	}

	public void write(byte[] array, int tag) {
		reserve(8 + array.length);
		writeHead((byte) 13, tag);
		// An inner header of type 0 and tag 0 precedes the length and raw bytes, unlike the other
		// arrays.
		writeHead((byte) 0, 0);
		write(array.length, 0);
		buffer.put(array);
	}

	public void write(short[] array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		// The element count goes under tag 0, then each element under tag 0.
		write(array.length, 0);
		for (short it : array)
			write(it, 0);
	}

	public void write(int[] array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		write(array.length, 0);
		for (int it : array)
			write(it, 0);
	}

	public void write(long[] array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		write(array.length, 0);
		for (long it : array)
			write(it, 0);
	}

	public void write(float[] array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		write(array.length, 0);
		for (float it : array)
			write(it, 0);
	}

	public void write(double[] array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		write(array.length, 0);
		for (double it : array)
			write(it, 0);
	}

	private void write(Object[] array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		write(array.length, 0);
		for (Object it : array)
			write(it, 0);
	}

	public <T> void write(Collection<T> array, int tag) {
		reserve(8);
		writeHead((byte) 9, tag);
		write(array == null ? 0 : array.size(), 0);
		if (array != null)
			for (T it : array)
				write(it, 0);
	}

	public void write(JceStruct v, int tag) {
		reserve(2);
		writeHead((byte) 10, tag);
		// The struct may write any amount, so room for the closing header is reserved again after
		// it.
		v.writeTo(this);
		reserve(2);
		// Type 11 with tag 0 ends the struct begun by the type-10 header.
		writeHead((byte) 11, 0);
	}

	public void write(Object v, int tag) {
		if ((v instanceof Byte))
			write(((Byte) v).byteValue(), tag);
		else if ((v instanceof Boolean))
			write(((Boolean) v).booleanValue(), tag);
		else if ((v instanceof Short))
			write(((Short) v).shortValue(), tag);
		else if ((v instanceof Integer))
			write(((Integer) v).intValue(), tag);
		else if ((v instanceof Long))
			write(((Long) v).longValue(), tag);
		else if ((v instanceof Float))
			write(((Float) v).floatValue(), tag);
		else if ((v instanceof Double))
			write(((Double) v).doubleValue(), tag);
		else if ((v instanceof String))
			write((String) v, tag);
		else if ((v instanceof Map))
			write((Map<?, ?>) v, tag);
		else if ((v instanceof List))
			write((List<?>) v, tag);
		else if ((v instanceof JceStruct))
			write((JceStruct) v, tag);
		else if ((v instanceof byte[]))
			write((byte[]) v, tag);
		else if ((v instanceof boolean[]))
			write((boolean[]) v, tag);
		else if ((v instanceof short[]))
			write((short[]) v, tag);
		else if ((v instanceof int[]))
			write((int[]) v, tag);
		else if ((v instanceof long[]))
			write((long[]) v, tag);
		else if ((v instanceof float[]))
			write((float[]) v, tag);
		else if ((v instanceof double[]))
			write((double[]) v, tag);
		else if (v.getClass().isArray())
			write((Object[]) v, tag);
	    else if (v instanceof Collection<?>) {
			write((Collection<?>) v, tag);
	    } else {
			throw new JceEncodeException("write object error: unsupport type. " + v.getClass());
	    }
	}

	public int setServerEncoding(String encode) {
		serverEncoding = encode;
		// Always returns 0; the new charset applies to strings written after this call.
		return 0;
	}

	public void setExceptionHandler(OnIllegalArgumentException aErrorHandler) {
		exceptionHandler = aErrorHandler;
	}
}
