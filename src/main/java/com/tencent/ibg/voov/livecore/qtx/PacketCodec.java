/*
 * Contract for computing frame lengths, writing frames to streams, and reading or receiving
 * packets.
 */
package com.tencent.ibg.voov.livecore.qtx;

import java.io.InputStream;
import java.io.OutputStream;

public interface PacketCodec {

	int computeLength(Frame2 frame);

	void onBytesReceived(byte[] data);

	boolean onReceive(Packet packet);

	boolean readPacket(Packet packet, InputStream in);

	boolean writeFrame(Frame2 frame,OutputStream os);

}
