/*
 * Mutable record of one outgoing frame: its command pair, header and payload bytes,
 * acknowledgement and retry settings, and the originating request.
 */
package com.tencent.ibg.voov.livecore.qtx;

import com.tencent.ibg.voov.livecore.qtx.network.CommandInfo;

public class Frame2 {
	public int length;
	public int command;
	public int subCommand;
	public byte[] header;
	public byte[] payload;
	public long timestamp;
	public boolean needAck = true;
	public byte[] sessionKey = null;
	public int retryCount = 0;

	public CommandInfo.Request2 requestInfo = null;
}
