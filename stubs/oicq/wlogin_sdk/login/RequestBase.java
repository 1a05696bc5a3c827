// Stand-in for the request base class of Tencent's wlogin SDK (oicq.wlogin_sdk, not served), in
// the package its callers name. It frames a request body as a packet:
// 0x02, 2-byte packet length, 2-byte request type, body, 0x03.
package oicq.wlogin_sdk.login;

import java.nio.ByteBuffer;

public class RequestBase {

	protected int requestType;

	protected byte[] packRequest(byte[] body) {
		ByteBuffer packet = ByteBuffer.allocate(body.length + 6);
		packet.put((byte) 0x02);
		packet.putShort((short) (body.length + 6));
		packet.putShort((short) requestType);
		packet.put(body);
		packet.put((byte) 0x03);
		return packet.array();
	}
}
