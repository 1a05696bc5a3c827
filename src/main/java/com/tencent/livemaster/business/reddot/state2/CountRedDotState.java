/*
 * Holds a shown flag and a count for one red dot. The setters ending in For change state only when
 * given business id 2002, so calls for any other id are ignored. setCount, by contrast, writes
 * unconditionally.
 */
package com.tencent.livemaster.business.reddot.state2;

public class CountRedDotState {

	private boolean shown;
	private int count;

	public CountRedDotState(boolean shown, int count) {
		this.shown = shown;
		this.count = count;
	}

	public boolean isShown() {
		return shown;
	}

	public void setShownFor(int bizid, boolean shown) {
		if (bizid == 2002) {
			this.shown = shown;
		}
	}

	public int getCount() {
		return count;
	}

	public void setCountFor(int bizid, int count) {
		if (bizid == 2002) {
			this.count = count;
		}
	}

	public void setCount(int count) {
		this.count = count;
	}
}
