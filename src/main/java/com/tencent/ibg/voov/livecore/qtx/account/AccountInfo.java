/*
 * Public-field record of an account's code, nickname, id, rank and version.
 */
package com.tencent.ibg.voov.livecore.qtx.account;

public class AccountInfo {
	public int code;
	public String nickname;
	
	public int id;
	public int rank;
	public int version;
}
