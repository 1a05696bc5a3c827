package com.tencent.ibg.mobileanalytics.library.businesslogic.log.manager;

import com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager.LogicManager;

/**
 * A {@link LogManager} kept in the LogicManager cache (businesslogic.LogManager).
 */
public interface BaseLogLogicManager extends LogManager, LogicManager {
}
