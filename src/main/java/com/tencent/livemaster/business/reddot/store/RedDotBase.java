/*
 * Shared helpers that wrap the red-dot store from ServiceLocator and log every read and write
 * under the RED_DOT tag, with the business id and value.
 */
package com.tencent.livemaster.business.reddot.store;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.account.ServiceLocator;

public class RedDotBase {

	protected static boolean readRedDot(int bizid) {
		boolean shown = ServiceLocator.getRedDotStore().isRedDotShown(bizid);
		Logger.info("RED_DOT", "read bizid= " + bizid + "  red =" + shown);
		return shown;
	}

	protected static void saveRedDot(int bizid, boolean shown) {
		// The log line comes before the store write, so it still appears if setRedDotShown throws.
		Logger.info("RED_DOT", "save bizid= " + bizid + "  isShown =" + shown);
		ServiceLocator.getRedDotStore().setRedDotShown(bizid, shown);
	}

	protected static void saveRedDotCount(int bizid, int count) {
		Logger.info("RED_DOT", "save bizid= " + bizid + "  count =" + count);
		ServiceLocator.getRedDotStore().setRedDotCount(bizid, count);
	}
}
