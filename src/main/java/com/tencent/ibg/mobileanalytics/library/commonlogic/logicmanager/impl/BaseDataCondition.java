/*
 * Abstract holder for EProcessResponseResult, whose two values are OK and ReSendRequest.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl;

public abstract class BaseDataCondition {

	public enum EProcessResponseResult {
		OK,
		ReSendRequest
	}

}
