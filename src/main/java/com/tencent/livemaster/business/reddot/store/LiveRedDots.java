/*
 * Reads and writes two persisted red-dot flags through RedDotBase, logging each access: id 2007
 * through isShown/setShown and id 1000101 through the prompt pair.
 */
package com.tencent.livemaster.business.reddot.store;

public class LiveRedDots extends RedDotBase {

	public static boolean isShown() {
		return readRedDot(2007);
	}

	public static void setShown(boolean shown) {
		saveRedDot(2007, shown);
	}

	public static boolean isPromptShown() {
		return readRedDot(1000101);
	}

	public static void setPromptShown(boolean shown) {
		saveRedDot(1000101, shown);
	}
}
