/*
 * Contract for storing, querying and clearing the current login's uid and token.
 */
package com.tencent.ibg.voov.livecore.qtx.account;

public interface AccountSession {
	public void save(long uid, byte[] token, byte[] secret);
	public boolean isLoggedIn();
	public long getUid();
	public byte[] getToken();
	public void clear();
}
