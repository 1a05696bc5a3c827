// Stand-in for the wlogin SDK's TLV writer (not served): one byte of type, one byte of value
// length, then the value (big-endian numbers).
package oicq.wlogin_sdk.tlv;

import java.io.ByteArrayOutputStream;

public class TlvWriter {

	private final int type;
	private final ByteArrayOutputStream value = new ByteArrayOutputStream();

	public TlvWriter(int type) {
		this.type = type;
	}

	public void putByte(byte b) {
		value.write(b);
	}

	public void putInt(int n) {
		value.write(n >>> 24);
		value.write(n >>> 16);
		value.write(n >>> 8);
		value.write(n);
	}

	public void putBytes(byte[] data, int length) {
		value.write(data, 0, length);
	}

	public byte[] toBytes() {
		byte[] v = value.toByteArray();
		byte[] tlv = new byte[v.length + 2];
		tlv[0] = (byte) type;
		tlv[1] = (byte) v.length;
		System.arraycopy(v, 0, tlv, 2, v.length);
		return tlv;
	}
}
