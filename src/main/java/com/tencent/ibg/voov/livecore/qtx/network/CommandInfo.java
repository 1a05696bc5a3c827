/*
 * Holds Request2, the record of one outgoing request: its command pair, payload, callbacks, timing
 * and id, plus helpers that format the command pair as hex text.
 */
package com.tencent.ibg.voov.livecore.qtx.network;

public class CommandInfo {

	
	public static class Request2 {
		public int command;
		public int subCommand;
		public Object context;
		public ErrorCallback errorCallback;
		public ResponseCallback responseCallback;
		public CompletionCallback completion;
		public byte[] payload;
		public long timeout = 0;
		public long startTime = 0;
		public int requestId;
		public byte[] extra = null;
		
		@Override
		public String toString() {
			return String.format("command/subcmd is %s/%s", Integer.toHexString(command), Integer.toHexString(subCommand));
		}
		
		/**
		 * Both values are printed in hex without padding: command 0x12 and sub-command 5 give
		 * "12_5".
		 */
		public String commandKey() {
			return String.format("%s_%s", Integer.toHexString(command), Integer.toHexString(subCommand));
		}
		
		/**
		 * The id is printed in decimal: id 7 with the key above gives "request_7_12_5".
		 */
		public String requestTag() {
			return String.format("request_%d_%s", requestId, commandKey());
		}
	}
}
