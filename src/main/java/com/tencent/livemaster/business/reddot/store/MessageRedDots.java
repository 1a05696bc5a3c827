/*
 * Translates message-page red-dot state to and from the shared store, using one store id per flag
 * or count. loadState gathers three flags and their counts into a RedDotState. The other load/save
 * pairs handle ids 2000102, 2006, 1003 and 2000098 one at a time. Every value is read from or
 * written to ServiceLocator.getRedDotStore() directly.
 */
package com.tencent.livemaster.business.reddot.store;

import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.reddot.state.RedDotState;

public class MessageRedDots extends RedDotBase {

	public static RedDotState loadState() {
		boolean taskFlag = ServiceLocator.getRedDotStore().isRedDotShown(2000099);
		boolean unreadFlag = ServiceLocator.getRedDotStore().isRedDotShown(2000101);
		boolean channelFlag = ServiceLocator.getRedDotStore().isRedDotShown(2000098);

		int taskCount = ServiceLocator.getRedDotStore().getRedDotCount(2000099);
		int fansCount = ServiceLocator.getRedDotStore().getRedDotCount(2000101);
		int channelCount = ServiceLocator.getRedDotStore().getRedDotCount(2000098);

		// Flags are read under 2000099, 2000101 and 2000098, but the task and fans counts are
		// attached under keys 1003 and 2006. For example, a fans count of 4 stored under 2000101
		// is set with setCount(2006, 4).
		RedDotState state = new RedDotState(taskFlag, unreadFlag, channelFlag);
		state.setCount(1003, taskCount);
		state.setCount(2006, fansCount);
		state.setCount(2000098, channelCount);
		return state;
	}

	public static void saveState(RedDotState state) {
		// Writes only the three flags, not the counts. A null state writes nothing.
		if (state != null) {
			saveRedDot(2000099, state.isTaskVisible());
			saveRedDot(2000101, state.isFansVisible());
			saveRedDot(2000098, state.isPublishVisible());
		}
	}


	/**
	 * The returned count is always 0, even though saveShownState stores a count under 2000102.
	 */
	public static ListItemState loadShownState() {
		boolean redDotFlag = ServiceLocator.getRedDotStore().isRedDotShown(2000102);
		return new ListItemState(redDotFlag, 0);
	}

	public static void saveShownState(ListItemState state) {
		saveRedDot(2000102, state.isFlag());
		saveRedDotCount(2000102, state.getCount());
	}

	public static ListItemState loadCountState() {
		boolean redDotFlag = ServiceLocator.getRedDotStore().isRedDotShown(2006);
		int count = ServiceLocator.getRedDotStore().getRedDotCount(2006);
		return new ListItemState(redDotFlag, count);
	}

	public static void saveCountState(ListItemState state) {
		if (state != null) {
			saveRedDot(2006, state.isFlag());
			saveRedDotCount(2006, state.getCount());
		}
	}

	public static boolean isFlagShown() {
		return readRedDot(1003);
	}

	public static void setFlagShown(boolean shown) {
		saveRedDot(1003, shown);
	}


	public static ListItemState loadReadState() {
		boolean redDotFlag = ServiceLocator.getRedDotStore().isRedDotShown(2000098);
		return new ListItemState(redDotFlag, 0);
	}

	public static void setReadState(boolean readFlag) {
		saveRedDot(2000098, readFlag);
	}
}
