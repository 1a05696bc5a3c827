/*
 * Translates the Mine page's red-dot state to and from the shared store. loadState and saveState
 * move three flags, under ids 3000001 to 3000003, and counts for the first two through
 * UnreadState. The CountRedDotState pair covers id 2002, the ShownRedDotState pair covers id 2003,
 * and isFlagShown/setFlagShown cover id 1004.
 */
package com.tencent.livemaster.business.reddot.store;

import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.unread.state.model.UnreadState;
import com.tencent.livemaster.business.reddot.state2.CountRedDotState;
import com.tencent.livemaster.business.reddot.state2.ShownRedDotState;

public class MineRedDots extends RedDotBase {

	public static UnreadState loadState() {
		boolean messageFlag = ServiceLocator.getRedDotStore().isRedDotShown(3000001);
		boolean chatFlag = ServiceLocator.getRedDotStore().isRedDotShown(3000002);
		boolean dotFlag = ServiceLocator.getRedDotStore().isRedDotShown(3000003);

		int messageCount = ServiceLocator.getRedDotStore().getRedDotCount(3000001);
		int chatCount = ServiceLocator.getRedDotStore().getRedDotCount(3000002);

		// Id 3000003 has a flag but no count, so only the other two counts are attached.
		UnreadState state = new UnreadState(messageFlag, chatFlag, dotFlag);
		state.setCount(3000001, messageCount);
		state.setCount(3000002, chatCount);
		return state;
	}

	public static void saveState(UnreadState state) {
		// A null state writes nothing. Otherwise each of the five values is written separately, so
		// if one write throws, the earlier writes stay in place.
		if (state != null) {
			saveRedDot(3000001, state.isMessageVisible());
			saveRedDot(3000002, state.isChatVisible());
			saveRedDot(3000003, state.isDotVisible());

			saveRedDotCount(3000001, state.getMessageCount());
			saveRedDotCount(3000002, state.getChatCount());
		}
	}

	/**
	 * Id 2002 is the only id that CountRedDotState's For setters accept, so a state loaded here
	 * can be updated with setShownFor(2002, ...).
	 */
	public static CountRedDotState loadShownState() {
		boolean redDotFlag = ServiceLocator.getRedDotStore().isRedDotShown(2002);
		int count = ServiceLocator.getRedDotStore().getRedDotCount(2002);
		return new CountRedDotState(redDotFlag, count);
	}

	public static void saveShownState(CountRedDotState state) {
		if (state != null) {
			saveRedDot(2002, state.isShown());
			saveRedDotCount(2002, state.getCount());
		}
	}

	public static ShownRedDotState loadCountState() {
		boolean redDotFlag = ServiceLocator.getRedDotStore().isRedDotShown(2003);
		int count = ServiceLocator.getRedDotStore().getRedDotCount(2003);
		return new ShownRedDotState(redDotFlag, count);
	}

	public static void saveCountState(ShownRedDotState state) {
		if (state != null) {
			saveRedDot(2003, state.isShown());
			saveRedDotCount(2003, state.getCount());
		}
	}

	public static boolean isFlagShown() {
		return readRedDot(1004);
	}

	public static void setFlagShown(boolean shown) {
		saveRedDot(1004, shown);
	}
}
