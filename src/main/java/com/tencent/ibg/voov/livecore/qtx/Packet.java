/*
 * Packets are reused through a static free list that is linked by nextInPool and guarded by
 * poolLock. obtain pops the head of the list under the lock, or allocates when the list is empty.
 * The private constructor makes obtain the only way to get an instance.
 */
package com.tencent.ibg.voov.livecore.qtx;

public class Packet {

	private static Packet pool = null;
	private static final Object poolLock = new Object();
	private static int poolSize = 0;

	public int length = 0;
	public int command = 0;
	public int subCommand = 0;

	public int requestId = 0;
	public long timestamp = 0;
	public int flags = 0;
	public int retries = 0;

	public byte[] body = null;
	public byte[] extra = null;

	public byte[] header = null;

	protected Packet nextInPool = null;

	private Packet() {

	}

	@Override
	protected Object clone() {
		// The copy comes from the pool and shares the same body and header arrays; length,
		// timestamp, retries and extra are left at the obtained instance's values.
		Packet clone = Packet.obtain();

		clone.command = this.command;
		clone.subCommand = this.subCommand;
		clone.requestId = this.requestId;
		clone.body = this.body;
		clone.nextInPool = this.nextInPool;
		clone.flags = this.flags;
		clone.header = this.header;

		return clone;
	}

	public static Packet obtain() {
		synchronized (poolLock) {
			if (pool != null) {
				Packet ret = pool;
				pool = ret.nextInPool;
				ret.nextInPool = null;
				poolSize--;
				return ret;
			}
		}
		return new Packet();
	}


}
