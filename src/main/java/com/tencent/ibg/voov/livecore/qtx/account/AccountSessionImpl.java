/*
 * Lazily created holder for the uid, token and secret of one login. save stores the given array
 * references, and clear resets all three values.
 */
package com.tencent.ibg.voov.livecore.qtx.account;

import com.tencent.ibg.voov.livecore.protocol.SessionManager;

public class AccountSessionImpl implements AccountSession {

	private long uid;
	private byte[] token;
	private byte[] secret;

	private static AccountSession instance;

	public static AccountSession getInstance() {
		if (instance == null) {
			instance = new AccountSessionImpl();
		}
		return instance;
	}

	@Override
	public boolean isLoggedIn() {
		// Reads the uid field directly, so this check never triggers the session load that getUid
		// performs.
		if (uid == 0 || token == null || secret == null) {
			return false;
		}
		return true;
	}

	@Override
	public long getUid() {
		// A uid of 0 counts as unset, so the value is loaded from SessionManager's stored session
		// and kept.
		if (uid == 0) {
			uid = SessionManager.getInstance().loadSession().getUin();
		}
		
		return uid;
	}

	@Override
	public byte[] getToken() {
		return token;
	}

	@Override
	public void save(long uid, byte[] token, byte[] secret) {
		this.uid = uid;
		this.token = token;
		this.secret = secret;

	}
	
	@Override
	public void clear(){
		this.uid = 0;
		this.token = null;
		this.secret = null;
	}

}
