/*
 * One-byte packet type markers, each held as a single-element byte array.
 */
package com.tencent.ibg.voov.livecore.qtx;

public class ProtocolConstants {

	public interface PacketType {
		byte[] TYPE_REQUEST  = { 4 };
		byte[] TYPE_RESPONSE = { 2 };
		byte[] TYPE_ACK 	 = { 2 };
		byte[] TYPE_PUSH 	 = { 5 };
		byte[] TYPE_NOTIFY 	 = { 3 };
	}

}
