/*
 * Keeps the red-dot flag for business id 2007 in sync between memory, the persisted red-dot store
 * and the event bus. An incoming BizMsgEvent with id 2007 turns the flag on, saves it through
 * LiveRedDots and posts both a count event and a change event tagged 2007. setRedDotState saves
 * the given value and posts only the change event tagged 2007.
 */
package com.tencent.livemaster.business.reddot.presenter;

import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.reddot.store.LiveRedDots;

public class LiveRedDotPresenter extends RequestManager implements RedDotContract {

	private boolean shown;

	/**
	 * The field initializer runs before the constructor body, so the listener is already non-null
	 * when it is registered. The bizid string is trimmed and then parsed. A value that is not a
	 * decimal integer makes Integer.valueOf throw NumberFormatException. Every id other than 2007
	 * is ignored.
	 */
	private EventListener<BizMsgEvent> listener = new EventListener<BizMsgEvent>() {
		@Override
		public void onEvent(BizMsgEvent event) {
			int bizid = Integer.valueOf(event.bizid.trim());
			switch (bizid) {
				case 2007:
					setShown(true);
					notifyChanged(bizid, true);
					break;
			}
		}
	};

	public LiveRedDotPresenter() {
		EventBus.getInstance().register(BizMsgEvent.class, listener);
		shown = LiveRedDots.isShown();
	}

	public void notifyChanged(int tabId, boolean shown) {
		postRedDotEvent(tabId);
		postMessageEvent(tabId);
	}


	public void setShown(boolean shown) {
		this.shown = shown;
		LiveRedDots.setShown(this.shown);
	}

	private void postRedDotEvent(int tabId) {
		RedDotCountEvent event = new RedDotCountEvent();
		event.tabId = tabId;
		EventBus.getInstance().post(event);
	}

	private void postMessageEvent(int tabId) {
		RedDotChangeEvent event = new RedDotChangeEvent();
		event.tabId = tabId;
		EventBus.getInstance().post(event);
	}

	//返回红点状态
	@Override
	public ListItemState getMessageBadge() {
		return new ListItemState(shown, 0);
	}

	//设置红点状态
	@Override
	public void setRedDotState(boolean visible, int tabId) {
		setShown(visible);
		postMessageEvent(2007);
	}
}
