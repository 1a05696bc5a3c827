/*
 * Mirrors the 2007 red dot into a second flag stored under business id 1000101. When a
 * RedDotChangeEvent with tabId 2007 arrives, it asks the red-dot tab listener from ServiceLocator
 * for its badge. It saves that badge's flag through LiveRedDots and posts a RedDotCountEvent
 * tagged 1000101. The flag is loaded from the store at construction, and getMessageBadge returns
 * it with a count of 0.
 */
package com.tencent.livemaster.business.reddot.presenter;

import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.notify.reddot.RedDotChangeEvent;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.reddot.store.LiveRedDots;

/**
 * 注意，该类一直向下抛1000101业务类型，由2007的变更触发
 */
public class MessageRedDotPresenter extends RequestManager implements MessageRedDotContract {
	private boolean shown;

	private EventListener<RedDotChangeEvent> listener = new EventListener<RedDotChangeEvent>() {
		@Override
		public void onEvent(RedDotChangeEvent event) {
			switch (event.tabId) {
				case 2007:
					ListItemState state = ServiceLocator.getRedDotTabListener().getMessageBadge();
					// The flag is saved before the count event is posted, so a listener that reads
					// LiveRedDots.isPromptShown when handling that event sees the new value.
					setShown(state.isFlag());
					dispatchRedDot(1000101, shown);
					break;
			}
		}
	};

	public MessageRedDotPresenter() {
		shown = LiveRedDots.isPromptShown();
		EventBus.getInstance().register(RedDotChangeEvent.class, listener);
	}

	public void setShown(boolean shown) {
		this.shown = shown;
		LiveRedDots.setPromptShown(this.shown);
	}

	private void dispatchRedDot(int tabId, boolean shown) {
		postRedDotEvent(tabId);
		onRedDotChanged(tabId);
	}

	private void postRedDotEvent(int tabId) {
		RedDotCountEvent event = new RedDotCountEvent();
		event.tabId = tabId;
		EventBus.getInstance().post(event);
	}

	private void onRedDotChanged(int tabId) {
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
		onRedDotChanged(1000101);
	}
}
