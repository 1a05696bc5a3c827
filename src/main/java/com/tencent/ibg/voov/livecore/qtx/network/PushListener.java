/*
 * Receives the command number and raw bytes of a pushed message.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

public interface PushListener {
	public void onPush(int command, byte[] data);
}
