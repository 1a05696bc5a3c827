/*
 * Thread subclass whose only addition is the fixed name TCMobileAnalyticsThreadPool.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl;

final class LogicThread extends Thread {

	public LogicThread(Runnable runnable) {
		super(runnable);

		this.setName("TCMobileAnalyticsThreadPool");
	}
    
	public LogicThread() {
		super();
		
		this.setName("TCMobileAnalyticsThreadPool");
	}
}
