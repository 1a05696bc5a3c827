package com.tencent.ibg.voov.livecore.qtx;

/**
 * Connection lifecycle callbacks. Errors and disconnects carry the connection sequence.
 */
public interface DriverListener {
	public void onConnecting(ProtocolDriver driver, String host, int port, int timeout);
	public void onConnected(ProtocolDriver driver);
	public void onError(ProtocolDriver driver, int connectionSeq, String reason);
	public void onDisconnected(ProtocolDriver driver, int connectionSeq, String reason);
}
