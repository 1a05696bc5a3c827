/*
 * Empty implementation of the LogicManager interface that adds no state or behavior.
 */
package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.impl;

import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.LogicManager;

/**
 * 业务逻辑管理实现类
 */
public class LogicManagerImpl implements LogicManager {

	public LogicManagerImpl() {
	}

}
