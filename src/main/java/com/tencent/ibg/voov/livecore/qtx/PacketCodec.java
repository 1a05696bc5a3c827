package com.tencent.ibg.voov.livecore.qtx;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contract for turning packets and frames into bytes and back.
 */
public interface PacketCodec {

	int computeLength(Frame2 frame);

	void onBytesReceived(byte[] data);

	boolean onReceive(Packet p);

	boolean readPacket(Packet p, InputStream istream);

	boolean writeFrame(Frame2 f,OutputStream os);

}
