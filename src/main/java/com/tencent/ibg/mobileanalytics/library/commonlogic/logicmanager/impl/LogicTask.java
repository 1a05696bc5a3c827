/*
 * Unit of work handed to the dispatcher. This run method does nothing.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl;

public class LogicTask implements Runnable {

	@Override
	public void run() {
	}

}
