/*
 * Maps channel-related red dots onto the shared red-dot store. loadState reads the flag and count
 * of ids 2004 and 1002 into one StateFlags. saveState instead writes a single summary flag and
 * count, taken from isActive and total, under id 1000098. The remaining load/save pairs read or
 * write only the 2004 flag or only the 1002 flag, and their loaded states carry a count of 0.
 */
package com.tencent.livemaster.business.reddot.store;

import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.tips.notify.state.StateFlags;

public class ChannelRedDots extends RedDotBase {

	public static StateFlags loadState() {
		boolean channelFlag = ServiceLocator.getRedDotStore().isRedDotShown(2004);
		boolean announcement = ServiceLocator.getRedDotStore().isRedDotShown(1002);
		int channelCount = ServiceLocator.getRedDotStore().getRedDotCount(2004);
		int announceCount = ServiceLocator.getRedDotStore().getRedDotCount(1002);

		// The constructor takes the 2004 flag first and the 1002 flag second, and the counts are
		// then attached under those same keys.
		StateFlags stateFlags = new StateFlags(channelFlag, announcement);
		stateFlags.setCountByKey(2004, channelCount);
		stateFlags.setCountByKey(1002, announceCount);
		return stateFlags;
	}

	public static void saveState(StateFlags stateFlags) {
		// A null argument writes nothing.
		if (stateFlags != null) {
			saveRedDot(1000098, stateFlags.isActive());
			saveRedDotCount(1000098, stateFlags.total());
		}
	}


	public static ListItemState loadShownState() {
		boolean redDotFlag = ServiceLocator.getRedDotStore().isRedDotShown(2004);
		return new ListItemState(redDotFlag, 0);
	}

	public static void saveShownState(ListItemState state) {
		if (state != null) {
			saveRedDot(2004, state.isFlag());
		}
	}

	public static ListItemState loadFlagState() {
		boolean redDotFlag = ServiceLocator.getRedDotStore().isRedDotShown(1002);
		return new ListItemState(redDotFlag, 0);
	}

	public static void saveFlagState(ListItemState state) {
		if (state != null) {
			saveRedDot(1002, state.isFlag());
		}
	}
}
