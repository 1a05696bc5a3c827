package com.tencent.ibg.voov.livecore.qtx;

/**
 * Connection lifecycle callbacks. Errors and failed connections carry a code and a message.
 */
public interface DriverListener {
	public void onConnected(ProtocolDriver driver, String host, int port, int time);
	public void onClosed(ProtocolDriver driver);
	public void onError(ProtocolDriver driver, int code, String message);
	public void onConnectionFailed(ProtocolDriver driver, int code, String message);
}
