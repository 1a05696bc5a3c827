package com.tencent.ibg.tcbusiness.protocol;

import java.io.Serializable;

/**
 * Base class of listing parameters based on a timestamp.
 */
public class TimeListParam implements Serializable {
	
	/**
	 * Page size constant; mNum starts at this value.
	 */
	public static final int DEFAULT_PAGE_SIZE = 20;
	/**
	 * newer than timestamp
	 */
	public static final int FLAG_NEWER = 1;
	/**
	 * older than timestamp
	 */
	public static final int FLAG_OLDER = -1;
	/**
	 * refresh the list (latest items)
	 */
	public static final int FLAG_REFRESH = 0;
	/**
	 * Changing this breaks deserialization of instances serialized with the current value.
	 */
	private static final long serialVersionUID = 8959773553580026146L;
	/**
	 * id of the list
	 */
	protected String mModuleId = "0";
	/**
	 * timestamp as refer to
	 */
	protected long mTimestamp = 0;
	/**
	 * number of records limit to retrieve
	 */
	protected int mNum = DEFAULT_PAGE_SIZE;
	/**
	 * flag indicates whether to get newer items or older items.
	 */
	protected int mFlag = FLAG_REFRESH;	

	/**
	 * Defaults: refresh flag, 20 items, module id "0", timestamp 0.
	 */
	public TimeListParam() {
	}
	
	/**
	 * 
	 * @param flag		newer or older items based on flag;
	 * @param num		number of items retrieved; 
	 */
	public TimeListParam(int flag, int num) {
		// Values are stored as given; flag is not checked against the FLAG_ constants and num may
		// be zero or negative.
		setmFlag(flag);
		setmNum(num);	
	}
	
	/**
	 * 
	 * @param flag		newer or older items based on flag;
	 * @param num		number of items retrieved; 
	 * @param moduleId	id of the list;
	 * @param timestamp	timestamp the items are referred to;
	 */
	public TimeListParam(int flag, int num, String moduleId, long timestamp) {
		setmFlag(flag);
		setmNum(num);	
		// A null moduleId replaces the "0" default.
		setmModuleId(moduleId);
		setmTimestamp(timestamp);
	}

	/**
	 * Gets the module id.
	 */
	public String getmModuleId() {
		return mModuleId;
	}

	public void setmModuleId(String mModuleId) {
		this.mModuleId = mModuleId;
	}

	public long getmTimestamp() {
		return mTimestamp;
	}

	public void setmTimestamp(long mTimestamp) {
		this.mTimestamp = mTimestamp;
	}

	public int getmNum() {
		return mNum;
	}

	public void setmNum(int mNum) {
		this.mNum = mNum;
	}

	public int getmFlag() {
		return mFlag;
	}

	public void setmFlag(int mFlag) {
		this.mFlag = mFlag;
	}

}
